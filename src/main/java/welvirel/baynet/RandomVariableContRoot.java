/*
 * Models a root continuous variable drawn from a fixed distribution and identified by a comparable
 * key. With one sample it uses the distribution's mean; otherwise it takes independent draws.
 */
package welvirel.baynet;

import stats.Distribution;

public class RandomVariableContRoot extends RandomVariableCont {
  private Distribution distribution;
  protected Object key;

  public RandomVariableContRoot(Object nom, Distribution d) {
    key = nom;
    distribution = d;
  }

  @Override
  public int compareDefTo(RandomVariable rv) {
    int d = getType().ordinal() - rv.getType().ordinal();
    if (d != 0)
      return d;
    RandomVariableContRoot co = (RandomVariableContRoot) rv;
    // Keys are cast to Comparable, so the keys of both roots must be mutually comparable, as the
    // strings in TestBN are.
    return ((Comparable) key).compareTo(co.key);
  }

  @Override
  public synchronized void preevaluate(int nbSampleInBN) {
    super.preevaluate(nbSampleInBN);
    if (samplesToCompare.length == 1) {
      samplesToCompare[0] = distribution.getMean();
    } else {
      for (int i = 0; i < samplesToCompare.length; i++) {
        samplesToCompare[i] = distribution.sample();
      }
    }
  }

  @Override
  public synchronized void evaluate(int nbSamples) {
    // An array of the requested length is reused; any other length triggers fresh draws.
    if (samples != null && samples.length == nbSamples)
      return;
    double[] samples = new double[nbSamples];
    if (samples.length == 1)
      samples[0] = distribution.getMean();
    else {
      for (int i = 0; i < samples.length; i++) {
        samples[i] = distribution.sample();
      }
    }
    evaluateStats(samples);
    // Stats are computed before the field is set, so the cached array is replaced only once it is
    // complete.
    this.samples = samples;
  }

  public Type getType() {
    return Type.ContRoot;
  }

  @Override
  public boolean canSamplesBeUncached() {
    return false;
  }

  @Override
  public String definitionString() {
    return "~" + distribution;
  }
}
