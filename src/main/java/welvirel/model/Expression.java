package welvirel.model;

    /**
     * Base of numeric expressions, evaluated against world, state and variable binding.
     */
    public abstract class Expression
    {
        public abstract double evaluate(World world, State state, int[] varbinding);
    }
