package welvirel.model;

/**
 * Double sum of both operands, evaluated in the same state and binding.
 */
public class ExpPlus extends Expression
{
    private Expression exp1;
    private Expression exp2;
    
    public ExpPlus(Expression e1, Expression e2)
    {
        this.exp1 = e1;
        this.exp2 = e2;
    }
    
    public double evaluate(World world, State state, int[] varbinding)
    {
        return exp1.evaluate(world, state, varbinding) + exp2.evaluate(world, state, varbinding);
    }
}
