/*
 * Builds a uniform distribution from a minimum expression and a maximum expression. Both are
 * evaluated on each call against the given world, state and binding, minimum first, and each call
 * returns a new distribution.
 */
package welvirel.model;

import stats.Distribution;
import stats.UniformDistribution;

public class ExpDistributionUniform extends ExpDistribution
{
    private Expression minimum;
    private Expression maximum;
    
    public ExpDistributionUniform(Expression min, Expression max)
    {
        this.minimum= min;
        this.maximum= max;
    }
    
    public Distribution evaluate(World world, State state, int[] varbinding)
    {
        double min= minimum.evaluate(world, state, varbinding);
        double max= maximum.evaluate(world, state, varbinding);
        
        return new UniformDistribution(min, max);
    }
}
