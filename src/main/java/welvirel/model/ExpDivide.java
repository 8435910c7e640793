/*
 * Divides the first subexpression's value by the second's. Under double division a zero divisor
 * yields infinity or NaN rather than throwing.
 */
package welvirel.model;

public class ExpDivide extends Expression
{
    private Expression exp1;
    private Expression exp2;
    
    public ExpDivide(Expression e1, Expression e2)
    {
        this.exp1 = e1;
        this.exp2 = e2;
    }
    
    public double evaluate(World world, State state, int[] varbinding)
    {
        return exp1.evaluate(world, state, varbinding) / exp2.evaluate(world, state, varbinding);
    }
}
