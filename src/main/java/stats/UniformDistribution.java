/*
 * Uniform law over [min, max]: sample scales a uniform draw of the shared generator to the
 * interval, and the inverse CDF is the same linear map. Mean and median are both the midpoint; for
 * [8,12] that is 10.
 */
package stats;

/**
 * Uniform law over [min, max].
 */
public class UniformDistribution extends Distribution
{
    private double min;
    private double max;

    public UniformDistribution(double min, double max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public double sample()
    {
        return min + (max - min) * random.nextDouble();
    }

    @Override
    public double getMean()
    {
        return (min + max) / 2;
    }

    @Override
    public double getMedian()
    {
        return (min + max) / 2;
    }

    /**
     * 0 below min, 1 from max on, linear between: for [8,12], x=9 gives 0.25.
     */
    @Override
    public double getCumulativeProb(double x)
    {
        if (x < min)
            return 0.0;
        if (x >= max)
            return 1.0;
        return (x - min) / (max - min);
    }

    @Override
    public double getInvCummulativeProb(double p)
    {
        // Inverts the linear CDF without clamping p: for [8,12], p = 0.75 gives 8 + 0.75·4 = 11.
        return min + p * (max - min);
    }

    @Override
    public DiscreteDistribution toDiscrete(double alignment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString()
    {
        return "Uniform(" + min + "," + max + ")";
    }
}
