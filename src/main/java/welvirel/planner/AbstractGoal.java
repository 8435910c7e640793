/*
 * Describes a planning goal: whether a state satisfies it, an evaluation against the Bayesian
 * network, an optimistic bound and a latest deadline. It also holds the last success probability
 * and sample outcomes, which stay NaN and null until subclasses assign them.
 */
package welvirel.planner;

import welvirel.baynet.BayesianNetwork;

public abstract class AbstractGoal {

	public abstract boolean isSatisfied(AbstractState state); 
	
	public abstract void evaluate(AbstractState state, BayesianNetwork bn);
	
	/**
	 * The default bound is 1.0 whatever the state.
	 */
	public double evaluateUpBound(AbstractWorld w,AbstractState s, BayesianNetwork bn){
		return 1.0;
	}
	
	/**
	 * Infinity by default, meaning no deadline.
	 */
	public double getLatestDeadline(){
		return Double.POSITIVE_INFINITY;
	}
	
	public double lastProbSuccess=Double.NaN;
	
	public boolean[] lastGoalTestSamples=null;

}
