/*
 * Duration drawn from a normal distribution whose mean and standard deviation are expressions
 * evaluated on the state and action bindings at each call.
 */
package welvirel.model0;

import stats.Distribution;
import stats.NormalDistribution;

    /**
     * Represents a normal time distribution
     */
    public class DurationNormal extends Duration {
        
        private Expression mean, stddev;

        public DurationNormal(Expression mean, Expression stddev) {
            this.mean = mean;
            this.stddev = stddev;
        }

        @Override
        public Distribution evaluate(World world, State state, int[] varbinding) {
            // Example: expressions giving 10 and 2 yield a normal distribution with mean 10 and
            // standard deviation 2.
            double dmean = this.mean.evaluate(world, state, varbinding);
            double dstddev = this.stddev.evaluate(world, state, varbinding);
            return new NormalDistribution(dmean, dstddev);
        }

    }
