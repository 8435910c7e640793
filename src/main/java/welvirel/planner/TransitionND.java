package welvirel.planner;

/** Temporary class used to return the possible transitions of a non-deterministic model.  */
public class TransitionND {
	
	/**
	 * This holds one successor state and the probability of reaching it; the fields are read
	 * within the package.
	 */
	public TransitionND(AbstractState s,double p) {
		state = s;
		probability = p;
	}
	protected AbstractState state; 
	protected double probability;

}
