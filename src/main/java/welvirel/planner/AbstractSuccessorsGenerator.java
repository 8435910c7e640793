/*
 * Builds successor states. It asks the subclass which actions to try, applies each one to the
 * state, and pairs each resulting state with the action that produced it. A null result from apply
 * drops that action. applicableActions lets subclasses filter a candidate collection by
 * isApplicable.
 */
package welvirel.planner;

import java.util.Collection;
import java.util.LinkedList;

import welvirel.baynet.BayesianNetwork;

public abstract class AbstractSuccessorsGenerator {

	/**
	 * Successors keep the order in which the subclass returned the actions.
	 */
	public Collection<Successor> generateSucessors(BayesianNetwork bn, AbstractWorld world, AbstractState state, AbstractGoal goal){
		
		LinkedList<Successor> sstates = new LinkedList<Successor>();
		Collection<AbstractAction> as = getApplyableActions(bn,world, state,goal);
		
		for(AbstractAction action:as){
			AbstractState newstate = action.apply(world, state,bn);
			if(newstate!=null){
				sstates.add(new Successor(newstate,action));
			}
		}
		return sstates;
	}
	
	public abstract Collection<AbstractAction> getApplyableActions(BayesianNetwork bn,AbstractWorld world, AbstractState state, AbstractGoal goal);
	
	/**
	 * The actions among the given ones that the state allows.
	 */
	protected Collection<AbstractAction> applicableActions(AbstractWorld world, AbstractState state, Collection<AbstractAction> actions){
		// Keeps the input order of the actions that pass the test.
		LinkedList<AbstractAction> applicable = new LinkedList<AbstractAction>();
		for(AbstractAction action : actions)
			if(action.isApplicable(world, state))
				applicable.add(action);
		return applicable;
	}
	
	/**
	 * Inner class, so each instance belongs to a generator.
	 */
	public class Successor{
		public AbstractState state;
		public AbstractAction action;
		
		public Successor(AbstractState s, AbstractAction a){
			state=s;
			action=a;
		}
		
	}
	
}
