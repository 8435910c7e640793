/*
 * Pairs a numeric-assignment definition with one variable binding so it can act as a grounded
 * effect, and applyTo delegates to the definition with that binding. It takes no part in the time
 * and cost tables, because both update methods report no improvement. Its required release time is
 * the static model's maximum time rather than a per-entry value.
 */
package welvirel.model;

import java.util.List;
import java.util.Set;

import welvirel.baynet.RandomVariableCont;

public class EffectNumericAssign extends Effect
{
    private EffectDefNumericAssign effectdef;
    private int[] varsbinding;
    
    public EffectNumericAssign(RefTimePoint when, EffectDefNumericAssign effdef, 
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
