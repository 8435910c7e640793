/*
 * Describes a test that a function, applied to some action variables, must equal a value taken
 * from another variable, and grounds that test against a variable binding. The constructor
 * resolves the function name to an index and records whether it lives in the static world or the
 * dynamic state. isApplicable, listReferences and compile each map varsparams through the binding
 * into concrete parameters first. For example, varsparams {2,0} with binding {5,7,9} gives
 * parameters {9,5}.
 */
package welvirel.model;

import java.util.Set;

public class ConditionDefFunctionTest extends ConditionDef
{
    /**
     * Index into the binding that supplies the required value; -1 means the function must itself
     * be -1.
     */
    public int variable;

    /** Whether the function belongs to the dynamic state (true) or to the static world (false).
     */
    public boolean inState = true;

    public int function;

    public int[] varsparams;

    public ConditionDefFunctionTest(Domain domain, String funcname, int[] vars, int var, RefTimePoint when)
    {
        super(when);
        // The world definition is searched first, so a name defined in both resolves to the static
        // function.
        Integer i = domain.worldDef.functionsIndexes.get(funcname);
        if (i != null)
        {
            inState = false;
            function = i;
        }
        else
        {
            i = domain.stateDef.functionsIndexes.get(funcname);
            if (i == null)
                throw new RuntimeException("Invalid predicate '" + funcname + "'");
            inState = true;
            function = i;
        }
        varsparams = vars;
        variable = var;
    }

    public ConditionDefFunctionTest(Domain domain, boolean instate, int var, RefTimePoint reftime, int f, int[] vars)
    {
        super(reftime);
        inState = instate;
        function = f;
        varsparams = vars;
        variable = var;
    }

    @Override
    public boolean isApplicable(World world, State state, int[] varbinding)
    {
        int[] params = new int[varsparams.length];
        for (int i = 0; i < params.length; i++)
            params[i] = varbinding[varsparams[i]];
        // With variable 1 and binding {5,7,9}, the function must return 7.
        int requiredvalue = (variable==-1) ? -1 : varbinding[variable];
        int value = (inState ? state : world.staticmodel).getFunction(function,params);
        return (value == requiredvalue);
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, Set<FunctionRef> refsF, Set<PredicateRef> refsP)
    {
        // Static functions cannot change, so only state functions are reported as references.
        if (inState)
        {
            int[] params = new int[varsparams.length];
            for (int i = 0; i < params.length; i++)
                params[i] = varbinding[varsparams[i]];
            refsF.add(new FunctionRef(function, params, state));
        }
    }

    @Override
    public Condition compile(World world, int[] varbinding)
    {
        int[] paramsvalues = new int[varsparams.length];
        for (int i = 0; i < varsparams.length; i++)
            paramsvalues[i] = varbinding[varsparams[i]];

        // State functions get a fresh State of this world as their model; static ones use the
        // world's static model, which carries the actual values.
        Model dummymodel = inState ? new State(world) : world.staticmodel;
        FunctionRef funcref = new FunctionRef(function, paramsvalues, dummymodel);

        int requiredvalue = (variable==-1) ? -1 : varbinding[variable];

        return new ConditionFunctionTest(when, funcref, inState, requiredvalue);
    }
}
