/*
 * A grounded numeric comparison that delegates its check to its definition's isApplicable, using
 * the binding stored at construction. It is not tied to any predicate or function entry. Its
 * timing methods therefore return the static model's maxTime, and its heuristic bounds are zero.
 */
package welvirel.model;

import java.util.List;

import welvirel.baynet.RandomVariableCont;

public class ConditionExpNumCompare extends Condition
{
    ConditionDefExpNumCompare condef;

    int[] varsbinding;

    public ConditionExpNumCompare(RefTimePoint when, ConditionDefExpNumCompare condef, int[] varsbinding)
    {
        super(when);
        this.condef = condef;
        this.varsbinding = varsbinding;
    }

    @Override
    public boolean isSatisfied(World world, State state)
    {
        return condef.isApplicable(world, state, varsbinding);
    }

    @Override
    public boolean isSatisfiedByWorld(World world)
    {
        // Not judged against the static world, so this check never rules an action out.
        return true;
    }

    @Override
    public RandomVariableCont getEnabledTime(World world, State state)
    {
        // Has no timed model entry, so the static model's maxTime is reported for both enabled and
        // release time.
        return world.staticmodel.maxTime;
    }

    @Override
    public RandomVariableCont getReleaseTime(World world, State state)
    {
        return world.staticmodel.maxTime;
    }

    @Override
    public void setReleaseTime(State state, RandomVariableCont newtime)
    {
        // intentionaly empty
    }

    @Override
    public double getEariestEneabledTime(World world, double[][] literalsMinTimes, double[][][] funcsMinTimes)
    {
        // Contributes nothing to the earliest-time or lowest-cost estimate.
        return 0;
    }

    @Override
    public double getLowestEneabledCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts)
    {
        return 0;
    }

    @Override
    public void markRequirements(Action action, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
