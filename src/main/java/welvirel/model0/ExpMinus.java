/*
 * Subtracts the right expression's value from the left's in double arithmetic, evaluating the left
 * side first.
 */
package welvirel.model0;

public class ExpMinus extends Expression {

    private Expression exp1;
    private Expression exp2;

    public ExpMinus(Expression e1, Expression e2) {
        this.exp1 = e1;
        this.exp2 = e2;
    }
    
    @Override
    public double evaluate(World world, State state, int[] varbinding) {
        return exp1.evaluate(world, state, varbinding) - exp2.evaluate(world, state, varbinding);
    }
    
}
