package stats;

import java.util.Random;

/**
 * A probability law over the reals. Every law draws its samples from the one shared generator.
 */
public abstract class Distribution
{
    public static Random random = new Random();

    public abstract double sample();

    public abstract double getMean();

    public abstract double getMedian();

    /** Probability that a sample is at most x. */
    public abstract double getCumulativeProb(double x);

    /** The value whose cumulative probability is p. */
    public abstract double getInvCummulativeProb(double p);

    public abstract DiscreteDistribution toDiscrete(double alignment);
}
