/*
 * Compares two numeric expressions with one of five operators, evaluating both sides as doubles;
 * it lists no references.
 */
package welvirel.model0;

import java.util.TreeSet;

public class ExpBoolCompareExp extends ExpBool {

    /**
     * Left empty: Expression offers no way to list references, so the operands' reads are never
     * reported.
     */
    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs, TreeSet<PredicateRef> refsP) {
    }
    
    public enum CmpType {
        LT, // <
        LTEQ, // <=
        EQ, // ==
        GTEQ, // >=
        GT // >
    }
    
    private Expression leftExp;
    private Expression rightExp;
    private CmpType comparator;

    public ExpBoolCompareExp(Expression e1, CmpType ct, Expression e2) {
        this.leftExp = e1;
        this.comparator = ct;
        this.rightExp = e2;
    }
    
    @Override
    public boolean evaluate(World world, State state, int[] varbinding) {
        double left = leftExp.evaluate(world, state, varbinding);
        double right = rightExp.evaluate(world, state, varbinding);
        switch(comparator) {
            case LT: return left < right;
            case LTEQ: return left <= right;
            // EQ is exact double equality, so e.g. 0.1+0.2 compared with 0.3 is false.
            case EQ: return left == right;
            case GTEQ: return left >= right;
            case GT: return left > right;
        }
        // Every enum constant returns above, and a null comparator throws NullPointerException at
        // the switch before reaching this line.
        throw new RuntimeException("Not reachable.");        
    }
}
