/*
 * Pairs a numeric-increase definition with one variable binding so it can act as a grounded
 * effect, and applyTo delegates to the definition with that binding. Like the assignment variant,
 * it never improves the earliest-time or lowest-cost tables. Its required release time is the
 * static model's maximum time.
 */
package welvirel.model;

import java.util.List;
import java.util.Set;

import welvirel.baynet.RandomVariableCont;

public class EffectNumericIncrease extends Effect
{
    private EffectDefNumericIncrease effectdef;
    private int[] varsbinding;
    
    public EffectNumericIncrease(RefTimePoint when, EffectDefNumericIncrease effdef, 
                               int[] varsbind)
    {
        super(when);
        this.effectdef = effdef;
        // The binding array is stored as given, not copied.
        this.varsbinding = varsbind;
    }

    @Override
    public void applyTo(World world, State state, RandomVariableCont newEffectiveTime)
    {
        effectdef.applyTo(world, state, varsbinding, newEffectiveTime);
    }

    @Override
    public RandomVariableCont getRequiredReleaseTime(World world, State state)
    {
        // The same maxTime is returned whatever the state, because no per-entry release time is
        // looked up.
        return world.staticmodel.maxTime;
    }


    @Override
    public boolean updateEariestValidTime(World world, double[][] literalsMinTimes,
                                          double[][][] funcsMinTimes, double time)
    {
        return false;
    }


    @Override
    public boolean updateLowestCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts, double cost)
    {
        return false;
    }


    @Override
    public void collectActionsEnabledByTouchedRequirements(Set<Action> actions, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        // Callers must not ask this effect type for enabled actions, because the call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    

}
