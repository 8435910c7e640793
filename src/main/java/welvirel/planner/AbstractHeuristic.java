/*
 * Estimates the final cost from a state, scaled by a weight that defaults to 1.0, and keeps the
 * makespan and total cost found by its last evaluation.
 */
package welvirel.planner;

public abstract class AbstractHeuristic implements Cloneable{
	
	public abstract double evaluateFinalCost(AbstractState state, AbstractWorld world, AbstractGoal goal);
	
	public double weight=1.0;

	public double lastEvalMinMakespan;
	public double lastEvalMinTotalCost;

	@Override
	public abstract AbstractHeuristic clone();
}
