/*
 * Maximum of a set of parent variables, taken sample by sample so that sample i stays aligned with
 * sample i of every other variable of the network. The parents are kept twice: in a TreeSet
 * ordered by network id, which drops duplicates and fixes the order used for comparing and
 * printing, and in the inherited parents list that BayesianNetwork.estimate walks before
 * evaluating this one.
 */
package welvirel.baynet;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Takes the maximum of its parents sample by sample, as {@link RandomVariableContMin} takes the
 * minimum.
 */
public class RandomVariableContMax extends RandomVariableCont {
  public TreeSet<RandomVariableCont> variables = new TreeSet<RandomVariableCont>();

  public RandomVariableContMax(Collection<RandomVariableCont> vars) {
    variables.addAll(vars);
    parents.addAll(vars);
  }

  public RandomVariableContMax(RandomVariableCont rv1, RandomVariableCont rv2) {
    variables.add(rv1);
    variables.add(rv2);
    parents.add(rv1);
    parents.add(rv2);
  }

  @Override
  public void preevaluate(int nbSampleInBN) {
    super.preevaluate(nbSampleInBN);

    for (int i = 0; i < samplesToCompare.length; i++) {
      samplesToCompare[i] = Integer.MIN_VALUE;
    }
    // Each parent's samplesToCompare must already hold nbSampleInBN values.
    for (RandomVariableCont rv : variables) {
      for (int i = 0; i < samplesToCompare.length; i++) {
        double v = rv.samplesToCompare[i];
        if (v > samplesToCompare[i])
          samplesToCompare[i] = v;
      }
    }
  }

  @Override
  public void evaluate(int nbSamples) {
    if (samples != null && samples.length == nbSamples)
      return;
    // A local array is filled and stored only after evaluateStats has run, so samples never holds
    // a partly computed maximum.
    double[] samples = new double[nbSamples];

    for (int i = 0; i < samples.length; i++) {
      samples[i] = Integer.MIN_VALUE;
    }
    for (RandomVariableCont rv : variables) {
      for (int i = 0; i < samples.length; i++) {
        double v = rv.samples[i];
        if (v > samples[i])
          samples[i] = v;
      }
    }

    evaluateStats(samples);
    this.samples = samples;
  }

  @Override
  public int compareDefTo(RandomVariable rv) {
    // Definitions order by type first, then by parent count, then by parent ids in ascending
    // order; Max(x,y) and Max(y,x) therefore compare equal and the network keeps only the first.
    int d = getType().ordinal() - rv.getType().ordinal();
    if (d != 0)
      return d;
    if (rv instanceof RandomVariableCont) {
      RandomVariableContMax rvem2 = (RandomVariableContMax) rv;
      d = variables.size() - rvem2.variables.size();
      if (d != 0)
        return d;

      Iterator<RandomVariableCont> i1 = variables.iterator();
      Iterator<RandomVariableCont> i2 = rvem2.variables.iterator();
      while (i1.hasNext()) {
        RandomVariableCont e1 = i1.next();
        RandomVariableCont e2 = i2.next();
        d = e1.compareTo(e2);
        if (d != 0)
          return d;
      }
    }
    return 0;
  }

  @Override
  public Type getType() {
    return Type.ContMax;
  }

  @Override
  public String definitionString() {
    // Ids come out ascending, e.g. "=Max(t1,t2)".
    String def = "=Max(";
    boolean first = true;
    for (Iterator<RandomVariableCont> iter = variables.iterator(); iter.hasNext();) {
      RandomVariable r = iter.next();
      if (first)
        first = false;
      else
        def += ",";
      def += "t" + r.id;
    }
    return def + ")";
  }
}
