package welvirel.model;

import java.util.Arrays;

import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractHeuristic;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

/**
 * Relaxed planning graph over mean durations: the earliest time each literal and function value
 * can hold, ignoring deletions, and from them the earliest time the goal can be met.
 */
public class HeuristicRPG extends AbstractHeuristic {

	@Override
	public double evaluateFinalCost(AbstractState state_, AbstractWorld world_, AbstractGoal goal_) {
		World world = (World)world_;
		State state = (State)state_;

		// Infinity marks a literal as not reachable; literals already in the state start at their
		// valid-time mean.
		double[][] literalMinTimes = new double[state.validTimePreds.length][];
		for (int l=0; l<literalMinTimes.length; l++) {
			literalMinTimes[l] = new double[state.validTimePreds[l].length];
			Arrays.fill(literalMinTimes[l], Double.POSITIVE_INFINITY);
		}
		for (Literal literal: state.literals) {
			int l = literal.predicate;
			int offset = state.getPredicateOffset(l, literal.params);
			literalMinTimes[l][offset] = state.validTimePreds[l][offset].mean;
		}

		// One slot per object of the function's return type; the current value starts at its
		// valid-time mean.
		double[][][] functionMinTimes = new double[state.validTimeFuncs.length][][];
		for (int f=0; f<functionMinTimes.length; f++) {
			functionMinTimes[f] = new double[state.validTimeFuncs[f].length][];
			for (int i=0; i<functionMinTimes[f].length; i++) {
				functionMinTimes[f][i] = new double[world.getObjectCount(state.modeldef.functions.get(f).returnType)];
				Arrays.fill(functionMinTimes[f][i], Double.POSITIVE_INFINITY);
				int value = state.functions[f][i];
				if (value >= 0)
					functionMinTimes[f][i][value] = state.validTimeFuncs[f][i].mean;
			}
		}

		boolean hasImproved = true;
		while (hasImproved) {
			hasImproved = false;

			for (AbstractAction action_: world.instancierActions(goal_)) {
				// An abort action has no conditions or effects to relax.
				if (!(action_ instanceof Action))
					continue;
				Action action = (Action)action_;

				// An action can start no earlier than the latest of its conditions.
				double starttime = 0;
				for (Condition c: action.conditions)
					starttime = Math.max(starttime, c.getEariestEneabledTime(world, literalMinTimes, functionMinTimes));
				double endtime = starttime + action.getDuration(world, state).getMean();

				for (Effect e: action.effsAtStart)
					hasImproved |= e.updateEariestValidTime(world, literalMinTimes, functionMinTimes, starttime);
				for (Effect e: action.effsAtEnd)
					hasImproved |= e.updateEariestValidTime(world, literalMinTimes, functionMinTimes, endtime);
			}
		}

		// The estimate is the latest time among the subgoals still to meet. It stays 0 when none is
		// left and becomes infinite if any of them is unreachable.
		double satisfiedtime = 0;
		Goal goal = (Goal)goal_;
		for (int sgi=0; sgi<goal.subgoals.size(); sgi++) {
			if (state.abortedObjectives == null || !state.abortedObjectives[sgi])
				satisfiedtime = Math.max(satisfiedtime, goal.subgoals.get(sgi).getMinSatisfiedTime(literalMinTimes, functionMinTimes));
		}

		lastEvalMinMakespan = satisfiedtime;
		return satisfiedtime;
	}

	@Override
	public AbstractHeuristic clone() {
		return new HeuristicRPG();
	}

}
