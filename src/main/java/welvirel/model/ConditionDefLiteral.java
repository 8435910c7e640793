/*
 * Describes a literal condition: a predicate over action variables that must be present, or
 * absent, in a model. The constructor resolves the predicate name to an index in the world or the
 * state definition. isApplicable checks the literal directly, listReferences reports it, and
 * compile turns it into a ConditionLiteral with fixed parameter values. Each of them maps
 * varsparams through the binding the same way.
 */
package welvirel.model;

import java.util.Set;

public class ConditionDefLiteral extends ConditionDef
{
	/** Index of the predicate in the state (if inState), or world.
     */
    protected int predicate;

    /** Vars which bind with prediacte params.
     */
    protected int[] varsparams;

    /**
     * True requires the literal to be present; false requires it to be absent.
     */
    protected boolean requiredTruthValue;
    
    protected boolean inState = true;

    public ConditionDefLiteral(Domain domain, String predicatename, int[] params, RefTimePoint when, boolean truth)
    {
        super(when);
        Integer i = domain.worldDef.predicatesIndexes.get(predicatename);
        if (i != null)
        {
            inState = false;
            predicate = i;
            // Static predicates are only accepted at the start point; any other time point throws.
            if (when != RefTimePoint.start)
                throw new RuntimeException("The condition on a static predicate (" + predicatename + ") must be @start, " +
                        "i.e. @overall and @end are forbidden!");
        }
        else
        {
            // Only reached when the name is not a static predicate; a name found in neither
            // definition throws.
            i = domain.stateDef.predicatesIndexes.get(predicatename);
            if (i == null)
                throw new RuntimeException("Invalid predicate '" + predicatename + "'");
            inState = true;
            predicate = i;
        }
        varsparams = params;
        requiredTruthValue = truth;
    }

    public ConditionDefLiteral(RefTimePoint when, boolean instate, int predicate, int[] params, boolean truth)
    {
        super(when);
        inState = instate;
        this.predicate = predicate;
        varsparams = params;
        requiredTruthValue = truth;
    }

    @Override
    public boolean isApplicable(World world, State state, int[] varbinding)
    {
        Domain domain = world.domain;

        Literal literal = new Literal(
            inState ? domain.stateDef : domain.worldDef, predicate);

        for (int i = 0; i < varsparams.length; i++)
            literal.params[i] = varbinding[varsparams[i]];

        // XOR with the negated requirement: present and required gives true ^ false = true; absent
        // and not required gives false ^ true = true; any mismatch gives false.
        return (
            (inState ? state : world.staticmodel).literals.contains(literal) ^
            !requiredTruthValue
        );
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, Set<FunctionRef> refsF, Set<PredicateRef> refsP)
    {
        int[] paramsvalues = null;
        paramsvalues = new int[varsparams.length];
        for (int i = 0; i < varsparams.length; i++)
            paramsvalues[i] = varbinding[varsparams[i]];
        // Parameters are built for every literal, but only state predicates are added, because
        // static ones never change.
        if (inState)
            refsP.add(new PredicateRef(predicate, paramsvalues, state));
    }

    @Override
    public Condition compile(World world, int[] varbinding)
    {
        int[] paramsvalues = new int[varsparams.length];
        for (int i = 0; i < varsparams.length; i++)
            paramsvalues[i] = varbinding[varsparams[i]];

        ModelDef model = inState ? world.domain.stateDef : world.domain.worldDef;

        // The literal is used for membership tests, and the PredicateRef is used for the per-model
        // time tables.
        Literal lit = new Literal(model, predicate, paramsvalues);

        // A fresh State is used as the model for state predicates, and the world's static model
        // for static ones.
        Model templatemodel = inState ? new State(world) : world.staticmodel;
        PredicateRef predref = new PredicateRef(predicate, paramsvalues, templatemodel);

        return new ConditionLiteral(when, predref, lit, inState, requiredTruthValue);
    }
}
