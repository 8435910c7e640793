package welvirel.model;

import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

/**
 * Effect over variable indices. compile fixes the current bindings, and applyTo writes directly
 * into a state.
 */
public abstract class EffectDef
{
    /** When the effect is applied.
     */
    public RefTimePoint when;

    public EffectDef(RefTimePoint when)
    {
        this.when = when;
    }

    /** Compile the effect by binding current var values.
     */
    public abstract Effect compile(World world, int[] varbinding);

    /** Apply the effect to the <code>state</code>.
     */
    public abstract void applyTo(World world, State state, int[] varbinding);

    /** Apply the effect to the <code>state</code> and set its valid and release time.
     */
    public abstract void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime);

    public abstract void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP);
}
