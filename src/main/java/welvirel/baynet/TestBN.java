/*
 * Builds two normal root variables, their maximum and their sum in a Bayesian network, then prints
 * each one's mean and standard deviation. Each variable is added and estimated before any variable
 * built from it is created.
 */
package welvirel.baynet;

import stats.NormalDistribution;

public class TestBN {

  public static void main(String[] args) {
    BayesianNetwork bn = new BayesianNetwork();

    RandomVariableCont x = new RandomVariableContRoot("x", new NormalDistribution(10, 2));
    bn.add(x);
    bn.estimate(x);

    RandomVariableContRoot y = new RandomVariableContRoot("y", new NormalDistribution(10, 4));
    bn.add(y);
    bn.estimate(y);

    RandomVariableContMax z = new RandomVariableContMax(x, y);
    bn.add(z);
    bn.estimate(z);

    RandomVariableContSum xy = new RandomVariableContSum(x, y);
    bn.add(xy);
    bn.estimate(xy);

    System.out.println("x: µ=" + x.mean + "; σ=" + x.stddev);
    System.out.println("y: µ=" + y.mean + "; σ=" + y.stddev);
    System.out.println("z: µ=" + z.mean + "; σ=" + z.stddev);
    System.out.println("x+y: µ=" + xy.mean + "; σ=" + xy.stddev);
  }
}
