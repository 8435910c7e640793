/*
 * Describes an effect that assigns a state function, applied to action variables, a value taken
 * from another variable. The parameters are always derived by mapping varsParams through a
 * binding. Both applyTo overloads write the value, and the timed overload also stamps the entry's
 * valid and release time. listTounchedReferences reports the entry, and compile builds an
 * EffectFunctionAssign with fixed values.
 */
package welvirel.model;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectDefFunctionAssign extends EffectDef
{
    protected int function;

    protected int[] varsParams;

    protected int varNewValue;

    public EffectDefFunctionAssign(Domain domain, String function, int[] vars, RefTimePoint when, int varnewvalue)
    {
        super(when);
        // Only state functions are looked up; an unknown name yields null, and unboxing it throws
        // NullPointerException.
        this.function = domain.stateDef.functionsIndexes.get(function);
        varsParams = vars;
        varNewValue = varnewvalue;
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding)
    {
        int[] params = new int[varsParams.length];
        for (int i = 0; i < params.length; i++)
            params[i] = varbinding[varsParams[i]];

        // An index of -1 assigns -1 itself; otherwise the value comes from the binding, e.g. index
        // 2 with binding {5,7,9} assigns 9.
        int value = varNewValue == -1 ? -1 : varbinding[varNewValue];
        state.setFunction(function, params, value);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime)
    {
        int[] params = new int[varsParams.length];
        for (int i = 0; i < params.length; i++)
            params[i] = varbinding[varsParams[i]];

        int value = varNewValue == -1 ? -1 : varbinding[varNewValue];
        state.setFunction(function, params, value);
        // The offset is looked up after the assignment, so it addresses the entry just written.
        int offset = state.getFunctionOffset(function, params);
        state.validTimeFuncs[function][offset] = validTime;
        // The release time starts equal to the valid time.
        state.releaseTimeFuncs[function][offset] = validTime;
    }

    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP)
    {
        int[] params = new int[varsParams.length];
        for (int i = 0; i < params.length; i++)
            params[i] = varbinding[varsParams[i]];
        refsF.add(new FunctionRef(function, params, state));
    }

    @Override
    public EffectFunctionAssign compile(World world, int[] varbinding)
    {
        int[] paramsvalues = new int[varsParams.length];
        for (int i = 0; i < varsParams.length; i++)
            paramsvalues[i] = varbinding[varsParams[i]];

        // initially no time set, no pred offsets known for a particular state
        State dummystate = new State(world);
        FunctionRef funcref = new FunctionRef(function, paramsvalues, dummystate);

        int newvalue = varNewValue == -1 ? -1 : varbinding[varNewValue];

        return new EffectFunctionAssign(when, funcref, newvalue);
    }
}
