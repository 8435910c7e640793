/*
 * Checks, on the example robot problem, the rules the planners rely on: the relaxed-graph
 * heuristic, sample-by-sample goal tests, applicable actions, aborting a subgoal, grounding and
 * numeric expressions. JUnit creates a new instance per test, so each test gets its own
 * RobotExample and its changes to the world stay within it.
 */
package welvirel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

import welvirel.baynet.RandomVariableCont;
import welvirel.example.RobotExample;
import welvirel.planner.AbstractAction;

/** The rules the planners rest on, on the robot of the example (links a-b, b-a, b-c, c-b). */
public class ModelRulesTest {

	private final RobotExample p = new RobotExample();
	private final int at = p.world.domain.stateDef.predicatesIndexes.get("at");

	/**
	 * Finds a ground action by its printed name and fails the test with that name when none
	 * matches.
	 */
	private static AbstractAction action(Collection<AbstractAction> actions, String name) {
		for (AbstractAction a : actions)
			if (a.toString().equals(name))
				return a;
		throw new AssertionError(name);
	}

	private AbstractAction action(String name) {
		return action(p.world.instancierActions(p.goal), name);
	}

	/** State after goto(r1,a,b) then goto(r1,b,c). */
	private State atC() {
		State s1 = (State) action("goto(r1,a,b)").apply(p.world, p.s0, p.bn);
		return (State) action("goto(r1,b,c)").apply(p.world, s1, p.bn);
	}

	/**
	 * Subgoal that r1, robot 0, be at the given location: 0 is a, 1 is b, 2 is c.
	 */
	private SubGoalLiteral subgoalAt(int location) {
		int[] params = {0, location};
		return new SubGoalLiteral(new Literal(p.world.domain.stateDef, at, params), p.s0.getPredicateOffset(at, params));
	}

	@Test
	public void heuristicSumsTheMeanDurationsAlongTheChain() {
		HeuristicRPG h = new HeuristicRPG();
		// From a, two gotos of mean 10 reach c: 10 + 10 = 20.
		assertEquals(20, h.evaluateFinalCost(p.s0, p.world, p.goal), 1e-9);
		assertEquals(20, h.lastEvalMinMakespan, 1e-9);
		State s1 = (State) action("goto(r1,a,b)").apply(p.world, p.s0, p.bn);
		RandomVariableCont arrival = s1.validTimePreds[at][s1.getPredicateOffset(at, new int[]{0, 1})];
		// After one goto the robot is at b from its arrival mean, and one last goto adds 10.
		assertEquals(arrival.mean + 10, h.evaluateFinalCost(s1, p.world, p.goal), 1e-9);
	}

	@Test
	public void heuristicLeavesAbortedSubgoalsOut() {
		// Without the link b-c, c cannot be reached.
		p.world.staticmodel.setPredicate(p.world.domain.worldDef.predicatesIndexes.get("link"), new int[]{1, 2}, false);
		Goal goal = new Goal();
		goal.add(subgoalAt(2));
		goal.add(subgoalAt(1));
		HeuristicRPG h = new HeuristicRPG();
		// at(r1,c) stays infinite in the relaxed graph, and one unreachable subgoal makes the
		// whole estimate infinite.
		assertEquals(Double.POSITIVE_INFINITY, h.evaluateFinalCost(p.s0, p.world, goal), 0);
		assertEquals(Double.POSITIVE_INFINITY, h.lastEvalMinMakespan, 0);

		State aborted = (State) p.s0.clone();
		aborted.abortedObjectives = new boolean[]{true, false};
		// With the first subgoal aborted only at(r1,b) counts, one goto away: 10.
		assertEquals(10, h.evaluateFinalCost(aborted, p.world, goal), 1e-9);
	}

	@Test
	public void goalTestsTheDeadlineSampleBySample() {
		State s2 = atC();
		SubGoalLiteral subgoal = subgoalAt(2);
		subgoal.deadline = 20;
		Goal goal = new Goal();
		goal.add(subgoal);
		// The deadline 20 sits at the mean arrival of the two gotos, so about half the samples
		// meet it, hence the bounds 0.3 to 0.7.
		goal.evaluate(s2, p.bn);

		RandomVariableCont arrival = subgoal.getSatisfiedTime(s2);
		int nbGood = 0;
		for (int i = 0; i < p.bn.nbSamples; i++) {
			assertEquals(arrival.samples[i] <= 20, goal.lastGoalTestSamples[i]);
			if (goal.lastGoalTestSamples[i])
				nbGood++;
		}
		assertEquals((double) nbGood / p.bn.nbSamples, goal.lastProbSuccess, 0);
		assertTrue(goal.lastProbSuccess > 0.3 && goal.lastProbSuccess < 0.7);

		// s0 has the robot at a, so no sample succeeds; an aborted subgoal counts as met in every
		// sample.
		goal.evaluate(p.s0, p.bn);
		assertEquals(0, goal.lastProbSuccess, 0);
		State aborted = (State) p.s0.clone();
		aborted.abortedObjectives = new boolean[]{true};
		goal.evaluate(aborted, p.bn);
		assertEquals(1, goal.lastProbSuccess, 0);
	}

	@Test
	public void successorsAreTheActionsTheStateAllows() {
		SuccessorsGenerator generator = new SuccessorsGenerator();
		// Only gotos whose conditions hold are offered: from a only to b, and from c only back to
		// b.
		assertEquals("[goto(r1,a,b)]", generator.getApplyableActions(p.bn, p.world, p.s0, p.goal).toString());
		assertEquals("[goto(r1,c,b)]", generator.getApplyableActions(p.bn, p.world, atC(), p.goal).toString());
	}

	@Test
	public void abortIsOfferedOnlyForAFiniteCost() {
		// Without an abort cost the problem grounds to four actions; a cost of 100 on the subgoal
		// adds a fifth, Abort(0).
		assertEquals(4, p.world.instancierActions(p.goal).size());

		RobotExample q = new RobotExample();
		Goal goal = new Goal();
		SubGoalLiteral subgoal = subgoalAt(2);
		subgoal.abortCost = 100;
		goal.add(subgoal);
		Collection<AbstractAction> actions = q.world.instancierActions(goal);
		assertEquals(5, actions.size());
		AbstractAction abort = action(actions, "Abort(0)");
		SuccessorsGenerator generator = new SuccessorsGenerator();
		assertTrue(generator.getApplyableActions(q.bn, q.world, q.s0, goal).contains(abort));

		State gaveUp = (State) abort.apply(q.world, q.s0, q.bn);
		assertTrue(gaveUp.abortedObjectives[0]);
		// Aborting sets the flag and charges the abort cost, and the abort is then no longer
		// offered.
		assertEquals(100, gaveUp.costTotal.mean, 1e-9);
		assertFalse(generator.getApplyableActions(q.bn, q.world, gaveUp, goal).contains(abort));
	}

	@Test
	public void groundingDropsBindingsOfEqualVariables() {
		Domain domain = p.world.domain;
		ActionDef move = new ActionDef(domain, "move", new int[]{0, 1, 1});
		// Parameters 1 and 2 must differ, so of the 3 × 3 location pairs the 3 equal ones are
		// dropped, leaving 6.
		move.addCondition(new ConditionDefVarsDiff(RefTimePoint.start, 1, 2));
		domain.addActionDef(move);
		ArrayList<String> names = new ArrayList<String>();
		for (AbstractAction a : p.world.instancierActions(p.goal))
			if (a.toString().startsWith("move"))
				names.add(a.toString());
		// Sorted so the check does not depend on the grounding order.
		names.sort(null);
		assertEquals(Arrays.asList("move(r1,a,b)", "move(r1,a,c)", "move(r1,b,a)", "move(r1,b,c)", "move(r1,c,a)", "move(r1,c,b)"), names);
	}

	@Test
	public void expNumericReadsAStateNumericByName() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.stateDef.addPredicate("busy", new int[]{0});
		domain.stateDef.addNumeric("speed", new int[]{0});
		domain.stateDef.addNumeric("charge", new int[]{0});
		World world = new World(domain);
		world.addObject("robot", "r1");
		world.addObject("robot", "r2");
		State s = new State(world);
		s.setNumeric("charge", new String[]{"r2"}, 7.5);

		ArrayList<ExpObject> robot = new ArrayList<ExpObject>();
		robot.add(new ExpObjectVar(0, 0));
		ExpNumeric charge = new ExpNumeric(domain, "charge", robot);
		assertTrue(charge.inState);
		// The variable takes the robot from binding slot 0: binding {1} is r2, whose charge is
		// 7.5, while r1's charge was never set and reads 0.
		assertEquals(7.5, charge.evaluate(world, s, new int[]{1}), 0);
		assertEquals(0, charge.evaluate(world, s, new int[]{0}), 0);
		// A robot named in the expression is read whatever the binding.
		robot.set(0, new ExpObjectVar(world, "r2"));
		assertEquals(7.5, charge.evaluate(world, s, new int[]{0}), 0);
	}

	@Test
	public void requiredValidTimesIncludeTheReferencesTheEffectsTouch() {
		State s1 = (State) action("goto(r1,a,b)").apply(p.world, p.s0, p.bn);
		int atC = s1.getPredicateOffset(at, new int[]{0, 2});
		// goto(r1,b,c) sets at(r1,c) at its end, so that literal's valid time is among those
		// required even though no condition reads it.
		assertTrue(((Action) action("goto(r1,b,c)")).getRequiredValidTimes0(p.world, s1).contains(s1.validTimePreds[at][atC]));
	}
}
