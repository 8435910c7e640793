/*
 * Builds an empirical distribution from a set of samples. The values are copied and sorted once,
 * and the mean and population standard deviation come from one pass over the sums and the sums of
 * squares. Cumulative and inverse lookups work by position in the sorted array, and sampling picks
 * one stored value.
 */
package stats;

import java.util.Arrays;
import java.util.Collection;

public class SamplesDistribution extends Distribution
{
    
    private double[] sortedSamples;
    private double mean;
    private double stddev;

    public SamplesDistribution(Collection<Double> samples)
    {
        sortedSamples = new double[samples.size()];
        mean = 0.0;
        stddev = 0.0;

        int n = 0;
        for(Double s : samples) {
            sortedSamples[n++] = s;
            mean += s;
             stddev += s*s;
        }
        Arrays.sort(sortedSamples);
        mean /= samples.size();
        // Variance is the mean of the squares minus the square of the mean. For {1,2,3} that is
        // 14/3 - 4, about 0.667, so stddev is about 0.816.
        stddev = Math.sqrt(stddev / samples.size() - mean*mean);
    }


   public SamplesDistribution(double[] samples)
    {
        // The clone is sorted, so the caller's array keeps its order.
        sortedSamples = samples.clone();
        mean = 0.0;
        stddev = 0.0;

        int n = 0;
        for(double s : sortedSamples) {
            mean += s;
             stddev += s*s;
        }
        Arrays.sort(sortedSamples);
        mean /= sortedSamples.length;
        stddev = Math.sqrt(stddev / sortedSamples.length - mean*mean);
    }

    @Override
    public double sample()
    {
        // Each stored sample is equally likely by index, so a repeated value is picked in
        // proportion to its count.
        return sortedSamples[random.nextInt(sortedSamples.length)];
    }

    @Override
    public double getMean()
    {
        return mean;
    }

    @Override
    public double getMedian()
    {
        // For an even count this is the upper of the two middle values: {1,2,3,4} gives 3.
        return sortedSamples[sortedSamples.length/2];
    }

    /**
     * Fraction of samples below x. For {1,2,3}, x=2.5 gives insertion point 2, so the result is
     * 2/3; for {1,2,2,3}, x=2 gives 1/4.
     */
    @Override
    public double getCumulativeProb(double x)
    {
        int i=Arrays.binarySearch(sortedSamples, x);
        if (i>=0) {
            // The search may hit any of several equal samples: count from the first.
            while (i>0 && sortedSamples[i-1]==x)
                i--;
            return (double)i/sortedSamples.length;
        }
        else {
            i = -i-1;
            return (double)i/sortedSamples.length;
        }
    }

    @Override
    public double getInvCummulativeProb(double p)
    {
        // The index is floor(p*n): with 4 samples, p=0.5 gives index 2. At p=1 the index equals
        // the length, so it is clamped to the last sample.
        int i = (int)(p*sortedSamples.length);
        if (i>= sortedSamples.length)
            i = sortedSamples.length-1;
        return sortedSamples[i];
    }

    @Override
    public DiscreteDistribution toDiscrete(double alignment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    double[] getSamples()
    {
        // Returns the internal sorted array itself, not a copy.
        return sortedSamples;
    }
    
}
