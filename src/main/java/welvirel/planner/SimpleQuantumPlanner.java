/*
 * Plans over a Bayesian-network state model with labeled real-time dynamic programming.
 * generatePolicy seeds the table with the initial state, then runs runThread on the calling thread
 * plus nbMaxThreads-1 worker threads. Each trial walks forward from the initial state, following
 * the successor that updateState picks until it returns null, then re-updates the visited states
 * in reverse order. updateState is synchronized on the planner; it backs up the value over action
 * and observation options and marks states solved. All threads share the states map, the counters
 * and the fields saved by generatePolicy, which must run before any trial.
 */
package welvirel.planner;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.TreeMap;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.util.Sample;

/** Implement LRTDP algorithm for the cost-to-go formulation of Quantum MDPs. */
public class SimpleQuantumPlanner extends Planner {

	/**
	 * Picks which unsolved outcome of an observation option the next trial step follows.
	 */
	public Random random = new Random();
	
	/** The maximum number of trials for the search */
	public int nbMaxTrials = Integer.MAX_VALUE;
	public double epsillon = 0.00001;
	
	// --- Temporary variables used  by the algorithm:
	private AbstractWorld world;
	/**
	 * These are set by generatePolicy before any trial thread starts, and read by runThread and
	 * updateState.
	 */
	private AbstractState s0;
	private AbstractGoal goal;
	private AbstractHeuristic heuristic;
	private AbstractSuccessorsGenerator succsgen;
	private BayesianNetwork bn;

	/** Results */
	public int nbSolved = 0;
	/**
	 * Counts finished trials across all threads; it is compared with nbMaxTrials and drives the
	 * progress print every 100 trials.
	 */
	public int nbIterationDone = 0;
	/**
	 * Holds the value of the initial state once planning ends; it is NaN until generatePolicy has
	 * finished once.
	 */
	public double lastEstimatedCost = Double.NaN;
	
	/** Results */
	private TreeMap<AbstractState,StateInfo> states = new TreeMap<AbstractState,StateInfo>();
	/**
	 * Entry of s0 in states; trials stop as soon as it is marked solved.
	 */
	private StateInfo s0info;

	/**
	 * Set when a trial loop stops on the time or state limit, with the reason kept in
	 * interruptedReason; clearTemporaryData clears both.
	 */
	private boolean interrupted = false;
	private String interruptedReason = "";
	
	/** Base constructor  */
	public SimpleQuantumPlanner() {
		super();
		debugLevel = 1;
	}

	/**
	 * generatePolicy calls this before seeding s0, so each planning call starts from an empty
	 * table.
	 */
	public void clearTemporaryData() {
		states.clear();
		interruptedReason = "";
		interrupted = false;
	}

	//                            Planning

	public Map<AbstractState,StateInfo> generatePolicy(
			AbstractWorld world_, 
			AbstractState s0_, 
			AbstractGoal goal_,
			AbstractHeuristic heuristic_,
			AbstractSuccessorsGenerator succsgen_,
			BayesianNetwork bn_)
	{
		
		// Save parameters
		this.world = world_;
		this.s0 = s0_;
		this.goal = goal_;
		this.heuristic = heuristic_;
		this.succsgen = succsgen_;
		this.bn = bn_;
		
		// Must come after the parameters are saved and before s0 is put in the table, or the fresh
		// s0 entry would be wiped.
		clearTemporaryData();

		lastStartTime = System.currentTimeMillis();
			
		System.out.println("Solving MDP with Cost Formulation LRTDP...");
		// Zeroed so the time check in runThread cannot stop the first trials; runThread refreshes
		// it only every 100 trials.
		lastPlanningDuration = 0;
	
		// Init the state search space
		states.put(s0,s0info=new StateInfo( heuristic.evaluateFinalCost(s0,world,goal),0 ) );
		// The initial state starts with its heuristic cost as value and zero success probability
		// until backups replace them.
		s0info.id = 0;
		nbSolved = 0;
		nbIterationDone = 0;

		if ( nbMaxThreads  > 1 ) {
			System.err.println("WARNING: Multi-Thread Planning is experimental!");
		}
		
		// Run the LRTDP trials on additional worker threads
		Thread threads[] = new Thread[nbMaxThreads-1];
		// With nbMaxThreads of 1 the array is empty and only the calling thread searches.
		for(int t=0;t<threads.length;t++) {
			threads[t] = new Thread(new Runnable() {
				@Override
				public void run() {
					runThread();
				}
			});
			threads[t].start();
		}
		
		// Run thread on main thread:
		runThread();
		
		// Wait for threads:
		for(Thread t : threads) {
			try {
				t.join();
			}
			catch(InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		// Every worker has joined, so s0info holds its final values here.
		lastPlanningDuration = System.currentTimeMillis() - lastStartTime;
		lastEstimatedCost = s0info.value;
		System.out.println("Number of States: " + states.size());
		System.out.println("LRTDP Estimated Prob Succ: " + s0info.probSucc);
		System.out.println("LRTDP Estimated Final Cost: " + lastEstimatedCost);
		System.out.println("Elapsed time: "+(System.currentTimeMillis()-lastStartTime)/1000.+" s");
		// The returned map is the live table, holding the chosen action string of each visited
		// state.
		return states;
	}
	
	/**
	 * Runs trials until s0 is solved, nbMaxTrials trials are done, or the time or state limit is
	 * hit; several threads may run it at once.
	 */
	private void runThread() {


		// LRDTP search : 	
		Sample[] sortedSamples = new Sample[  bn.nbSamples ];
		// One Sample per network sample, handed to every updateState call of this thread.
		for(int i=0;i<sortedSamples.length;i++) {
			sortedSamples[i] = new Sample();
		}

		// Trials run until the initial state is solved or the trial limit is reached. Every thread
		// shares these counters and the states map.
		while( nbIterationDone<nbMaxTrials && ! s0info.solved ) {

			if ( debugLevel>=2 ) System.out.println("TRIAL #"+nbIterationDone);			

			// Check time...
			if ( this.lastPlanningDuration > this.maxPlanningTime ) {
				// The duration compared here is refreshed only every 100 trials, so the time limit
				// can be passed by up to 100 trials.
				this.interrupted = true;
				this.interruptedReason = "Max Time reached!";
				System.out.println(this.interruptedReason);
				break;
			}
			// Check number of states...
			if ( this.states.size() >= this.maxStates ) {
				this.interrupted = true;
				this.interruptedReason = "Max States!";
				System.out.println(this.interruptedReason);
				break;
			}
			
			// Follow the greedy policy from the initial state
			AbstractState curstate = s0;
			// Records the forward path so the backward pass can back up states from the deepest
			// one to s0.
			Stack<AbstractState> path = new Stack<AbstractState>();
			bellman_update:
			while ( curstate != null ) {
				if ( debugLevel>=2 ) System.out.println("----------------------------------\nSearch: curstate="+curstate);

				// Append current state to the path log:
				path.push(curstate);

				// Check end conditions!
				if ( curstate.maxTime.mean > maxHozironPlan ) {
					if ( debugLevel>=2 ) System.out.println("maxHozironPlan");
					assert( false );
					break bellman_update;
				}
				
				// Update current state
				curstate = updateState(curstate, sortedSamples);
			}
			
			// Update state values:
			if ( debugLevel>=2 ) System.out.println("Update backward...");
			// Backing up in reverse lets each state see its successors' fresh values: for a path
			// s0, a, b, b is updated first, then a, then s0.
			while ( ! path.isEmpty() ) {
				curstate = path.pop();
				if ( debugLevel>=2 ) System.out.println("----------------------------------\nBackward: curstate="+curstate);
				updateState(curstate, sortedSamples);
			}
			if ( debugLevel>=2 ) System.out.println("=================================================\n");
			
			// Synchronized so concurrent trials do not lose increments.
			synchronized (this) { this.nbIterationDone++; }

			if ( nbIterationDone % 100 == 0) {
				lastPlanningDuration = System.currentTimeMillis() - lastStartTime;
				System.out.println("Trial#"+nbIterationDone+": EstimatedQuality="+s0info.value+"/"+s0info.valueUB+
						 "  ProbSucc="+s0info.probSucc+
						 "  States: "+nbSolved+"/"+states.size()+
						 "   ElapsedTime: "+(lastPlanningDuration)/1000.+" s");					
			}
		}		
	}


	/** Update the given state info and return the next state to expand, one state at a time for all threads. */
	private synchronized AbstractState updateState(AbstractState state, Sample[] sortedSamples) {
		
		// Creating the entry here gives every state a trial visits a table slot and a sequential
		// id, s0 being 0.
		StateInfo si = states.get(state);
		if ( si==null ) {
			// New state, first visit: 
			si=new StateInfo(state.maxTime.mean, 2*maxHozironPlan);
			si.id = states.size();
			states.put(state, si);
		}

		// Terminal State?
		goal.evaluate(state, bn);
		// Any positive success probability makes the state terminal: its value becomes its mean
		// time, it is counted as solved once, and returning null ends the forward walk.
		if ( goal.lastProbSuccess > 0 ) {
			if ( debugLevel>=2 ) System.out.println("*** Gaol reached ***");
			si.value = state.maxTime.mean;
			si.valueUB = si.value;
			si.probSucc = goal.lastProbSuccess;			
			if ( debugLevel>=2 ) System.out.println("StateInfo#"+si.id+":   v="+si.value+"  p="+si.probSucc );
			if (!si.solved ) {
				si.solved = true;
				nbSolved++;
			}
			return null;
		}
	
		// Enumerate Options:
		Collection<AbstractAction> actions = succsgen.getApplyableActions(bn, world, state, goal);
		Collection<RandomVariableCont> obstimes = state.getTimesObservables();
		if ( debugLevel>=2 ) System.out.println("  -> possible actions: "+actions);
		if ( debugLevel>=2 ) System.out.println("  -> possible observations: "+obstimes);

		int nboptions = actions.size() + obstimes.size();
		int optionindex = 0;
		// These starting values stand when the state has no option: it then gets value
		// 2*maxHozironPlan and probability 0, and is marked solved because bestOptionSolved stays
		// true.
		double bestValue = 2*maxHozironPlan;
		double probBestOption=0;
		double valueUPBestOption = 2*maxHozironPlan;
		int bestOption = -1;
		String bestActionStr = "?";
		boolean bestOptionSolved=true; 
		AbstractState nextState = null; // BestNextState

		// Enumerate Actions
		for(AbstractAction action : actions) {

			action.getStartTime(world, state, bn);

			// Get Next States
			AbstractState s2 = action.apply(world, state, bn);

			// Get Values and probability of goal (take from hash map 
			// only if the state was already expanded:
			StateInfo si2 = states.get(s2);
			double v,vup,p;
			boolean solved;
			// Known successors reuse their stored estimates; new ones are scored here without
			// being added to the table.
			if ( si2 != null ) {
				v = si2.value;
				vup = si2.valueUB;
				p = si2.probSucc;				
				solved = si2.solved;
			}
			else {
				// Compute heuristic value:
				double h = heuristic.evaluateFinalCost(s2, world, goal);
				// The estimate is floored at the successor's own mean time.
				h = Math.max(h, s2.maxTime.mean);
				v=h;
				// Consider state as not solved if estimated time<maxHorizon
				if ( v <= maxHozironPlan ) {
					// A successor estimated within the horizon stays open with the goal's
					// upper-bound probability; one beyond it counts as solved with zero success
					// probability.
					solved = false;
					p = goal.evaluateUpBound(world, s2, bn);					
				}
				else {
					solved = true;
					p = 0;
				}
				// An unexpanded successor gets 2*maxHozironPlan as its upper bound, as unknown
				// states do.
				vup=2*maxHozironPlan;
			}
			if ( debugLevel>=3 ) System.out.println("   -> option "+action+" : p="+p+" v="+v+"  vup="+vup+" info:"+(si2!=null?" OK":"NULL"));

			// An option reaching beta wins if it is cheaper or the best so far misses beta; below
			// beta only a higher probability wins. With beta 0.9 and best p=0.5 v=10, an option
			// p=0.95 v=20 wins; then p=0.92 v=15 wins on value; then p=0.8 loses.
			if ( (p>=beta && (v<bestValue || probBestOption<beta) ) 
			   || p<beta && p>probBestOption )
			{
				bestOption = optionindex;
				bestValue = v;
				valueUPBestOption = vup;
				probBestOption = p;
				bestOptionSolved = solved;
				// The forward walk stops when the chosen action leads to a solved state.
				nextState = (solved ? null : s2);
				bestActionStr = action.toString();
			}
			optionindex++;
		}
		
		// Enumerate Observations
		for(RandomVariableCont observetime : obstimes) {
			double v=0,p=0,vup=0;
			boolean solved = true;
			// An observation option splits the state into outcome states, each with a probability.
			Collection<TransitionND> transitions = state.observe(observetime, bn);
			// Compute utility and probability:
			LinkedList<TransitionND> notSolvedTrans = new LinkedList<TransitionND>();
			double sumProbTransNotSolved = 0;
			for(TransitionND transition : transitions) {

				StateInfo si2 = states.get(transition.state);
				boolean tsolved;
				if ( si2 != null ) {
					// Observation values are expectations over outcomes weighted by transition
					// probability; the option is solved only if every outcome is.
					v += transition.probability * si2.value;
					p += transition.probability * si2.probSucc;
					vup += transition.probability * si2.valueUB;
					tsolved = si2.solved;
				}
				else {
					// Compute heuristic value:
					double h = heuristic.evaluateFinalCost(transition.state, world, goal);
					h = Math.max(h, transition.state.maxTime.mean);
					// Consider state as not solved if estimated time<maxHorizon
					if ( h <= maxHozironPlan ) {
						tsolved = false;
						p += transition.probability *goal.evaluateUpBound(world, transition.state, bn);
					}
					else {
						tsolved = true;
						p += transition.probability * 0;
					}
					v += transition.probability * h;
					vup += transition.probability * (2*maxHozironPlan);
				}
				// Save non solved transitions:
				if ( ! tsolved) {
					notSolvedTrans.add(transition);
					sumProbTransNotSolved += transition.probability;
				}
				// Update solved:
				solved = solved && tsolved;
				if ( p>1.00001 ) {
					System.out.println("ERREUR");
				}
			}
			if ( debugLevel>=3 ) System.out.println("   -> option observe "+observetime+" : p="+p+" v="+v+"  vup="+vup);
			
			// Same rule as for actions, so actions and observations compete on one scale.
			if ( (p>=beta && (v<bestValue || probBestOption<beta) ) 
			   || p<beta && p>probBestOption )
			{
				bestOption = optionindex;
				bestValue = v;
				valueUPBestOption = vup;
				probBestOption = p;
				bestOptionSolved = solved;
				
				// Select next state:
				bestActionStr = "Observe "+observetime;
				// The next state is drawn among unsolved outcomes in proportion to probability:
				// with unsolved probabilities 0.2 and 0.3, r=0.35 drops to 0.15 and then to -0.15,
				// picking the second; with no unsolved outcome the walk stops.
				double r = random.nextDouble() * sumProbTransNotSolved;

				Iterator<TransitionND> itrans = notSolvedTrans.iterator();
				nextState = null;
				while(itrans.hasNext()) {
					TransitionND t = itrans.next();
					r -= t.probability;
					if ( r <= 0 ) {
						nextState = t.state;
						break;
					}
				}
				assert( notSolvedTrans.isEmpty() || nextState!=null );
			}
			optionindex++;
		}
		
		// Update current state:
		si.value = bestValue;
		si.valueUB = valueUPBestOption;
		// Solved is never reset here, and nbSolved counts each state once.
		if ( ! si.solved && bestOptionSolved ) {
			si.solved = bestOptionSolved;
			nbSolved++;
		}
		si.probSucc = probBestOption;
		if ( debugLevel>=2 ) System.out.println("==> StateInfo#"+si.id+":   v="+si.value+"/"+si.valueUB+"  p="+si.probSucc+"  solved="+si.solved);
		if ( debugLevel>=2 ) System.out.println("                 Best action="+si.action+"-> "+bestActionStr);
		if ( debugLevel>=2 ) System.out.println("");
		// Set after the debug print, so that print shows the previous action next to the new one.
		si.action = bestActionStr;
		assert( probBestOption <=1.00001 );
		
		// Return next state to expand
		return nextState;		
	}

	public static class StateInfo {
		public StateInfo(double v,double p) {
			value = v;
			probSucc = p;
		}
		public double value = Double.POSITIVE_INFINITY;
		public double probSucc = 0;
		public double valueUB = Double.POSITIVE_INFINITY;
		public double probLB = 0;
		public String action = null; // Optimal action
		public boolean solved = false;
		public int id = -1;
	}
}
