/*
 * Normal law of a given mean and standard deviation: samples scale a Gaussian draw of the shared
 * generator, while the CDF and its inverse go to a commons-math3 normal built once in the
 * constructor. Mean and median are both the given mean.
 */
package stats;

/**
 * Normal law; its CDF and inverse come from commons-math3.
 */
public class NormalDistribution extends Distribution
{
    private double mean;
    private double stddev;
    private org.apache.commons.math3.distribution.NormalDistribution law;

    public NormalDistribution(double mean, double stddev)
    {
        this.mean = mean;
        this.stddev = stddev;
        // law serves only the CDF and its inverse, since sample() draws from the shared generator
        // instead, so law is given no generator of its own.
        law = new org.apache.commons.math3.distribution.NormalDistribution(null, mean, stddev);
    }

    @Override
    public double sample()
    {
        return mean + stddev * random.nextGaussian();
    }

    @Override
    public double getMean()
    {
        return mean;
    }

    @Override
    public double getMedian()
    {
        return mean;
    }

    @Override
    public double getCumulativeProb(double x)
    {
        return law.cumulativeProbability(x);
    }

    @Override
    public double getInvCummulativeProb(double p)
    {
        return law.inverseCumulativeProbability(p);
    }

    @Override
    public DiscreteDistribution toDiscrete(double alignment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString()
    {
        return "Normal(" + mean + "," + stddev + ")";
    }
}
