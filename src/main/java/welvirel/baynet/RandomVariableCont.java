package welvirel.baynet;

import stats.SamplesDistribution;

/**
 * A continuous variable, known by its samples. The samples of all the variables of a network are
 * drawn together: sample i of a sum is the sum of the samples i of its parents.
 */
public abstract class RandomVariableCont extends RandomVariable {
  public double[] samples;
  public double[] samplesToCompare;

  public double mean;
  public double stddev;
  /** Value at the network's beta quantile. */
  public double value_icdf;

  public void preevaluate(int nbSampleInBN) {
    samplesToCompare = new double[nbSampleInBN];
  }

  /** Fills samples with nbSamples samples; the parents must already hold as many. */
  public abstract void evaluate(int nbSamples);

  /**
   * Sets mean, the population standard deviation and value_icdf from the samples. With beta 0.9
   * and 1000 samples, value_icdf is the 901st smallest.
   */
  protected void evaluateStats(double[] samples) {
    SamplesDistribution law = new SamplesDistribution(samples);
    mean = law.getMean();
    double sumsq = 0;
    for (double s : samples)
      sumsq += (s - mean) * (s - mean);
    stddev = Math.sqrt(sumsq / samples.length);
    value_icdf = law.getInvCummulativeProb(network.beta);
  }

  public boolean canSamplesBeUncached() {
    return true;
  }
}
