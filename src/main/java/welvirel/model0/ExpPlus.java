package welvirel.model0;

public class ExpPlus extends Expression {

    private Expression exp1;
    private Expression exp2;

    public ExpPlus(Expression e1, Expression e2) {
        this.exp1 = e1;
        this.exp2 = e2;
    }
    
    @Override
    public double evaluate(World world, State state, int[] varbinding) {
        // Sum in double precision, for example 1.5 plus 2 gives 3.5.
        return exp1.evaluate(world, state, varbinding) + exp2.evaluate(world, state, varbinding);
    }
    
}
