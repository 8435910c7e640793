/*
 * Multiplies the values of two subexpressions, evaluating the left operand before the right one,
 * using double arithmetic.
 */
package welvirel.model;

public class ExpMult extends Expression
{
    private Expression exp1;
    private Expression exp2;
    
    public ExpMult(Expression e1, Expression e2)
    {
        this.exp1 = e1;
        this.exp2 = e2;
    }
    
    public double evaluate(World world, State state, int[] varbinding)
    {
        return exp1.evaluate(world, state, varbinding) * exp2.evaluate(world, state, varbinding);
    }
}
