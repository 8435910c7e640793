/*
 * Builds an exponential distribution from an expression for the average duration, evaluating that
 * expression on each call.
 */
package welvirel.model;

import stats.Distribution;
import stats.ExponentialDistribution;

public class ExpDistributionExponential extends ExpDistribution
{
    private Expression averageDuration;
    
    public ExpDistributionExponential(Expression averageduration)
    {
        this.averageDuration= averageduration;
    }
    
    public Distribution evaluate(World world, State state, int[] varbinding)
    {
        // The constructor receives the reciprocal of the average: an average of 4 gives 0.25, and
        // under double division an average of 0 gives infinity.
        return new ExponentialDistribution(1.0 / averageDuration.evaluate(world, state, varbinding));
    }
}
