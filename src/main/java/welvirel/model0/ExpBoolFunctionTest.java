/*
 * Tests whether two object expressions yield the same object index, and lists the function
 * references that both sides read.
 */
package welvirel.model0;

import java.util.TreeSet;

public class ExpBoolFunctionTest extends ExpBool {
    
    private ExpObject leftexp;
    private ExpObject rightexp;
    
    public ExpBoolFunctionTest(ExpObject left, ExpObject right) {
        leftexp = left;
        rightexp = right;
    }
    
    @Override
    public boolean evaluate(World world, State state, int[] varbinding) {
        int lo = leftexp.getObject(world, state, varbinding);
        int ro = rightexp.getObject(world, state, varbinding);
        // Two sides that both yield -1, as ExpObjectUndefined does, count as equal.
        return lo == ro;
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs, TreeSet<PredicateRef> refsP) {
        // Only function references are collected; refsP is left untouched.
        leftexp.listReferences(world, state, varbinding, refs);
        rightexp.listReferences(world, state, varbinding, refs);
    }
    
}
