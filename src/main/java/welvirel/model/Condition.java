package welvirel.model;

import java.util.List;

import welvirel.baynet.RandomVariableCont;

/**
 * Represents an instance of a condition.
 * 
 * Used for fast check of validity during planning, as opposed to class {@link ConditionDef}, which holds all infomations to
 * create a condition, but much slower to inspect, because expressions are recursive structures, while this class
 * holds the arguments of a predicate instance, which can be quickly compared with the state to check satisfaction.
 */
public abstract class Condition {

	protected RefTimePoint when;

	protected Condition(RefTimePoint when) {
		this.when = when;

	}

	/**
	 * Checks the condition's value in the state, ignoring time.
	 */
	public abstract boolean isSatisfied(World world, State state);

	public abstract boolean isSatisfiedByWorld(World world);

	/**
	 * Time variable at which the condition becomes true. An action's start waits on it.
	 */
	public abstract RandomVariableCont getEnabledTime(World world, State state);

	/**
	 * Time until which the condition must stay true. Action.apply extends it for over-all
	 * conditions.
	 */
	public abstract RandomVariableCont getReleaseTime(World world, State state);

	public abstract void setReleaseTime(State state, RandomVariableCont releaseTime);

	/**
	 * Takes relaxed per-reference times as plain numbers instead of random variables.
	 */
	public abstract double getEariestEneabledTime(World world, double[][] times, double[][][] otherTimes);

	public abstract double getLowestEneabledCost(World world, double[][] costs, double[][][] otherCosts);

	public abstract void markRequirements(Action action, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions);

}
