/*
 * Defines an effect that assigns a numeric fluent in a state. The parameter positions pick objects
 * out of the variable binding, and the expression gives the new value. compile turns this
 * definition plus one binding into an EffectNumericAssign, which later calls back into applyTo
 * here.
 */
package welvirel.model;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectDefNumericAssign extends EffectDef
{
    protected int numeric;
    protected int[] params;
    protected Expression expression;
    
    public EffectDefNumericAssign(RefTimePoint when, int numeric, int[] params, Expression exp)
    {
        super(when);
        this.numeric = numeric;
        // The array is cloned, so later changes to the caller's array do not alter this
        // definition.
        this.params = params.clone();
        this.expression = exp;
    }
    
    
    @Override
    public void applyTo(World world, State state, int[] varbinding)
    {
        // Each entry of params is an index into varbinding; e.g. params {2,0} with binding {5,7,9}
        // gives the argument objects {9,5}.
        int[] values = new int[params.length];
        for (int i=0; i<values.length; i++)
            values[i] = varbinding[params[i]];
        double newvalue = expression.evaluate(world, state, varbinding);
        
        state.setNumeric(numeric, values, newvalue);
    }


    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime)
    {
        applyTo(world, state, varbinding);
    }


    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP)
    {
        
    }


    /**
     * The compiled effect keeps this definition object and the binding, so applying it runs this
     * class's applyTo.
     */
    @Override
    public Effect compile(World world, int[] varbinding)
        {return new EffectNumericAssign(when, this, varbinding);}

}
