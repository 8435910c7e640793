/*
 * A grounded inequality between two object values that were fixed when the condition was compiled.
 * The result does not depend on any state or world, so both satisfaction checks agree. It has no
 * model entry, so the timing methods return the static model's maxTime. Its heuristic bounds are
 * zero, and it records no requirements.
 */
package welvirel.model;

import java.util.List;

import welvirel.baynet.RandomVariableCont;

public class ConditionVarsDiff extends Condition
{
    /**
     * Object bound to the first variable at compile time.
     */
    private int value1;

    private int value2;

    public ConditionVarsDiff(RefTimePoint when, int value1, int value2)
    {
        super(when);
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public boolean isSatisfied(World world, State state)
    {
        // Values are fixed at construction, so the answer is the same for every state.
        return value1 != value2;
    }

    @Override
    public boolean isSatisfiedByWorld(World world)
    {
        return value1 != value2;
    }

    @Override
    public RandomVariableCont getEnabledTime(World world, State state)
    {
        // No model entry backs this condition, so maxTime serves as both enabled and release time.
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
        // Contributes nothing to the time or cost estimates.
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
        // intentionaly empty
    }
}
