/*
 * Sets a state numeric to the value of an expression, with the arguments taken from the binding by
 * variable index. The timed variant only delegates and ignores the valid time, and no references
 * are listed for numerics.
 */
package welvirel.model0;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectNumericAssign extends Effect {

    protected int numeric;
    protected int[] params;
    protected Expression expression;
    
    public EffectNumericAssign(RefTimePoint when, int numeric, int[] params, Expression exp) {
        super(when);
        this.numeric = numeric;
        // params is cloned, so later changes to the caller's array do not alter this effect.
        this.params = params.clone();
        this.expression = exp;
    }
    
    @Override
    public void applyTo(World world, State state, int[] varbinding) {
        int[] values = new int[params.length];
        for(int i=0; i<values.length; i++)
            values[i] = varbinding[params[i]];
        // The expression is evaluated before the write, so it may read the old value of the same
        // numeric.
        double newvalue = this.expression.evaluate(world, state, varbinding);
        state.setNumeric(numeric, values, newvalue);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime) {
        applyTo(world, state, varbinding);
    }

    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP) {
        // nothing for numeric!
    }
}
