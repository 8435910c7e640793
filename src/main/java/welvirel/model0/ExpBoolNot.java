/*
 * Negates a wrapped condition. Its references are exactly those of the wrapped condition, because
 * negation reads the same state entries, only with the result inverted.
 */
package welvirel.model0;

import java.util.TreeSet;

public class ExpBoolNot extends ExpBool {

    protected ExpBool invPrecon;
    
    public ExpBoolNot(ExpBool precond) {
        invPrecon = precond;
    }
    
    @Override
    public boolean evaluate(World world, State state, int[] varbinding) {
        return !invPrecon.evaluate(world, state, varbinding);
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs, TreeSet<PredicateRef> refsP) {
        invPrecon.listReferences(world, state, varbinding, refs, refsP);
    }
    
}
