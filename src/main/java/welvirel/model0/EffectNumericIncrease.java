/*
 * Adds an expression's value to a state numeric, with arguments from object expressions. The timed
 * variant delegates and ignores the valid time, and no references are listed.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectNumericIncrease extends Effect {

    protected int numeric;
    protected ArrayList<ExpObject> objects;
    protected Expression expression;
    
    public EffectNumericIncrease(RefTimePoint when, int numeric, ArrayList<ExpObject> objects, Expression exp) {
        super(when);
        this.numeric = numeric;
        // The list is kept by reference, not copied.
        this.objects = objects;
        this.expression = exp;
    }
    
    @Override
    public void applyTo(World world, State state, int[] varbinding) {
        int[] values = new int[objects.size()];
        for(int i=0; i<values.length; i++)
            values[i] = objects.get(i).getObject(world, state, varbinding);
        // The change is evaluated before the current value is read; e.g. a current 3.0 and an
        // expression giving 2.5 store 5.5.
        double change = this.expression.evaluate(world, state, varbinding);
        double newvalue = state.getNumeric(numeric, values);
        newvalue += change;
        state.setNumeric(numeric, values, newvalue);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime) {
        applyTo(world, state, varbinding);
    }

    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP) {
        // nothing for numerics!
    }
}
