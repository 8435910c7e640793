/*
 * A grounded literal condition that checks whether a literal is present in the state or, for
 * static predicates, in the world's static model. It compares that presence with
 * requiredTruthValue. predicateref supplies the predicate index and offset for the valid-time and
 * release-time tables, the heuristic tables and the needsForLiterals lists. literal is used only
 * for set membership.
 */
package welvirel.model;

import java.util.List;

import welvirel.baynet.RandomVariableCont;

public class ConditionLiteral extends Condition
{
    protected PredicateRef predicateref;

    /** Whether the predicate belongs to the dynamic state (true) or to the static world (false).
     */
    protected boolean inState;

    protected Literal literal;

    protected boolean requiredTruthValue = true;

    protected ConditionLiteral(RefTimePoint when, PredicateRef predref, Literal lit, boolean instate, boolean requiredtruthvalue)
    {
        super(when);
        predicateref = predref;
        inState = instate;
        literal = lit;
        requiredTruthValue = requiredtruthvalue;
    }

    @Override
    public boolean isSatisfied(World world, State state)
    {
        return (
            (inState ? state : world.staticmodel).literals.contains(literal) ^ // both true ==> ok
            !requiredTruthValue                                               // both false ==> ok
        );
    }

    @Override
    public boolean isSatisfiedByWorld(World world)
    {
        // Because || binds more loosely than ^, this reads inState || (contains ^ !required):
        // state literals pass, and static ones are checked now.
        return (
            inState ||
            world.staticmodel.literals.contains(literal) ^ // both true ==> ok
            !requiredTruthValue                                               // both false ==> ok
        );
    }

    @Override
    public RandomVariableCont getEnabledTime(World world, State state)
    {
        assert world != null;
        assert world.staticmodel != null;
        // Prints the chosen model when its predicate valid-time table is null, before the lookup
        // below uses it.
        if ((inState ? state : world.staticmodel).validTimePreds == null)
            System.out.println("model\n" + ((inState ? state : world.staticmodel)));
        return (inState ? state : world.staticmodel).validTimePreds[predicateref.predicate][predicateref.offset];
    }

    @Override
    public RandomVariableCont getReleaseTime(World world, State state)
    {
        return (inState ? state : world.staticmodel).releaseTimePreds[predicateref.predicate][predicateref.offset];
    }

    @Override
    public void setReleaseTime(State state, RandomVariableCont newtime)
    {
        // Release times of static predicates are left untouched.
        if (inState)
            state.releaseTimePreds[predicateref.predicate][predicateref.offset] = newtime;
    }

    @Override
    public double getEariestEneabledTime(World world, double[][] literalsMinTimes, double[][][] funcsMinTimes)
    {
        // A negated literal contributes zero time. The same holds for a static positive literal,
        // whose truth isSatisfiedByWorld decides.
        if (!requiredTruthValue)
        {
            return 0;
        }
        else
        {
            if (inState)
            {
                return literalsMinTimes[predicateref.predicate][predicateref.offset];
            }
            else
                return 0;
        }
    }

    @Override
    public double getLowestEneabledCost(World world, double[][] literalsMinCosts, double[][][] funcsMinCosts)
    {
        if (!requiredTruthValue)
        {
        	return 0;
        }
        else
        {
            // Same case split as getEariestEneabledTime, but reading the cost table.
            if (inState)
            {
                return literalsMinCosts[predicateref.predicate][predicateref.offset];
            }
            else
                return 0;
        }
    }

    @Override
    public void markRequirements(Action action, List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions)
    {
        // Every state literal registers the action, whether it is required true or false.
        if (inState)
            needsForLiterals[predicateref.predicate][predicateref.offset].add(action);
    }
}
