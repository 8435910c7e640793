package welvirel.model0;

import java.util.Collection;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractSuccessorsGenerator;
import welvirel.planner.AbstractWorld;

public class SuccessorsGenerator extends AbstractSuccessorsGenerator
{	
	private AbstractWorld lastworld = null;
	private Collection<AbstractAction> allactions = null;
	
	/**
	 * The world's grounded actions, cached per world by identity, that the state allows. While
	 * the same world is passed, the goal is ignored.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized Collection<AbstractAction> getApplyableActions(BayesianNetwork en,
			AbstractWorld world, AbstractState state, AbstractGoal goal)
	{	
		if (lastworld != world)
		{
			allactions = world.instancierActions(goal);
			lastworld = world;
		}
		
		return applicableActions(world, state, allactions);
	}
}
