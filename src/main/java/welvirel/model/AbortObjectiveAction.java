package welvirel.model;

import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.baynet.RandomVariableContRoot;
import welvirel.baynet.RandomVariableContSum;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

import stats.ConstantDistribution;
import stats.Distribution;

/**
 * Gives up one objective of the goal at that objective's abort cost. It takes no time, so it never
 * changes the state's makespan.
 */
public class AbortObjectiveAction extends AbstractAction {

	protected Goal goal;
	protected int objectiveIndex;

	public AbortObjectiveAction(Goal goal, int objindex) {
		this.goal = goal;
		this.objectiveIndex = objindex;
	}

	@Override
	public AbstractState apply(AbstractWorld abstractWorld, AbstractState abstractState, BayesianNetwork bn) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;

		State ns = (State)state.clone();

		//calculate the cost of the action
		if (getCost(world, state) == ConstantDistribution.ZERO) {
			// A cost that is the shared ZERO distribution reuses the previous cost variable, so no
			// node is added to the network.
			ns.costActions = state.costActions;
		} else {
			RandomVariableCont costRV = new RandomVariableContRoot("c_Abort(" + objectiveIndex + ")", getCost(world, state));
			// The variable returned by the network is kept, not the one just built.
			costRV = (RandomVariableCont)bn.add(costRV);
			ns.costActions = (RandomVariableCont)bn.add(new RandomVariableContSum(state.costActions, costRV));
		}

		// Total cost is makespan plus action cost, or the makespan alone while actions have cost
		// nothing.
		if (ns.costActions == bn.getZero()) {
			ns.costTotal = ns.maxTime;
		} else {
			ns.costTotal = (RandomVariableCont)bn.add(new RandomVariableContSum(ns.maxTime, ns.costActions));
		}

		//set goal as aborted
		if (ns.abortedObjectives == null) {
			ns.abortedObjectives = new boolean[goal.subgoals.size()];
		} else {
			ns.abortedObjectives = ns.abortedObjectives.clone();
		}
		ns.abortedObjectives[objectiveIndex] = true;

		return ns;
	}

	@Override
	public boolean isApplicable(AbstractWorld abstractWorld, AbstractState abstractState) {
		State state = (State)abstractState;
		// An infinite abort cost marks an objective that can never be aborted.
		if (goal.subgoals.get(objectiveIndex).abortCost == Double.POSITIVE_INFINITY) {
			return false;
		}
		// Each objective can be aborted at most once.
		return state.abortedObjectives == null || !state.abortedObjectives[objectiveIndex];
	}

	/**
	 * Gets the a distribution representing the duration of this action on a particular state.
	 * @param abstractState The start state of the action upon which the duration is estimated.
	 * @return The duration, as a distribution.
	 */
	@Override
	public Distribution getDuration(AbstractWorld abstractWorld, AbstractState abstractState) {
		return ConstantDistribution.ZERO;
	}

	/**
	 * Gets the a distribution representing the cost of this action on a particular state.
	 * @param abstractState The start state of the action upon which the cost is estimated.
	 * @return The cost, as a distribution.
	 */
	@Override
	public Distribution getCost(AbstractWorld abstractWorld, AbstractState abstractState) {
		return new ConstantDistribution(goal.subgoals.get(objectiveIndex).abortCost);
	}

	@Override
	public TreeSet<RandomVariableCont> getRequiredValidTimes(AbstractWorld abstractWorld, AbstractState abstractState) {
		// Aborting waits on no state variable.
		return new TreeSet<RandomVariableCont>();
	}

	@Override
	public int compareTo(AbstractAction other) {
		AbortObjectiveAction o = (AbortObjectiveAction)other;
		// Orders by objective index only, so the other action must also be an
		// AbortObjectiveAction.
		return objectiveIndex - o.objectiveIndex;
	}

	@Override
	public String toString() {
		return  "Abort(" + objectiveIndex + ")";
	}
	
}
