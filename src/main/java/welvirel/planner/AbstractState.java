/*
 * Search state that carries random variables for elapsed time, action cost and total cost. It also
 * has fields for its parent state, the action that produced it, search values f, g and h, and
 * depth. Subclasses supply cloning, the set of valid-time variables and an ordering of their core
 * contents.
 */
package welvirel.planner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;

public abstract class AbstractState implements Cloneable,Comparable<AbstractState>{
	public RandomVariableCont maxTime;
	public RandomVariableCont costActions;
	public RandomVariableCont costTotal;
	
	protected AbstractState parent;
	protected AbstractAction lastaction;
	
	protected double f;
	protected double g;
	protected double h;
	
	protected int depth;
	
	public AbstractState(){}
	
	/**
	 * Copies only the three variable references; the parent, last action, search values and depth
	 * stay at their defaults.
	 */
	public AbstractState(AbstractState other){
		maxTime = other.maxTime;
		costActions = other.costActions;
		costTotal = other.costTotal;
	}
	
	public void initRanVars(RandomVariableCont defaultTime,RandomVariableCont zeroCost){
		maxTime = defaultTime;
		costActions = zeroCost;
		// Total cost starts from the default time variable, the same one used for maxTime.
		costTotal = defaultTime;
	}
	
	/**
	 * By default, waiting yields no observation transitions.
	 */
	public Collection<TransitionND> observe(RandomVariableCont waitTo, BayesianNetwork bn){
		return new ArrayList<TransitionND>();
	}
	
	public Collection<RandomVariableCont> getTimesObservables(){
		return new ArrayList<RandomVariableCont>();
	}
	
	@Override
	public abstract AbstractState clone();
	
	public abstract Set<RandomVariableCont> getAllValidTimeVars();
	
	public abstract int compareKernelTo(AbstractState other);
	
}
