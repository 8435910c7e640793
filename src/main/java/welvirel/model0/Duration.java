package welvirel.model0;

import stats.Distribution;

    /**
     * A duration for an action.
     */
    abstract public class Duration {

        /**
         * Evaluated per state and binding, so the result may vary between states.
         */
        abstract public Distribution evaluate(World world, State state, int[] varbinding);
    }
