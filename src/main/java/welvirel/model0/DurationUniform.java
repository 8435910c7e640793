/*
 * Duration spread uniformly between two expression values, evaluated on the state and bindings at
 * each call and passed as minimum then maximum.
 */
package welvirel.model0;

import stats.Distribution;
import stats.UniformDistribution;

    /**
     * Represents an uniform time distribution
     */
    public class DurationUniform extends Duration {
        
        private Expression minimum, maximum;

        public DurationUniform(Expression min, Expression max) {
            minimum = min;
            maximum = max;
        }

        @Override
        public Distribution evaluate(World world, State state, int[] varbinding) {
            // Example: expressions giving 3 and 7 yield a uniform distribution from 3 to 7.
            double min = this.minimum.evaluate(world, state, varbinding);
            double max = this.maximum.evaluate(world, state, varbinding);
            return new UniformDistribution(min, max);
        }
    }
