/*
 * Builds a constant distribution from a numeric expression. The expression is evaluated on each
 * call, so the value can depend on the current state and variable binding.
 */
package welvirel.model;

import stats.ConstantDistribution;
import stats.Distribution;

public class ExpDistributionConstant extends ExpDistribution
{
    private Expression duration;
    
    public ExpDistributionConstant(Expression eduration)
    {
        this.duration= eduration;
    }
    
    public Distribution evaluate(World world, State state, int[] varbinding)
    {
        double d= duration.evaluate(world, state, varbinding);
        return new ConstantDistribution(d);
    }
}
