/*
 * Sets and reads a state literal and checks its printed name, then checks that a clone starts
 * equal to the state and that changing the clone leaves the original untouched.
 */
package welvirel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import welvirel.baynet.BayesianNetwork;

public class ModelLiteralsTest {

	@Test
	public void literalsAreSetAndReadThroughTheState() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("location");
		// Types are numbered in order of addition, 0 robot and 1 location, and objects within
		// their type, so {0, 1} is r1 at b.
		int at = domain.stateDef.addPredicate("at", new int[]{0, 1});
		World world = new World(domain);
		world.addObject("robot", "r1");
		world.addObject("location", "a");
		world.addObject("location", "b");
		BayesianNetwork bn = new BayesianNetwork();

		State s = new State(world);
		s.initRanVars(bn.getZero(), bn.getZero());
		s.setPredicate(at, new int[]{0, 1}, true);
		assertTrue(s.getPredicate(at, new int[]{0, 1}));
		assertFalse(s.getPredicate(at, new int[]{0, 0}));
		assertTrue(s.toString().contains("at(r1,b)"));

		State copy = (State) s.clone();
		assertEquals(0, copy.compareTo(s));
		copy.setPredicate(new Literal(domain.stateDef, at, new int[]{0, 1}), false);
		copy.addLiteral(new Literal(domain.stateDef, at, new int[]{0, 0}));
		assertTrue(s.getPredicate(at, new int[]{0, 1}));
		assertFalse(copy.getPredicate(at, new int[]{0, 1}));
		assertTrue(copy.containsLiteral(new Literal(domain.stateDef, at, new int[]{0, 0})));
		assertTrue(copy.compareTo(s) < 0);
	}
}
