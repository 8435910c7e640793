/*
 * Models a continuous variable whose samples are the sum of its parents' samples, with each parent
 * weighted by how many times it was given. Parents are stored in a multiset, so passing x twice
 * stores x once with count 2 rather than as two entries. The preevaluate and evaluate passes walk
 * the multiset's entries in key order and add count times the parent's value at each index. The
 * definition string is built from the same entries.
 */
package welvirel.baynet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RandomVariableContSum extends RandomVariableCont {
  private TreeMultiSet<RandomVariableCont> variables = new TreeMultiSet<>();

  public RandomVariableContSum(Collection<RandomVariableCont> vars) {
    for (RandomVariableCont rv : vars) {
      variables.add(rv);
      parents.add(rv);
    }
  }

  public RandomVariableContSum(RandomVariableCont rv1, RandomVariableCont rv2) {
    variables.add(rv1);
    variables.add(rv2);
    parents.add(rv1);
    parents.add(rv2);
  }

  @Override
  public void preevaluate(int nbSampleInBN) {
    super.preevaluate(nbSampleInBN);
    for (int i = 0; i < samplesToCompare.length; i++) {
      // Zero starts the running sum at each index.
      samplesToCompare[i] = 0;
    }
    Iterator<Map.Entry<RandomVariableCont, AtomicInteger>> iter = variables.data.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<RandomVariableCont, AtomicInteger> e = iter.next();
      RandomVariableCont rv = e.getKey();
      int count = e.getValue().intValue();
      for (int i = 0; i < samplesToCompare.length; i++) {
        double v = rv.samplesToCompare[i];
        samplesToCompare[i] += v * count;
      }
    }

  }

  @Override
  public void evaluate(int nbSamples) {
    if (samples != null && samples.length == nbSamples)
      return;
    double[] samples = new double[nbSamples];

    for (int i = 0; i < samples.length; i++) {
      samples[i] = 0;
    }
    Iterator<Map.Entry<RandomVariableCont, AtomicInteger>> iter = variables.data.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<RandomVariableCont, AtomicInteger> e = iter.next();
      RandomVariableCont rv = e.getKey();
      int count = e.getValue().intValue();
      for (int i = 0; i < samples.length; i++) {
        double v = rv.samples[i];
        // For x counted twice and y once, with values 1.5 and 2 at index i, this gives 2*1.5+2 =
        // 5.
        samples[i] += v * count;
      }
    }

    evaluateStats(samples);
    this.samples = samples;
  }

  @Override
  public int compareDefTo(RandomVariable rv) {
    int d = getType().ordinal() - rv.getType().ordinal();
    if (d != 0)
      return d;
    RandomVariableContSum rv2 = (RandomVariableContSum) rv;
    // Sums of the same type compare by their multisets: first by entry count, then by keys and
    // counts in key order.
    return variables.compareTo(rv2.variables);
  }

  public Type getType() {
    return Type.ContSum;
  }

  @Override
  public String definitionString() {
    String def = "=";
    Iterator<Map.Entry<RandomVariableCont, AtomicInteger>> iter = variables.data.entrySet().iterator();
    boolean first = true;
    while (iter.hasNext()) {
      Map.Entry<RandomVariableCont, AtomicInteger> e = iter.next();
      RandomVariableCont rv = e.getKey();
      if (first)
        first = false;
      else
        def += "+";
      int count = e.getValue().intValue();
      if (count != 1) {
        // A count of 1 is left out, so x twice plus y prints as =2t3+t7 when their ids are 3 and
        // 7.
        def += count;
      }
      def += "t" + rv.id;
    }
    return def + "";
  }
}
