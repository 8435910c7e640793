package welvirel.baynet;

import java.util.TreeMap;

import stats.ConstantDistribution;

/**
 * Holds the time and cost variables of a planning problem, one per definition, each known by
 * nbSamples samples drawn together. add and estimate are synchronized, so planner threads can share
 * one network.
 */
public class BayesianNetwork {
  public int nbSamples = 1000;
  /** Quantile of value_icdf, read when a variable is evaluated. */
  public double beta = 0.9;
  public int nbVarEvaluations = 0;

  /** Each variable of the network under its definition. */
  private TreeMap<RandomVariable, RandomVariable> variables = new TreeMap<RandomVariable, RandomVariable>(
      (rv1, rv2) -> rv1.compareDefTo(rv2));

  private RandomVariableCont zero;

  public BayesianNetwork() {
    zero = (RandomVariableCont) add(new RandomVariableContRoot("zero", ConstantDistribution.ZERO));
  }

  /**
   * Returns the network's variable with the definition of rv: the one already there, else rv, then
   * numbered and evaluated. Its parents must be variables of the network.
   */
  public synchronized RandomVariable add(RandomVariable rv) {
    RandomVariable known = variables.get(rv);
    if (known != null)
      return known;
    rv.id = variables.size();
    rv.network = this;
    variables.put(rv, rv);
    estimate((RandomVariableCont) rv);
    return rv;
  }

  /** Makes sure rv, and before it its parents, hold nbSamples samples. */
  public synchronized void estimate(RandomVariableCont rv) {
    if (rv.samples != null && rv.samples.length == nbSamples)
      return;
    for (RandomVariable parent : rv.parents)
      estimate((RandomVariableCont) parent);
    rv.evaluate(nbSamples);
    nbVarEvaluations++;
  }

  public int getNbRanVars() {
    return variables.size();
  }

  /** The constant 0, start of every plan and cost of no action. */
  public RandomVariableCont getZero() {
    return zero;
  }
}
