package welvirel.baynet;

import java.util.ArrayList;

/**
 * A variable of a {@link BayesianNetwork}. Variables order by their number in the network, so two
 * of them compare equal only when they are the same variable of the network; compareDefTo compares
 * definitions instead.
 */
public abstract class RandomVariable implements Comparable<RandomVariable> {
  public enum Type {
    ContRoot, ContSum, ContMin, ContMax
  }

  /** Number given by the network that holds the variable. */
  public int id = -1;

  /** Network that numbered the variable; null until it is added. */
  protected BayesianNetwork network;

  protected ArrayList<RandomVariable> parents = new ArrayList<RandomVariable>();

  public int getID() {
    return id;
  }

  public abstract int compareDefTo(RandomVariable rv);

  public abstract Type getType();

  /** The definition, as it follows the name: "=t1+t2", "=Max(t1,t2)" or "~law". */
  public abstract String definitionString();

  @Override
  public int compareTo(RandomVariable rv) {
    return Integer.compare(id, rv.id);
  }

  @Override
  public String toString() {
    return "t" + id + definitionString();
  }
}
