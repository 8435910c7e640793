/*
 * Holds a distribution on [min, max] as a table of cumulative probabilities at evenly spaced
 * points, so band i lies between entries i and i+1. The constructors fill the table from
 * densities, from given values, or by binning samples. Lookups interpolate linearly in both
 * directions, and sampling feeds a random probability into the inverse lookup. Per-band densities
 * come from the table on first use and are kept.
 */
package stats;

import java.util.Arrays;

public class DiscreteDistribution extends Distribution
{

    protected double min, max;
    protected double[] cumulative;
    protected double[] density;


    public DiscreteDistribution()
    {
        min = 0.0;
        max = 1.0;
        cumulative = new double[]{0,1};
        density = new double[]{1.0};
    }



    /**
     * @param cumuldata cumulative density data
     * @param density probability density table
     */
    public DiscreteDistribution(double x1, double x2, double[] cumuldata, double[] density)
    {
        min = x1;
        max = x2;
        assert (density != null) || (cumuldata != null && cumuldata.length >=0);
        cumulative = cumuldata;
        this.density = density;
        // With no table given, a running sum of the densities builds one that starts at 0:
        // {0.2,0.3,0.5} gives {0,0.2,0.5,1.0}. The last entry is the density total and is not
        // scaled to 1.
        if (cumulative == null) {
            cumulative = new double[density.length+1];
            cumulative[0] = 0.0;
            for(int i=0 ; i<density.length ; i++)
                cumulative[i+1] = cumulative[i]+density[i];
        }

        if (density != null)
            for(int i=0 ; i<density.length ; i++)
                assert density[i]>=0.0;
    }

    /**
     * @param cumuldata cumulative density data
     */
    public DiscreteDistribution(double x1, double x2, double[] cumuldata)
    {
        assert cumuldata.length >=0;
        min = x1;
        max = x2;
        // density stays null here; getDensity derives it from the table when it is first needed.
        cumulative = cumuldata;
    }

    public DiscreteDistribution(double[] samples, int nbBands)
    {
        // Sorting a copy leaves the caller's array in its own order.
        double[] sortedsamples = Arrays.copyOf(samples, samples.length);
        Arrays.sort(sortedsamples);
        min = sortedsamples[0];
        max = sortedsamples[sortedsamples.length-1];
        cumulative = new double[nbBands+1];
        cumulative[0] = 0.0;
        // s keeps its place from one band to the next because each limit is larger than the last.
        // Each entry is the fraction of samples strictly below its limit: {1,2,3,4} with 2 bands
        // has limit 2.5, which gives {0,0.5,1}.
        for(int i=1, s=0 ; i<nbBands ; i++) {
            double bornemax = min + (double)i/nbBands * (max-min);
            while (sortedsamples[s] < bornemax)
                s++;
            cumulative[i] = (double)s/samples.length;
        }
        cumulative[cumulative.length-1] = 1.0;
    }

    public DiscreteDistribution resample(double x1, double x2, int nbbands)
    {
        // nbbands bands need nbbands+1 entries, from x1 to x2 included.
        double[] data = new double[nbbands+1];
        for(int i=0 ; i<=nbbands ; i++)
            data[i] = getCumulativeProb(i*(x2-x1)/nbbands + x1);
        return new DiscreteDistribution(x1, x2, data);
    }

    public double[] getDensity()
    {
        // This returns the stored array itself, so writing into it changes this distribution.
        if (density != null)
            return density;
        density = new double[cumulative.length-1];
        for(int i=0 ; i<density.length ; i++)
            density[i] = cumulative[i+1] - cumulative[i];
        return density;
    }

    public double getCumulativeProb(double x)
    {
        // Maps x onto table positions. With min 0, max 10 and 6 entries, x=3 gives xn=1.5, which
        // is halfway between entries 1 and 2. Below min the result is the first entry, and from
        // max upward it is the last.
        double xn = (x-min)*(cumulative.length-1) / (max-min);
        if (xn < 0)
            return cumulative[0];
        int i = (int)Math.floor(xn);
        if (i >= cumulative.length-1)
            return cumulative[cumulative.length-1];
        double f = xn-i;
        return (1-f) * cumulative[i] + f * cumulative[i+1];
    }

    @Override
    public double getInvCummulativeProb(double prob)
    {
        // The binary search needs the table in non-decreasing order.
        int index = Arrays.binarySearch(cumulative,prob);
        if (index >=0)
            return 1.0 * index*(max-min) / (cumulative.length-1) + min;
        index = -index-1;
        if (index <= 0) return min;
        if (index >= cumulative.length) return max;
        // For the table {0,0.5,1} on [0,10], prob 0.25 gives insertion point 1 and fraction 0.5,
        // so the result is 10*(0.5/2) = 2.5.
        double fraction = (prob-cumulative[index-1]) / (cumulative[index]-cumulative[index-1]);
        return (max-min)*((index-1+fraction)/(cumulative.length-1)) + min;
    }




    @Override
    public double sample()
    {
        // Inverse-transform sampling through the inherited random.
        return getInvCummulativeProb(random.nextDouble());
    }

    @Override
    public double getMean()
    {
        // Each band spreads its probability evenly, so it counts at its middle; what lies below
        // the first entry counts at min and what lies above the last at max.
        double[] d = getDensity();
        double mean = cumulative[0]*min + (1-cumulative[cumulative.length-1])*max;
        for(int i=0 ; i<d.length ; i++)
            mean += d[i] * (min + (i+0.5)*(max-min)/d.length);
        return mean;
    }

    @Override
    public double getMedian()
    {
        return getInvCummulativeProb(0.5);
    }

    @Override
    public String toString()
    {
        String s = "Min=\t" + min+"\tMax=\t"+max+"\tbands=\t"+cumulative.length+"\n";
        s += "Cumulative Probability Table:\n";
        for(int i=0 ; i<cumulative.length ; i++)
            s+=cumulative[i] + "\t";
        s += "\n";
        s += "Density Probability Table:\n";
        // Fills density if it is still null, because the loop below reads the field directly.
        getDensity();
        for(int i=0 ; i<density.length ; i++)
            s+="\t"+ density[i];
        s+="\n";
        return s;
    }

    public DiscreteDistribution toDiscrete(double alignment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }



}
