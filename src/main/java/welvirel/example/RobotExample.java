/*
 * Builds the robot problem as a domain, a world with its static links, an initial state and a
 * goal, all sharing one BayesianNetwork whose zero variable starts the state's times and costs.
 * main builds a fresh problem before each of five planners and prints what each returns: a plan, a
 * conditional plan as text and as GraphViz, the s0 entries of the two quantum planners' policies,
 * and the simple forward plan.
 */
package welvirel.example;

import java.io.IOException;

import welvirel.baynet.BayesianNetwork;
import welvirel.model.ActionDef;
import welvirel.model.ConditionDefLiteral;
import welvirel.model.Domain;
import welvirel.model.EffectDefLiteral;
import welvirel.model.ExpConstant;
import welvirel.model.ExpDistributionNormal;
import welvirel.model.Goal;
import welvirel.model.HeuristicRPG;
import welvirel.model.Literal;
import welvirel.model.RefTimePoint;
import welvirel.model.State;
import welvirel.model.SubGoalLiteral;
import welvirel.model.SuccessorsGenerator;
import welvirel.model.World;
import welvirel.planner.CondPlanner;
import welvirel.planner.ConditionalPlan;
import welvirel.planner.NonCondPlanner;
import welvirel.planner.QuantumPlanner;
import welvirel.planner.SimpleQuantumPlanner;
import welvirel.simpleplanner.SimpleForwardPlanner;

/**
 * A robot at a must reach c, by way of b, within 30 time units; each goto lasts N(10,2). Every
 * planner of the library plans it on a problem of its own.
 */
public class RobotExample {
	public final BayesianNetwork bn = new BayesianNetwork();
	public final World world;
	public final State s0;
	public final Goal goal = new Goal();

	public RobotExample() {
		Domain domain = new Domain();
		domain.addObjectType("robot");
		domain.addObjectType("location");
		int robot = domain.getType("robot");
		int location = domain.getType("location");
		// link is a predicate of the world definition, set once in staticmodel below; at is a
		// predicate of the state definition, set in s0 and changed by the goto effects.
		int link = domain.worldDef.addPredicate("link", new int[]{location, location});
		int at = domain.stateDef.addPredicate("at", new int[]{robot, location});

		// goto(robot, from, to)
		ActionDef go = new ActionDef(domain, "goto", new int[]{robot, location, location});
		// Each goto lasts a draw of N(10,2); its mean 10 is what HeuristicRPG adds per step.
		go.duration = new ExpDistributionNormal(new ExpConstant(10), new ExpConstant(2));
		// Indexes in conditions and effects point at the action's parameters: 0 the robot, 1 from,
		// 2 to. The robot must be at from and from must link to to, both at start; it leaves from
		// at start and is at to only at end.
		go.addCondition(new ConditionDefLiteral(domain, "at", new int[]{0, 1}, RefTimePoint.start, true));
		go.addCondition(new ConditionDefLiteral(domain, "link", new int[]{1, 2}, RefTimePoint.start, true));
		go.addEffect(new EffectDefLiteral(domain, "at", new int[]{0, 1}, RefTimePoint.start, false));
		go.addEffect(new EffectDefLiteral(domain, "at", new int[]{0, 2}, RefTimePoint.end, true));
		domain.addActionDef(go);

		world = new World(domain);
		int r1 = world.addObject("robot", "r1");
		int a = world.addObject("location", "a");
		int b = world.addObject("location", "b");
		int c = world.addObject("location", "c");

		// The arrays must be initialized before any link is set.
		world.staticmodel.initArrays();
		// Links go both ways: from a, b is the only neighbour, and c is reached only through b.
		world.staticmodel.setPredicate(link, new int[]{a, b}, true);
		world.staticmodel.setPredicate(link, new int[]{b, a}, true);
		world.staticmodel.setPredicate(link, new int[]{b, c}, true);
		world.staticmodel.setPredicate(link, new int[]{c, b}, true);
		world.staticmodel.initRanVars(bn.getZero(), bn.getZero());

		s0 = new State(world);
		s0.setPredicate(at, new int[]{r1, a}, true);
		s0.initRanVars(bn.getZero(), bn.getZero());

		// Literal keeps this array as given, so atc must not be written afterwards.
		int[] atc = {r1, c};
		SubGoalLiteral subgoal = new SubGoalLiteral(new Literal(domain.stateDef, at, atc), s0.getPredicateOffset(at, atc));
		// Two gotos of mean 10 give a mean arrival of 20 against this deadline of 30.
		subgoal.deadline = 30;
		goal.add(subgoal);
	}

	public static void main(String[] args) throws IOException {
		RobotExample p = new RobotExample();
		System.out.println(new NonCondPlanner().generatePlan(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn));

		p = new RobotExample();
		ConditionalPlan condplan = new CondPlanner().generateConditionalPlan(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn);
		condplan.dump(System.out);
		condplan.dumpToGraphViz(System.out);

		p = new RobotExample();
		QuantumPlanner quantum = new QuantumPlanner();
		quantum.nbMaxThreads = 1;
		QuantumPlanner.StateInfo q0 = quantum.generatePolicy(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn).get(p.s0);
		System.out.println("QuantumPlanner, s0: P(success)=" + q0.probSuccMean + " cost=" + q0.valueMean);

		p = new RobotExample();
		SimpleQuantumPlanner simple = new SimpleQuantumPlanner();
		simple.nbMaxThreads = 1;
		SimpleQuantumPlanner.StateInfo sq0 = simple.generatePolicy(p.world, p.s0, p.goal, new HeuristicRPG(), new SuccessorsGenerator(), p.bn).get(p.s0);
		System.out.println("SimpleQuantumPlanner, s0: " + sq0.action + " P(success)=" + sq0.probSucc + " cost=" + sq0.value);

		p = new RobotExample();
		System.out.println(new SimpleForwardPlanner().generatePlan(p.world, p.s0, p.goal));
	}
}
