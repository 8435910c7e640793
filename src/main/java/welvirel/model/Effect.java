/*
 * Base of grounded effects, each tied to a time point. Subclasses apply themselves to a state with
 * a valid time, report the release time they require, and update the heuristic min-time and
 * min-cost tables. They also collect the actions enabled by what they touch, using the requirement
 * lists that conditions fill through markRequirements.
 */
package welvirel.model;

import java.util.List;
import java.util.Set;

import welvirel.baynet.RandomVariableCont;

public abstract class Effect
{
    protected RefTimePoint when;

    protected Effect(RefTimePoint when)
    {
        this.when = when;
    }

    /** Apply pre-computed efect to the state.
     */
    public abstract void applyTo(World world, State state, RandomVariableCont validTime);

    public abstract RandomVariableCont getRequiredReleaseTime(World world, State state);

    public abstract boolean updateEariestValidTime(World world, double[][] literalsMinTimes, double[][][] funcsMinTimes, double time);

    public abstract boolean updateLowestCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts, double cost);

    public abstract void collectActionsEnabledByTouchedRequirements(Set<Action> actions, List<Action>[][] needsForLiterals, List<Action>[][][] neededFor);
}
