/*
 * Represents a grounded effect that makes one literal true or false in a state, adding it to or
 * removing it from the state's literal set. It also stamps the predicate entry's valid and release
 * times. For the time and cost tables only effects that make the literal true count as achieving
 * it, so deletions never lower either table. Action collection, however, uses the predicate entry
 * whatever the truth value.
 */
package welvirel.model;

import java.util.List;
import java.util.Set;

import welvirel.baynet.RandomVariableCont;

public class EffectLiteral extends Effect
{
    protected PredicateRef predicateref; 
    protected Literal literal;
    /**
     * Defaults to true, but the constructor always overwrites it from its argument.
     */
    protected boolean newTruthValue = true;
    
    protected EffectLiteral(RefTimePoint when, PredicateRef predref, Literal lit, boolean newvalue)
    {
        super(when);
        this.predicateref = predref;
        this.literal = lit;
        this.newTruthValue = newvalue;
    }
    
    
    public void applyTo(World world, State state, RandomVariableCont newEffectiveTime)
    {
        if (newTruthValue)
            state.literals.add(literal);
        else
            state.literals.remove(literal);
        // Times are stamped for deletions as well as additions, so getRequiredReleaseTime reports
        // this effect's time for the entry either way.
        state.validTimePreds[predicateref.predicate][predicateref.offset]=newEffectiveTime;
        state.releaseTimePreds[predicateref.predicate][predicateref.offset]=newEffectiveTime;
    }


    public RandomVariableCont getRequiredReleaseTime(World world, State state)
    {
        return state.releaseTimePreds[predicateref.predicate][predicateref.offset];
    }


    @Override
    public boolean updateEariestValidTime(World world, double[][] literalsMinTimes,
                                          double[][][] funcsMinTimes, double time)
    {
        if (newTruthValue)
        {
            // Strictly greater: an equal time is not an improvement, so repeating a call with the
            // same time returns false after the first.
            boolean improved = literalsMinTimes[predicateref.predicate][predicateref.offset] > time;
            if (improved)
                literalsMinTimes[predicateref.predicate][predicateref.offset] = time;
            return improved;
        }
        return false;
    }


    @Override
    public boolean updateLowestCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts, double cost)
    {
        if (newTruthValue)
        {
            boolean improved = literalsMinCosts[predicateref.predicate][predicateref.offset] > cost;
            if (improved)
                literalsMinCosts[predicateref.predicate][predicateref.offset] = cost;
            return improved;
        }
        return false;
    }


    @Override
    public void collectActionsEnabledByTouchedRequirements(Set<Action> actions, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        // The actions listed for this predicate entry are added even when the effect makes the
        // literal false.
        actions.addAll(needsForLiterals[predicateref.predicate][predicateref.offset]);
    }

    
    
    
    
}
