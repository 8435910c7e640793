/*
 * Represents a grounded effect that sets one state function entry, addressed by function index and
 * offset, to a fixed object value. Applying it also stamps the entry's valid and release times
 * with the new effective time. The update and collect methods feed that same value into per-value
 * tables indexed [function][offset][value].
 */
package welvirel.model;

import java.util.List;
import java.util.Set;

import welvirel.baynet.RandomVariableCont;

public class EffectFunctionAssign extends Effect
{
    protected FunctionRef functionRef;
    protected int newValue;
    
    protected EffectFunctionAssign(RefTimePoint when, FunctionRef ref, int value)
    {
        super(when);
        this.functionRef = ref;
        this.newValue = value;
    }
    
    
    public void applyTo(World world, State state, RandomVariableCont newEffectiveTime)
    {
        state.functions[functionRef.function][functionRef.offset] = newValue;
        // Both times get the same random variable, so getRequiredReleaseTime reports this effect's
        // effective time for the entry afterwards.
        state.validTimeFuncs[functionRef.function][functionRef.offset] = newEffectiveTime;
        state.releaseTimeFuncs[functionRef.function][functionRef.offset] = newEffectiveTime;
    }


    public RandomVariableCont getRequiredReleaseTime(World world, State state)
    {
        return state.releaseTimeFuncs[functionRef.function][functionRef.offset];
    }
    
    
    
    
    @Override
    public boolean updateEariestValidTime(World world, double[][] literalsMinTimes, double[][][] funcsMinTimes, double time)
    {
        // A value of -1 cannot index the per-value tables, so such an effect never reports an
        // improvement.
        if (newValue==-1) return false;
        // Strict comparison: a stored 7.0 and a time of 5.0 gives 5.0 and true, while an equal
        // time leaves the table unchanged and returns false.
        boolean improved = funcsMinTimes[functionRef.function][functionRef.offset][newValue]>time;
        if (improved)
            funcsMinTimes[functionRef.function][functionRef.offset][newValue]=time;
        return improved;
    }


    @Override
    public boolean updateLowestCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts, double cost)
    {
        if (newValue==-1) return false;
        boolean improved = funcsMinCosts[functionRef.function][functionRef.offset][newValue]>cost;
        if (improved)
            funcsMinCosts[functionRef.function][functionRef.offset][newValue]=cost;
        return improved;
    }


    @Override
    public void collectActionsEnabledByTouchedRequirements(Set<Action> actions, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        // Same guard as above, so a negative value adds no actions.
        if (newValue>-1)
            actions.addAll(neededForFunctions[functionRef.function][functionRef.offset][newValue]);
    }

    
    
    
    
}
