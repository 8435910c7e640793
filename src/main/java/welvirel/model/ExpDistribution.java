/*
 * Base type for expressions that yield a probability distribution rather than a number.
 */
package welvirel.model;

import stats.Distribution;

    public abstract class ExpDistribution
    {
        public abstract Distribution evaluate(World world, State state, int[] varbinding);

    }
