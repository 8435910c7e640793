/*
 * Checks each law of the stats package against closed-form values: means, medians, CDF and inverse
 * CDF points, plus sample means over 20000 draws from the shared generator. It also checks the
 * table-based and sample-based laws on small hand-worked inputs, and the gnuplot exporter's output
 * line by line.
 */
package stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DistributionsTest
{
    /**
     * Tolerance for values computed in closed form; sampled means get wider ones.
     */
    private static final double EPS = 1e-9;

    /** Mean of n samples drawn from d. */
    private static double sampleMean(Distribution d, int n)
    {
        double sum = 0;
        for (int i = 0; i < n; i++)
            sum += d.sample();
        return sum / n;
    }

    @Test
    public void normalLaw()
    {
        NormalDistribution d = new NormalDistribution(10, 2);
        assertEquals(10, d.getMean(), EPS);
        assertEquals(10, d.getMedian(), EPS);
        assertEquals(0.5, d.getCumulativeProb(10), EPS);
        // 12 is one standard deviation above 10, where the standard normal CDF is about 0.8413447.
        assertEquals(0.8413447, d.getCumulativeProb(12), 1e-6);
        assertEquals(12, d.getInvCummulativeProb(0.8413447461), 1e-6);
        // The standard error here is 2/√20000 ≈ 0.014, so 0.1 leaves a wide margin for the random
        // draws.
        assertEquals(10, sampleMean(d, 20000), 0.1);
        assertEquals("Normal(10.0,2.0)", d.toString());
    }

    @Test
    public void uniformLaw()
    {
        UniformDistribution d = new UniformDistribution(8, 12);
        assertEquals(10, d.getMean(), EPS);
        assertEquals(10, d.getMedian(), EPS);
        assertEquals(0, d.getCumulativeProb(7), EPS);
        // (9 - 8) / (12 - 8) = 0.25; 12 itself, at max, gives 1.
        assertEquals(0.25, d.getCumulativeProb(9), EPS);
        assertEquals(1, d.getCumulativeProb(12), EPS);
        assertEquals(11, d.getInvCummulativeProb(0.75), EPS);
        for (int i = 0; i < 1000; i++) {
            double s = d.sample();
            assertTrue(s >= 8 && s <= 12);
        }
        assertEquals(10, sampleMean(d, 20000), 0.1);
    }

    @Test
    public void exponentialLaw()
    {
        ExponentialDistribution d = new ExponentialDistribution(0.25);
        assertEquals(4, d.getMean(), EPS);
        assertEquals(4 * Math.log(2), d.getMedian(), EPS);
        assertEquals(0, d.getCumulativeProb(-1), EPS);
        assertEquals(1 - Math.exp(-1), d.getCumulativeProb(4), EPS);
        // -ln(e^-1) / 0.25 = 4, the inverse of the point above.
        assertEquals(4, d.getInvCummulativeProb(1 - Math.exp(-1)), EPS);
        assertEquals(0.5, d.getCumulativeProb(d.getMedian()), EPS);
        // The standard deviation equals the mean, 4, so the standard error is about 0.028.
        assertEquals(4, sampleMean(d, 20000), 0.15);
    }

    @Test
    public void constantLawIsAStep()
    {
        ConstantDistribution d = new ConstantDistribution(3);
        assertEquals(0, d.getCumulativeProb(2.9), EPS);
        assertEquals(1, d.getCumulativeProb(3), EPS);
        assertEquals(3, d.getInvCummulativeProb(0.2), EPS);
        assertEquals(3, d.sample(), EPS);
    }

    @Test
    public void discreteLawInterpolatesItsTable()
    {
        DiscreteDistribution d = new DiscreteDistribution(0, 10, null, new double[]{0.2, 0.5, 0.3});
        // Three bands of width 10/3: 5 lies halfway through the second, so 0.2 + 0.5·0.5 = 0.45.
        assertEquals(0.45, d.getCumulativeProb(5), EPS);
        assertEquals(0, d.getCumulativeProb(-1), EPS);
        assertEquals(1, d.getCumulativeProb(10), EPS);
        assertEquals(5, d.getInvCummulativeProb(0.45), EPS);
        // 0.2 is the whole first band, which ends at 10/3.
        assertEquals(10.0 / 3, d.getInvCummulativeProb(0.2), EPS);
        assertEquals(0.5, d.getDensity()[1], EPS);

        DiscreteDistribution fromSamples = new DiscreteDistribution(new double[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10}, 2);
        assertEquals(0.5, fromSamples.getCumulativeProb(5), EPS);

        DiscreteDistribution resampled = d.resample(0, 10, 2);
        assertEquals(0.45, resampled.getCumulativeProb(5), EPS);
        assertEquals(1, resampled.getCumulativeProb(10), EPS);

        // Bands [0,5] and [5,10]: the mean 0.8*2.5 + 0.2*7.5 lies above the median 3.125.
        assertEquals(3.5, new DiscreteDistribution(0, 10, null, new double[]{0.8, 0.2}).getMean(), EPS);
    }

    @Test
    public void samplesLawCountsItsSamples()
    {
        SamplesDistribution d = new SamplesDistribution(new double[]{3, 1, 2});
        assertEquals(2, d.getMean(), EPS);
        assertEquals(2, d.getMedian(), EPS);
        // Two of the three samples, 1 and 2, lie below 2.5.
        assertEquals(2.0 / 3, d.getCumulativeProb(2.5), EPS);
        // At a sample's own value only the samples strictly below it count: 1 of 3.
        assertEquals(1.0 / 3, d.getCumulativeProb(2), EPS);
        assertEquals(2, d.getInvCummulativeProb(0.5), EPS);
        // p = 1 gives the largest sample.
        assertEquals(3, d.getInvCummulativeProb(1), EPS);
        // One sample of five lies below 2, whichever equal sample the search hits.
        assertEquals(0.2, new SamplesDistribution(new double[]{1, 2, 2, 2, 3}).getCumulativeProb(2), EPS);
    }

    @Test
    public void exporterWritesOneRowEveryFiveUnits() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SamplesDistribution[] vars = {
            new SamplesDistribution(new double[]{1, 2, 3, 12}),
            new SamplesDistribution(new double[]{6, 7})};
        // Rows go every 5 units from 0, so x = 0, 5 and 10 follow two opening lines and the
        // header.
        new DistsExporter().exportCDF_ToGnuPlotDat(vars, new PrintStream(bytes));

        String[] lines = bytes.toString().split("\\R");
        assertEquals("#x\tt0\tt1", lines[2]);
        assertEquals(6, lines.length);
        assertEquals("0.0\t0.0\t0.0", lines[3]);
        // At 5, three of t0's four samples (1, 2, 3) lie below, and none of t1's.
        assertEquals("5.0\t0.75\t0.0", lines[4]);
        assertEquals("10.0\t0.75\t1.0", lines[5]);
    }
}
