package welvirel.model0;

    /**
     * Represents a condition that need to be verified, like (at ?block ?cube)...
     */
    public class Condition {
        
        /**
         * Decides which timed list of ActionDef receives expbool.
         */
        protected RefTimePoint when;
        protected ExpBool expbool;

        /** Create a new condition
         */
        public Condition(RefTimePoint when, ExpBool cond) {
            this.when = when;
            expbool = cond;
        }

        /** Determines if the condition is applicable...
         */
        public boolean isApplicable(World world, State state, int[] varbinding) {
            // Evaluated against a single state with the action's bindings, whatever the time
            // point.
            return expbool.evaluate(world, state, varbinding);
        }
    }
