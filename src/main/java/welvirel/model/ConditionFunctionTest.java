/*
 * A grounded test that one function entry, located by functionRef's function index and offset,
 * equals requiredValue. Values are read from the given state or, for static functions, from the
 * world's static model. The same reference selects the valid and release times. The
 * function-index, offset and value triple also indexes the heuristic min-time and min-cost tables
 * and the neededForFunctions action lists.
 */
package welvirel.model;

import java.util.List;

import welvirel.baynet.RandomVariableCont;

public class ConditionFunctionTest extends Condition
{
    protected FunctionRef functionRef;

    /** Whether the function belongs to the dynamic state (true) or to the static world (false).
     */
    protected boolean inState;

    /**
     * Value the function must hold; -1 is also a legal requirement and is never used as a table
     * index.
     */
    protected int requiredValue;

    protected ConditionFunctionTest(RefTimePoint when, FunctionRef ref, boolean instate, int reqvalue)
    {
        super(when);
        functionRef = ref;
        inState = instate;
        requiredValue = reqvalue;
        // A static function may only be tested at the start point.
        if (!instate && when != RefTimePoint.start)
            throw new RuntimeException("The condition on a static function must be @start, " +
                    "i.e. @overall and @end are forbidden!");
    }

    @Override
    public boolean isSatisfied(World world, State state)
    {
        // The offset stored in functionRef is used directly for whichever state is passed.
        int value = (inState ? state : world.staticmodel).functions[functionRef.function][functionRef.offset];
        return (value == requiredValue);
    }

    @Override
    public boolean isSatisfiedByWorld(World world)
    {
        // State tests cannot be settled without a state, so they pass here; static tests are
        // decided immediately.
        return inState || world.staticmodel.functions[functionRef.function][functionRef.offset] == requiredValue;
    }

    @Override
    public RandomVariableCont getEnabledTime(World world, State state)
    {
        return (inState ? state : world.staticmodel).validTimeFuncs[functionRef.function][functionRef.offset];
    }

    @Override
    public RandomVariableCont getReleaseTime(World world, State state)
    {
        return (inState ? state : world.staticmodel).releaseTimeFuncs[functionRef.function][functionRef.offset];
    }

    @Override
    public void setReleaseTime(State state, RandomVariableCont newtime)
    {
        // Only state functions carry release times that may be changed.
        assert inState;
        state.releaseTimeFuncs[functionRef.function][functionRef.offset] = newtime;
    }

    @Override
    public double getEariestEneabledTime(World world, double[][] literalsMinTimes, double[][][] funcsMinTimes)
    {
        // A requirement of -1 adds no time and cannot index the value dimension of the table.
        if (requiredValue == -1)
        {
			return 0;
		}
        
    	double res;

        if (inState)
        {	// The min time, when the function on a particular value can be satisfied.
        	// With function 3, offset 2 and required value 5, the result is
        	// funcsMinTimes[3][2][5].
        	res = funcsMinTimes[functionRef.function][functionRef.offset][requiredValue];
        }
        else
        {	// This is for worldDef - static state
            // A static value differing from the requirement makes the condition unreachable.
            if (world.staticmodel.functions[functionRef.function][functionRef.offset] != requiredValue)
            {
            	return Double.POSITIVE_INFINITY;	// The static value never changes, so the condition can't be satisfied.
            }
            else
                res = 0.0;
        }
        return res;
    }

    @Override
    public double getLowestEneabledCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts)
    {
        // Mirrors getEariestEneabledTime, but reads the cost table instead.
        if (requiredValue == -1)
        {
        	return 0;
        }
        double res;
        if (inState)
        {
            res = funcsMinCosts[functionRef.function][functionRef.offset][requiredValue];
        }
        else
        {
            if (world.staticmodel.functions[functionRef.function][functionRef.offset] != requiredValue)
                return Double.POSITIVE_INFINITY;
            else
                res = 0.0;
        }
        return res;
    }

    @Override
    public void markRequirements(Action action, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        // Actions are only recorded against reachable state values; -1 and static functions are
        // skipped.
        if (inState && requiredValue > -1)
            neededForFunctions[functionRef.function][functionRef.offset][requiredValue].add(action);
    }
}
