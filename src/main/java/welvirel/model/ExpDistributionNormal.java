/*
 * Builds a normal distribution from a mean expression and a standard deviation expression. Both
 * are evaluated against the given world, state and binding on each call, mean first, and each call
 * returns a new distribution.
 */
package welvirel.model;

import stats.Distribution;
import stats.NormalDistribution;

public class ExpDistributionNormal extends ExpDistribution
{
    private Expression mean;
    private Expression stddev;
    
    public ExpDistributionNormal(Expression mean, Expression stddev)
    {
        this.mean= mean;
        this.stddev= stddev;
    }
    
    public Distribution evaluate(World world, State state, int[] varbinding)
    {
        double dmean= mean.evaluate(world, state, varbinding);
        double dstddev= stddev.evaluate(world, state, varbinding);
        
        return new NormalDistribution(dmean, dstddev);
    }
}
