/*
 * Defines an effect that adds an evaluated amount to a numeric fluent. Argument objects are
 * resolved through ExpObject expressions, then the current value is read from the state, increased
 * and written back. compile binds the definition to one variable binding as an
 * EffectNumericIncrease, which delegates back here when applied.
 */
package welvirel.model;

import java.util.ArrayList;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectDefNumericIncrease extends EffectDef
{
    protected int numeric;
    protected ArrayList<ExpObject> objects;
    protected Expression expression;
    
    public EffectDefNumericIncrease(RefTimePoint when, int numeric, ArrayList<ExpObject> objects, Expression exp)
    {
        super(when);
        this.numeric = numeric;
        // The list is kept by reference, not copied.
        this.objects = objects;
        this.expression = exp;
    }
    
    
    @Override
    public void applyTo(World world, State state, int[] varbinding)
    {
        int[] values = new int[objects.size()];
        for (int i=0; i<values.length; i++)
            values[i] = objects.get(i).getObject(world, state, varbinding);
        double change = expression.evaluate(world, state, varbinding);
        // Read-modify-write: with a stored value of 3 and a change of 2 the fluent becomes 5, and
        // a negative change lowers it.
        double newvalue = state.getNumeric(numeric, values);
        newvalue += change;
        
        state.setNumeric(numeric, values, newvalue);
    }


    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime)
    {
        // validTime is not consulted; the change is applied exactly as by the untimed call.
        applyTo(world, state, varbinding);
    }


    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP)
    {
        
    }


    @Override
    public Effect compile(World world, int[] varbinding)
        {return new EffectNumericIncrease(when, this, varbinding);}

}
