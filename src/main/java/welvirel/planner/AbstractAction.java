/*
 * Defines what an action does during planning. Subclasses decide whether it applies, produce the
 * successor state while adding to a Bayesian network, and give its duration and the valid-time
 * variables it waits on. The default helpers build time variables from these: start is the maximum
 * of the required times, duration is a root variable named by toString, and end is their sum. Cost
 * defaults to zero, and each instance receives a sequential id that ActionIDComparator orders by.
 */
package welvirel.planner;

import java.util.Comparator;
import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.baynet.RandomVariableContMax;
import welvirel.baynet.RandomVariableContRoot;
import welvirel.baynet.RandomVariableContSum;

import stats.ConstantDistribution;
import stats.Distribution;

public abstract class AbstractAction implements Comparable<AbstractAction>{

	
	public abstract AbstractState apply(AbstractWorld w,AbstractState state, BayesianNetwork bn);
	
	public abstract boolean isApplicable(AbstractWorld w,AbstractState state);
	
	public abstract Distribution getDuration(AbstractWorld w,AbstractState state);
	
	public Distribution getCost(AbstractWorld w,AbstractState state){
		return ConstantDistribution.ZERO;
	}
	
	public abstract TreeSet<RandomVariableCont> getRequiredValidTimes(AbstractWorld w, AbstractState state);
	
	public RandomVariableCont getStartTime(AbstractWorld w, AbstractState state, BayesianNetwork bn){
		// The variable that bn.add returns is used, not the one built here.
		return (RandomVariableCont)bn.add(new RandomVariableContMax(getRequiredValidTimes(w,state)));
	}
	
	public RandomVariableCont getDurationVar(AbstractWorld w, AbstractState state, BayesianNetwork bn){
		RandomVariableCont vardur = new RandomVariableContRoot(toString(), getDuration(w, state));
		vardur = (RandomVariableCont)bn.add(vardur);
		return vardur;
	}
	
	/** End time as the sum of the start time and the duration. */
	public RandomVariableCont getEndTime(AbstractWorld w, AbstractState state, BayesianNetwork bn){
		// Each call adds a fresh start variable and duration variable through the two helpers
		// above.
		return (RandomVariableCont)bn.add(new RandomVariableContSum(getStartTime(w, state, bn), getDurationVar(w, state, bn)));
	}
	
	/**
	 * Taken from a static counter at construction, so ids follow the order in which actions are
	 * created.
	 */
	public int id = nextID++;
	private static int nextID = 0;
	public static class ActionIDComparator implements Comparator<AbstractAction>{
		private static ActionIDComparator instance=null;
		
		@Override
		public int compare(AbstractAction o1, AbstractAction o2) {
			return o1.id-o2.id;
		}
		
		/**
		 * Lazily creates one shared comparator on first use.
		 */
		public static ActionIDComparator getInstance(){
			if(instance==null){
				instance = new ActionIDComparator();
			}
			return instance;
		}
	}
}
