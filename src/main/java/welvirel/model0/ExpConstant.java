/*
 * A numeric expression that returns its fixed double whatever the world, state or binding.
 */
package welvirel.model0;

public class ExpConstant extends Expression {

    private double constant;

    public ExpConstant(double value) {
        this.constant = value;
    }
    
    @Override
    public double evaluate(World world, State state, int[] varbinding) {
        return constant;
    }
    
}
