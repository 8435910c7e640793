/*
 * Models a distribution that puts all of its probability on one value. Sampling, the mean, the
 * median and the inverse lookup all return that value, and the cumulative probability steps from 0
 * to 1 at it. ZERO is one shared instance at 0.0.
 */
package stats;

public class ConstantDistribution extends Distribution
{
    private double constant;

    public ConstantDistribution(double c)
    {
        constant = c;
    }


    @Override
    public double sample()
    {
        return constant;
    }

    @Override
    public double getMean()
    {
        return constant;
    }

    @Override
    public double getMedian()
    {
        return constant;
    }

    @Override
    public double getCumulativeProb(double x)
    {
        // An x equal to the constant already counts as reached, so getCumulativeProb(constant) is
        // 1.0 and any smaller x gives 0.0.
        return x < constant? 0.0 : 1.0;
    }

    @Override
    public double getInvCummulativeProb(double p)
    {
        return constant;
    }

    @Override
    public DiscreteDistribution toDiscrete(double alignment)
    {
        double x1 = constant - Math.IEEEremainder(constant, alignment);
        double x2 = constant + alignment;
        double[] cumuldata = new double[3];

        return null;
    }

    @Override
    public String toString()
    {
        return "" + constant;
    }

    public static final ConstantDistribution ZERO = new ConstantDistribution(0.0);
}
