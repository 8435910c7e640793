/*
 * Exercises BayesianNetwork and its continuous variables on x ~ N(10,2), y ~ N(11,2) and their
 * sum, which JUnit builds anew for each test. The tests check that equal definitions share one
 * variable, sample-by-sample sums, minima and maxima, re-estimation when the sample count changes,
 * the zero constant, per-variable statistics and the text TestBN prints.
 */
package welvirel.baynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import stats.NormalDistribution;
import stats.UniformDistribution;

public class BayesianNetworkTest {

  private final BayesianNetwork bn = new BayesianNetwork();
  private final RandomVariableCont x = (RandomVariableCont) bn.add(new RandomVariableContRoot("x", new NormalDistribution(10, 2)));
  private final RandomVariableCont y = (RandomVariableCont) bn.add(new RandomVariableContRoot("y", new NormalDistribution(11, 2)));
  private final RandomVariableCont sum = (RandomVariableCont) bn.add(new RandomVariableContSum(x, y));

  @Test
  public void testBNPrintsTheLawsOfItsVariables() {
    // System.out is swapped for a buffer and restored in finally, even when TestBN.main throws.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes));
    try {
      TestBN.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    double[][] stats = new double[4][];
    // The first four µ/σ pairs in print order are expected near N(10,2), mean 10 with σ 4, a mean
    // above both, and mean 20 with σ √20.
    Matcher m = Pattern.compile("µ=(\\S+); σ=(\\S+)").matcher(bytes.toString());
    for (int i = 0; i < 4; i++) {
      assertTrue(m.find());
      stats[i] = new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
    }
    assertEquals(10, stats[0][0], 0.5);
    assertEquals(2, stats[0][1], 0.3);
    assertEquals(10, stats[1][0], 0.8);
    assertEquals(4, stats[1][1], 0.5);
    assertTrue(stats[2][0] > stats[0][0] && stats[2][0] > stats[1][0]);
    assertEquals(20, stats[3][0], 1);
    assertEquals(Math.sqrt(20), stats[3][1], 0.6);
  }

  @Test
  public void anEqualDefinitionGivesTheFirstVariable() {
    int nbVars = bn.getNbRanVars();

    assertSame(x, bn.add(new RandomVariableContRoot("x", new NormalDistribution(10, 2))));
    // Sum(y, x) matches Sum(x, y): the definition ignores the parents' order, and no variable is
    // added.
    assertSame(sum, bn.add(new RandomVariableContSum(y, x)));
    assertEquals(nbVars, bn.getNbRanVars());

    RandomVariable max = bn.add(new RandomVariableContMax(x, y));
    assertNotSame(sum, max);
    // Same parents but another type, so a new variable with its own id.
    assertTrue(max.compareTo(sum) != 0);
    assertEquals("t" + sum.id + "=t" + x.id + "+t" + y.id, sum.toString());
    assertEquals("t" + max.id + "=Max(t" + x.id + ",t" + y.id + ")", max.toString());
  }

  @Test
  public void sumMinAndMaxWorkSampleBySample() {
    RandomVariableCont min = (RandomVariableCont) bn.add(new RandomVariableContMin(x, y));
    RandomVariableCont max = (RandomVariableCont) bn.add(new RandomVariableContMax(Arrays.asList(x, y)));

    assertEquals(bn.nbSamples, sum.samples.length);
    for (int i = 0; i < bn.nbSamples; i++) {
      assertEquals(x.samples[i] + y.samples[i], sum.samples[i], 1e-9);
      // Min and max copy a parent's sample, so they must match exactly; the sum allows rounding.
      assertEquals(Math.min(x.samples[i], y.samples[i]), min.samples[i], 0);
      assertEquals(Math.max(x.samples[i], y.samples[i]), max.samples[i], 0);
    }
  }

  @Test
  public void estimateResamplesParentsFirstWhenTheCountChanges() {
    // A new nbSamples makes every stored length stale, so estimate redraws x and y before adding
    // them into sum.
    bn.nbSamples = 50;
    bn.estimate(sum);
    assertEquals(50, x.samples.length);
    for (int i = 0; i < 50; i++)
      assertEquals(x.samples[i] + y.samples[i], sum.samples[i], 1e-9);
  }

  @Test
  public void zeroIsTheConstantStart() {
    RandomVariableCont zero = bn.getZero();
    assertSame(zero, bn.getZero());
    assertEquals(bn.nbSamples, zero.samples.length);
    for (double s : zero.samples)
      assertEquals(0, s, 0);
    RandomVariableCont later = (RandomVariableCont) bn.add(new RandomVariableContMax(zero, x));
    for (int i = 0; i < bn.nbSamples; i++)
      assertEquals(Math.max(0, x.samples[i]), later.samples[i], 0);
  }

  @Test
  public void valueIcdfIsTheBetaQuantile() {
    // beta is read when a variable is evaluated, which add does, so it must be set before u is
    // added. With 1000 samples and beta 0.8 the quantile is sorted[800], the 801st smallest.
    bn.beta = 0.8;
    RandomVariableCont u = (RandomVariableCont) bn.add(new RandomVariableContRoot("u", new UniformDistribution(0, 100)));
    double[] sorted = u.samples.clone();
    Arrays.sort(sorted);
    assertEquals(sorted[800], u.value_icdf, 0);
    assertEquals(80, u.value_icdf, 5);

    double mean = 0;
    for (double s : u.samples)
      mean += s / u.samples.length;
    assertEquals(mean, u.mean, 1e-9);
    // σ of U(0,100) is 100/√12 ≈ 28.87, in the population form evaluateStats computes.
    assertEquals(100 / Math.sqrt(12), u.stddev, 3);
  }
}
