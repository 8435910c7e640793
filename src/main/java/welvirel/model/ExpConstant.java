/*
 * Holds a fixed number that evaluate returns unchanged, ignoring the world, the state and the
 * binding.
 */
package welvirel.model;

    public class ExpConstant extends Expression
    {
        private double constant;
        
        public ExpConstant(double value)
        {
            this.constant = value;
        }
        
        public double evaluate(World world, State state, int[] varbinding)
        {
            return constant;
        }
    }
