/*
 * Builds a one-robot, three-location domain in the constructor, then runs each planner and helper
 * against it and checks the plans, policies, costs and heuristic values they return. The
 * constructor works in a fixed order: types before the predicate and action that refer to them,
 * objects before the static model's arrays, those arrays before their random variables, and s0's
 * predicate before its random variables. Every test shares the world, the initial state s0 with r1
 * at a, the goal of r1 at c, and the Bayesian network. JUnit builds a new instance for each test,
 * so no test sees another's changes.
 */
package welvirel.model0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractHeuristic;
import welvirel.planner.AbstractState;
import welvirel.planner.CondPlanner;
import welvirel.planner.ConditionalPlan;
import welvirel.planner.NonCondPlanner;
import welvirel.planner.Plan;
import welvirel.planner.QuantumPlanner;
import welvirel.planner.SimpleQuantumPlanner;

/** A robot r1 at a must be at c; goto(robot, from, to) lasts N(10,2). */
public class Model0PlanningTest {

	private final BayesianNetwork bn = new BayesianNetwork();
	private final World world;
	private final State s0;
	private final Goal goal = new Goal();

	public Model0PlanningTest() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("location");
		// at takes a robot (type 0) and a location (type 1); the returned index is reused for the
		// condition, the effects, s0 and the goal.
		int at = domain.stateDef.addPredicate("at", new int[]{0, 1});
		// goto's parameters are robot, from, to, so in the argument arrays below 0 is the robot, 1
		// the origin and 2 the destination.
		ActionDef go = new ActionDef(domain, "goto", new int[]{0, 1, 1});
		go.duration = new DurationNormal(new ExpConstant(10), new ExpConstant(2));
		// The action can only start while the robot is at its origin.
		go.addCondition(new Condition(RefTimePoint.start, new ExpBoolLiteral(at, true, new int[]{0, 1})));
		// The robot leaves the origin at start and reaches the destination at end, so goto(r1,a,a)
		// removes at(r1,a) and then sets it again.
		go.addEffect(new EffectLiteral(RefTimePoint.start, at, new int[]{0, 1}, false));
		go.addEffect(new EffectLiteral(RefTimePoint.end, at, new int[]{0, 2}, true));
		domain.addActionDef(go);

		world = new World(domain);
		world.addObject("robot", "r1");
		for (String name : new String[]{"a", "b", "c"})
			world.addObject("location", name);
		world.staticmodel.initArrays();
		// Both random variables of the static model start at the network's zero.
		world.staticmodel.initRanVars(bn.getZero(), bn.getZero());
		s0 = new State(world);
		// Objects are numbered per type in the order they were added, so {0,0} is at(r1,a) and
		// {0,2} is at(r1,c).
		s0.setPredicate(at, new int[]{0, 0}, true);
		s0.initRanVars(bn.getZero(), bn.getZero());
		goal.literals.add(new Literal(domain.stateDef, at, new int[]{0, 2}));
	}

	/** Plans the robot from a to c and returns the plan. */
	private Plan planRobot(AbstractHeuristic heuristic) {
		NonCondPlanner planner = new NonCondPlanner();
		// One thread keeps the search and its sampling in a single order.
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

	@Test
	public void successorsAreTheActionsTheStateAllows() {
		SuccessorsGenerator generator = new SuccessorsGenerator();
		// All three locations are allowed as destinations, including a itself, because the only
		// condition is at(r1,from).
		List<AbstractAction> fromA = new ArrayList<>(generator.getApplyableActions(bn, world, s0, goal));
		assertEquals("[goto(r1,a,a), goto(r1,a,b), goto(r1,a,c)]", fromA.toString());
		// Index 2 is goto(r1,a,c); once it is applied, only gotos from c remain.
		AbstractState atC = fromA.get(2).apply(world, s0, bn);
		assertEquals("[goto(r1,c,a), goto(r1,c,b), goto(r1,c,c)]", generator.getApplyableActions(bn, world, atC, goal).toString());
	}

	@Test
	public void condPlannerSucceedsInEverySample() throws IOException {
		CondPlanner planner = new CondPlanner();
		planner.nbMaxThreads = 1;
		ConditionalPlan plan = planner.generateConditionalPlan(world, s0, goal, new HeuristicRPG(), new SuccessorsGenerator(), bn);
		// Zero tolerance: the plan must succeed in every sample.
		assertEquals(1.0, planner.lastCondPlanProbSucc, 0);
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		plan.dump(new PrintStream(dump));
		assertTrue(dump.toString().startsWith("ConditionalPlan {\ns0{\n  goto(r1,a,c) ["));
	}

	@Test
	public void quantumPlannerSucceedsAtS0() {
		QuantumPlanner planner = new QuantumPlanner();
		planner.nbMaxThreads = 1;
		Map<AbstractState, QuantumPlanner.StateInfo> policy = planner.generatePolicy(world, s0, goal, new HeuristicRPG(), new SuccessorsGenerator(), bn);
		// The heuristic of each successor leads straight from s0 to the goal.
		assertEquals(2, policy.size());
		assertEquals(1, policy.get(s0).probSuccMean, 0);
		// About 10 is the mean of the goto's N(10,2) duration.
		assertEquals(10, policy.get(s0).valueMean, 1);
	}

	@Test
	public void quantumPlannerSucceedsWhereTheGoalAlreadyHolds() {
		Goal atA = new Goal();
		// Predicate 0 is at, the only predicate of the domain; at(r1,a) already holds in s0.
		atA.literals.add(new Literal(world.domain.stateDef, 0, new int[]{0, 0}));
		QuantumPlanner planner = new QuantumPlanner();
		planner.nbMaxThreads = 1;
		assertEquals(1, planner.generatePolicy(world, s0, atA, new HeuristicRPG(), new SuccessorsGenerator(), bn).get(s0).probSuccMean, 0);
	}

	@Test
	public void rpgHeuristicEstimatesOneGoto() {
		// 10 is exactly the mean duration of the single goto that the heuristic counts.
		assertEquals(10, new HeuristicRPG().evaluateFinalCost(s0, world, goal), 0);
	}

	@Test
	public void anActionWaitsForTheReferencesItsEffectsTouch() {
		// leave has no condition; its only effect removes at(robot, location) at start.
		ActionDef leave = new ActionDef(world.domain, "leave", new int[]{0, 1});
		leave.addEffect(new EffectLiteral(RefTimePoint.start, 0, new int[]{0, 1}, false));
		AbstractState atB = new Action(world.domain.actions.get("goto"), world, new int[]{0, 0, 1}).apply(world, s0, bn);
		// The offset of at(r1,b) is taken from s0 and used to index atB's arrays.
		int offset = s0.getPredicateOffset(0, new int[]{0, 1});
		// leave(r1,b) must wait for the time at which the goto made at(r1,b) true.
		assertTrue(new Action(leave, world, new int[]{0, 1}).getRequiredValidTimes(world, atB).contains(((State) atB).validTimePreds[0][offset]));
	}

	@Test
	public void aNamedObjectIsReadWhateverTheBinding() {
		// c is location 2, and the binding array is never consulted for a named object.
		assertEquals(2, new ExpObjectVar(world, "c").getObject(world, s0, new int[]{0, 0, 0}));
	}

	@Test
	public void aWorldWithNoToolGroundsPrintsAndClones() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("tool");
		// holder and wear range over tools, and the world has none.
		domain.stateDef.addFunction("holder", 0, new int[]{1});
		domain.stateDef.addNumeric("wear", new int[]{1});
		domain.addActionDef(new ActionDef(domain, "use", new int[]{0, 1}));
		World tools = new World(domain);
		tools.addObject("robot", "r1");
		// use needs a tool, so grounding over the empty type yields no action.
		assertTrue(tools.instancierActions(null).isEmpty());
		StateTemporal state = new StateTemporal(tools);
		// A state with no time samples prints null for its maximum time.
		assertEquals("   #MaxTime= [null]\n", state.toString());
		assertNull(((StateTemporal) state.clone()).samplesMaxTime);
	}

	@Test
	public void simpleQuantumPlannerTakesAGotoFromWhereTheRobotIs() {
		SimpleQuantumPlanner planner = new SimpleQuantumPlanner();
		planner.nbMaxThreads = 1;
		assertEquals("goto(r1,a,c)", planner.generatePolicy(world, s0, goal, new HeuristicRPG(), new SuccessorsGenerator(), bn).get(s0).action);
	}
}
