package welvirel.model0;

/**
 * Expression simple, qui retourne tjs un DOUBLE.
 */
public abstract class Expression {

    /**
     * varbinding holds object indexes for the bound variables.
     */
    public abstract double evaluate(World world, State state, int[] varbinding);

    
}
