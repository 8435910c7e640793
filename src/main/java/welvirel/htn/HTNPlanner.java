/*
 * Declares a package-private method that takes a world, a state and tasks.
 */
package welvirel.htn;

import welvirel.model.State;
import welvirel.model.Tasks;
import welvirel.model.World;

public class HTNPlanner {
  void generatePlan(World world, State state, Tasks tasks)
  {
  }
}
