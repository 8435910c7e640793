/*
 * Base type for effects on a State: each carries a reference time point, applies itself with or
 * without a valid time, and can list the references it touches.
 */
package welvirel.model0;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public abstract class Effect {

    public RefTimePoint when;

    public Effect(RefTimePoint when) {
        this.when = when;
    }
    
    public abstract void applyTo(World world, State state, int[] varbinding);
    
    public abstract void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime);
    
    public abstract void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP);
}
