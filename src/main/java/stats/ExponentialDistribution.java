/*
 * Exponential law of parameter rate: sample inverts the CDF on a uniform draw from the shared
 * generator, and mean, median and CDF follow closed forms. With rate 0.25 the mean is 4 and the
 * median 4·ln 2, about 2.77.
 */
package stats;

/**
 * Exponential law of the given rate: its mean is 1/rate.
 */
public class ExponentialDistribution extends Distribution
{
    private double rate;

    public ExponentialDistribution(double rate)
    {
        this.rate = rate;
    }

    @Override
    public double sample()
    {
        return getInvCummulativeProb(random.nextDouble());
    }

    @Override
    public double getMean()
    {
        return 1 / rate;
    }

    @Override
    public double getMedian()
    {
        return Math.log(2) / rate;
    }

    /**
     * 1 - e^(-rate*x) from 0 on, and 0 below.
     */
    @Override
    public double getCumulativeProb(double x)
    {
        return x < 0 ? 0.0 : 1 - Math.exp(-rate * x);
    }

    @Override
    public double getInvCummulativeProb(double p)
    {
        // Solves p = 1 - e^(-rate*x) for x: p = 1 - e^-1 with rate 0.25 gives 4, and p = 1 gives
        // infinity.
        return -Math.log(1 - p) / rate;
    }

    @Override
    public DiscreteDistribution toDiscrete(double alignment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString()
    {
        return "Exponential(" + rate + ")";
    }
}
