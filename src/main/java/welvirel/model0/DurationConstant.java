/*
 * Duration whose expression is evaluated for the given state and bindings and wrapped as a
 * constant distribution, so it is fixed for that state but may differ between states.
 */
package welvirel.model0;

import stats.ConstantDistribution;
import stats.Distribution;

    /**
     * Represents a constant duration
     */
    public class DurationConstant extends Duration {
        
        private Expression duration;

        public DurationConstant(Expression eduration) {
            duration = eduration;
        }

        
        @Override
        public Distribution evaluate(World world, State state, int[] varbinding) {
            double d = duration.evaluate(world, state, varbinding);
            return new ConstantDistribution(d);
        }
    }
