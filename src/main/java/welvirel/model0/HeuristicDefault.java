/*
 * Scores a state by its mean maxTime plus 100 for each unit that goal.nbRestant reports for it;
 * clone builds a new instance because the class keeps no fields.
 */
package welvirel.model0;

import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractHeuristic;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

public class HeuristicDefault extends AbstractHeuristic {
	@Override
	public double evaluateFinalCost(AbstractState state,AbstractWorld world, AbstractGoal goal_) {
		Goal goal = (Goal)goal_;
		return state.maxTime.mean + 100*goal.nbRestant((State)state);
	}
	
	@Override
	public AbstractHeuristic clone() {
		return new HeuristicDefault();
	}
}
