/*
 * Describes an effect that makes a state literal true or false, with predicate parameters mapped
 * from action variables through a binding. applyTo adds or removes the literal. The timed overload
 * then stamps the literal's valid and release time at its offset. listTounchedReferences reports
 * the literal as a PredicateRef. compile builds an EffectLiteral that holds both the literal and
 * its reference.
 */
package welvirel.model;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectDefLiteral extends EffectDef
{
    /** Predicate of modified literal.
     */
    protected int predicate;

    protected int[] varsparams;

    protected boolean newTruthValue;


    public EffectDefLiteral(Domain domain, String predicate, int[] vars, RefTimePoint when, boolean newtruthvalue)
    {
        super(when);
        // Effects may only change state predicates; a static or unknown name throws.
        Integer i = domain.stateDef.predicatesIndexes.get(predicate);
        if (i == null)
            throw new RuntimeException("Predicate '" + predicate + "' is not defined in state definition!");
        this.predicate = i;
        varsparams = vars;
        newTruthValue = newtruthvalue;
    }

    /**
     * Takes a resolved predicate index directly, and copies vars so later changes to the caller's
     * array do not reach this effect.
     */
    public EffectDefLiteral(RefTimePoint when, int predicate, int[] vars, boolean newtruthvalue)
    {
        super(when);
        this.predicate = predicate;
        varsparams = new int[vars.length];
        System.arraycopy(vars, 0, varsparams, 0, vars.length);
        newTruthValue = newtruthvalue;
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding)
    {
        // The literal is sized from the state definition and filled from the binding, e.g.
        // varsparams {1} with binding {4,8} gives parameter 8.
        Literal literal = new Literal(world.domain.stateDef, predicate);
        for (int i = 0; i < varsparams.length; i++)
            literal.params[i] = varbinding[varsparams[i]];

        // True adds the literal to the state and false removes it.
        if (newTruthValue)
            state.literals.add(literal);
        else
            state.literals.remove(literal);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime)
    {
        Literal literal = new Literal(world.domain.stateDef, predicate);
        for (int i = 0; i < varsparams.length; i++)
            literal.params[i] = varbinding[varsparams[i]];

        if (newTruthValue)
            state.literals.add(literal);
        else
            state.literals.remove(literal);

        // The offset is taken for the predicate and parameters whatever the truth value, so a
        // deletion also gets its time stamped.
        int offset = state.getPredicateOffset(predicate, literal.params);
        state.validTimePreds[predicate][offset] = validTime;
        state.releaseTimePreds[predicate][offset] = validTime;
    }

    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP)
    {
        int[] paramsvalues = new int[varsparams.length];
        for (int i = 0; i < varsparams.length; i++)
            paramsvalues[i] = varbinding[varsparams[i]];

        // Every touched literal is reported, since effects only target state predicates.
        refsP.add(new PredicateRef(predicate, paramsvalues, state));
    }

    @Override
    public EffectLiteral compile(World world, int[] varbinding)
    {
        int[] paramsvalues = new int[varsparams.length];
        for (int i = 0; i < varsparams.length; i++)
            paramsvalues[i] = varbinding[varsparams[i]];

        // The literal and the PredicateRef share the same parameter array.
        Literal lit = new Literal(world.domain.stateDef, predicate, paramsvalues);

        // initially no time set, no pred offsets known for a particular state
        State dummystate = new State(world);
        PredicateRef predref = new PredicateRef(predicate, paramsvalues, dummystate);

        return new EffectLiteral(when, predref, lit, newTruthValue);
    }
}
