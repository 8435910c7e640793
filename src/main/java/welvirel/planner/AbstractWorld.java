/*
 * World contract: turns a goal into the collection of grounded actions the planner may use.
 */
package welvirel.planner;

import java.util.Collection;

public abstract class AbstractWorld {
	
	public abstract Collection<AbstractAction> instancierActions(AbstractGoal goal);

}
