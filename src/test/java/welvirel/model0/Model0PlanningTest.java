package welvirel.model0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractHeuristic;
import welvirel.planner.NonCondPlanner;
import welvirel.planner.Plan;

public class Model0PlanningTest {

	/** Plans a robot from a to c with goto(robot, from, to) and returns the plan. */
	private static Plan planRobot(AbstractHeuristic heuristic) {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("location");
		int at = domain.stateDef.addPredicate("at", new int[]{0, 1});
		ActionDef go = new ActionDef(domain, "goto", new int[]{0, 1, 1});
		go.duration = new DurationNormal(new ExpConstant(10), new ExpConstant(2));
		go.addCondition(new Condition(RefTimePoint.start, new ExpBoolLiteral(at, true, new int[]{0, 1})));
		go.addEffect(new EffectLiteral(RefTimePoint.start, at, new int[]{0, 1}, false));
		go.addEffect(new EffectLiteral(RefTimePoint.end, at, new int[]{0, 2}, true));
		domain.addActionDef(go);

		World world = new World(domain);
		world.addObject("robot", "r1");
		for (String name : new String[]{"a", "b", "c"})
			world.addObject("location", name);
		BayesianNetwork bn = new BayesianNetwork();
		world.staticmodel.initArrays();
		world.staticmodel.initRanVars(bn.getZero(), bn.getZero());
		State s0 = new State(world);
		s0.setPredicate(at, new int[]{0, 0}, true);
		s0.initRanVars(bn.getZero(), bn.getZero());
		Goal goal = new Goal();
		goal.literals.add(new Literal(domain.stateDef, at, new int[]{0, 2}));

		NonCondPlanner planner = new NonCondPlanner();
		planner.nbMaxThreads = 1;
		Plan plan = planner.generatePlan(world, s0, goal, heuristic, new SuccessorsGenerator(), bn);
		assertNotNull(plan);
		// One goto of N(10,2): its 0.9 quantile is about 12.6.
		assertEquals(12.6, planner.lastState.costTotal.value_icdf, 0.6);
		assertTrue(goal.isSatisfied(planner.lastState));
		return plan;
	}

	@Test
	public void plansWithTheDefaultHeuristic() {
		assertEquals("Plan {\n a0 : goto(r1,a,c);\n}", planRobot(new HeuristicDefault()).toString());
	}

	@Test
	public void plansWithTheRPGHeuristic() {
		assertEquals("Plan {\n a0 : goto(r1,a,c);\n}", planRobot(new HeuristicRPG()).toString());
	}
}
