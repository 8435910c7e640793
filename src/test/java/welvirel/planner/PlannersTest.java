/*
 * Runs each planner on the robot example, where r1 at a must reach c by way of b, and checks the
 * plans, conditional plans, policies and forward plans they produce. Some tests edit the example's
 * static link predicates before planning, to make the goal unreachable or to create dead ends.
 * Other tests check that building a policy leaves the samples of states applied earlier unchanged,
 * and that eight threads choose the same first action as one thread.
 */
package welvirel.planner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import welvirel.baynet.RandomVariableCont;
import welvirel.example.RobotExample;
import welvirel.model.Action;
import welvirel.model.ActionDef;
import welvirel.model.Domain;
import welvirel.model.EffectDefLiteral;
import welvirel.model.ExpConstant;
import welvirel.model.ExpDistributionConstant;
import welvirel.model.Goal;
import welvirel.model.HeuristicRPG;
import welvirel.model.Literal;
import welvirel.model.RefTimePoint;
import welvirel.model.State;
import welvirel.model.SubGoalLiteral;
import welvirel.model.SuccessorsGenerator;
import welvirel.model.World;
import welvirel.simpleplanner.SimpleForwardPlanner;

/** Each planner on the robot of the example, who must go from a to c by way of b. */
public class PlannersTest {

	/**
	 * Each test gets its own example, so the link changes made by one test never reach another.
	 */
	private final RobotExample p = new RobotExample();

	@Test
	public void nonCondPlannerOrdersTheTwoGotos() {
		NonCondPlanner planner = new NonCondPlanner();
		Plan plan = planner.generatePlan(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn);
		// a0 < a1 orders the gotos, because the second needs the robot to be at b, which the first
		// provides.
		assertEquals("Plan {\n a0 : goto(r1,a,b);\n a1 : goto(r1,b,c);\n a0 < a1;\n}", plan.toString());
		assertTrue(planner.lastProbSuccPlan >= 0.9);
	}

	@Test
	public void condPlannerGivesEachStateItsActionAndWindow() {
		CondPlanner planner = new CondPlanner();
		ConditionalPlan plan = planner.generateConditionalPlan(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn);
		// The three states are s0, the state after the first goto, and the goal state after the
		// second.
		assertEquals(3, plan.states.size());
		assertTrue(planner.lastCondPlanProbSucc >= 0.99);

		ConditionalPlan.CandidateAction first = plan.states.get(0).candidateActions.get(0);
		assertEquals("goto(r1,a,b)", first.action.toString());
		assertEquals(0, first.minstart, 0);
		// The window runs from 0 to infinity because the goal sets no deadline.
		assertEquals(Double.POSITIVE_INFINITY, first.maxstart, 0);
		assertTrue(first.timevarsToWait.isEmpty());

		// nextStateID indexes the plan's states list.
		ConditionalPlan.State s1 = plan.states.get(first.nextStateID);
		assertEquals(1, s1.candidateActions.size());
		ConditionalPlan.CandidateAction second = s1.candidateActions.get(0);
		assertEquals("goto(r1,b,c)", second.action.toString());
		assertEquals(0, second.minstart, 0);
		assertEquals(Double.POSITIVE_INFINITY, second.maxstart, 0);
		// It waits for the robot to be at b: the end of the first goto.
		AbstractState afterFirst = first.action.apply(p.world, p.s0, p.bn);
		TreeSet<RandomVariableCont> waited = second.action.getRequiredValidTimes(p.world, afterFirst);
		// Removing s0's valid-time variables leaves only those the first goto created, here the
		// end time of at(r1,b).
		waited.removeAll(p.s0.getAllValidTimeVars());
		assertEquals(1, waited.size());
		// timevarsToWait stores variable IDs, so it is compared with getID.
		assertEquals(waited.first().getID(), (int) second.timevarsToWait.first());
		assertEquals(1, second.timevarsToWait.size());
		// The goal state needs no further action.
		assertTrue(plan.states.get(second.nextStateID).candidateActions.isEmpty());
	}

	@Test
	public void condPlannerGivesNoPlanWhenTheGoalIsOutOfReach() {
		// Removing link(b,c) cuts the only route to c, so the planner returns null and reports a
		// success probability of 0.
		p.world.staticmodel.setPredicate(p.world.domain.worldDef.predicatesIndexes.get("link"), new int[]{1, 2}, false);
		CondPlanner planner = new CondPlanner();
		assertNull(planner.generateConditionalPlan(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn));
		assertEquals(0, planner.lastCondPlanProbSucc, 0);
	}

	@Test
	public void quantumPlannerReachesTheGoalAfterBothGotos() {
		QuantumPlanner planner = new QuantumPlanner();
		planner.nbMaxThreads = 1;
		QuantumPlanner.StateInfo s0 = planner.generatePolicy(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn).get(p.s0);
		assertEquals(1, s0.probSuccMean, 0.01);
		// About 20 is two gotos of about 10 each.
		assertEquals(20, s0.valueMean, 1);
	}

	@Test
	public void quantumPlannerLeavesTheNetworksSamplesInPlace() {
		Action gotob = new Action("goto", p.world, new String[]{"r1", "a", "b"});
		gotob.compile(p.world);
		AbstractState s1 = gotob.apply(p.world, p.s0, p.bn);
		// The arrival samples are copied before planning, so that any resampling of the shared
		// network would show up as a difference.
		double[] arrival = s1.maxTime.samples.clone();
		QuantumPlanner planner = new QuantumPlanner();
		planner.nbMaxThreads = 1;
		planner.generatePolicy(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn);
		// Zero tolerance: every sample must be unchanged.
		assertArrayEquals(arrival, s1.maxTime.samples, 0);
	}

	@Test
	public void quantumPlannerGivesADeadEndNoChance() {
		// One-way links a→b and a→c: at b and at c the robot can do nothing.
		int link = p.world.domain.worldDef.predicatesIndexes.get("link");
		int at = p.world.domain.stateDef.predicatesIndexes.get("at");
		int a = 0, b = 1, c = 2;
		p.world.staticmodel.setPredicate(link, new int[]{b, a}, false);
		p.world.staticmodel.setPredicate(link, new int[]{b, c}, false);
		p.world.staticmodel.setPredicate(link, new int[]{c, b}, false);
		// The direct link a→c makes c reachable in one goto, and both b and c are dead ends.
		p.world.staticmodel.setPredicate(link, new int[]{a, c}, true);
		Goal goal = new Goal();
		// The offset lets the subgoal read at(r1,c) straight from the state's predicate arrays.
		SubGoalLiteral atc = new SubGoalLiteral(new Literal(p.world.domain.stateDef, at, new int[]{0, c}), p.s0.getPredicateOffset(at, new int[]{0, c}));
		// Below the goto's mean: at c the goal holds with a probability below alpha.
		atc.deadline = 8;
		goal.add(atc);

		QuantumPlanner planner = new QuantumPlanner();
		planner.nbMaxThreads = 1;
		Map<AbstractState, QuantumPlanner.StateInfo> policy = planner.generatePolicy(p.world, p.s0, goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn);
		Action gotoc = new Action("goto", p.world, new String[]{"r1", "a", "c"});
		gotoc.compile(p.world);
		// The lookup only finds the entry if the freshly applied state equals the one the planner
		// stored as a key.
		QuantumPlanner.StateInfo reached = policy.get(gotoc.apply(p.world, p.s0, p.bn));
		assertEquals(0, reached.probSuccMean, 0);
		// A dead end is marked solved with no chance of success, so the search does not expand it
		// again.
		assertTrue(reached.solved);
	}

	@Test
	public void simpleQuantumPlannerStartsWithTheGotoTheStateAllows() {
		SimpleQuantumPlanner planner = new SimpleQuantumPlanner();
		planner.nbMaxThreads = 1;
		SimpleQuantumPlanner.StateInfo s0 = planner.generatePolicy(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn).get(p.s0);
		assertEquals("goto(r1,a,b)", s0.action);
		assertEquals(1, s0.probSucc, 0.01);
		assertEquals(20, s0.value, 1);
	}

	@Test
	public void simpleQuantumPlannerGivesTheSameAnswerWithEightThreads() {
		// The check runs 20 times, each on a new example, because a difference in thread ordering
		// may show up in only some runs.
		for (int run = 0; run < 20; run++) {
			RobotExample q = new RobotExample();
			SimpleQuantumPlanner planner = new SimpleQuantumPlanner();
			planner.nbMaxThreads = 8;
			SimpleQuantumPlanner.StateInfo s0 = planner.generatePolicy(q.world, q.s0, q.goal, new HeuristicRPG(), new SuccessorsGenerator(), q.bn).get(q.s0);
			assertEquals("goto(r1,a,b)", s0.action);
			assertEquals(1, s0.probSucc, 0.01);
		}
	}

	@Test
	public void simpleForwardPlannerFindsBothGotos() {
		// This planner returns only the ordered list of actions, with no ordering constraints or
		// probabilities.
		assertEquals("[goto(r1,a,b), goto(r1,b,c)]", new SimpleForwardPlanner().generatePlan(p.world, p.s0, p.goal).toString());
	}

	@Test
	public void simpleForwardPlannerGroundsNoActionOverAnEmptyType() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("tool");
		int busy = domain.stateDef.addPredicate("busy", new int[]{0});
		ActionDef use = new ActionDef(domain, "use", new int[]{0, 1});
		// The constant duration of 1 gives use a definite end at which busy becomes true.
		use.duration = new ExpDistributionConstant(new ExpConstant(1));
		use.addEffect(new EffectDefLiteral(domain, "busy", new int[]{0}, RefTimePoint.end, true));
		domain.addActionDef(use);
		World world = new World(domain);
		world.addObject("robot", "r1");
		world.staticmodel.initArrays();
		world.staticmodel.initRanVars(p.bn.getZero(), p.bn.getZero());
		State s0 = new State(world);
		s0.initRanVars(p.bn.getZero(), p.bn.getZero());
		Goal goal = new Goal();
		goal.add(new SubGoalLiteral(new Literal(domain.stateDef, busy, new int[]{0}), s0.getPredicateOffset(busy, new int[]{0})));
		// use needs a tool and there is none, so no action can reach busy(r1), and the planner
		// returns an empty list rather than null.
		assertEquals("[]", new SimpleForwardPlanner().generatePlan(world, s0, goal).toString());
	}
}
