/*
 * Base of boolean conditions evaluated against world, state and binding, which also list the state
 * references they read.
 */
package welvirel.model0;

import java.util.TreeSet;

public abstract class ExpBool {

    public abstract boolean evaluate(World world, State state, int[] varbinding);

    public abstract void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs, TreeSet<PredicateRef> refsP);
}
