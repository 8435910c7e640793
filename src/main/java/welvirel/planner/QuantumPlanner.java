package welvirel.planner;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.TreeMap;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.util.Sample;

public class QuantumPlanner extends Planner{
	public Random random=new Random();

	public int nbMaxTrials=Integer.MAX_VALUE;
	public double epsillon=0.00001;

	//STATS
	public int nbSolved=0;
	public int nbIterationDone=0;
	public double lastEstimatedCost=Double.NaN;
	
	private AbstractWorld world;
	private AbstractState s0;
	private AbstractGoal goal;
	private AbstractHeuristic heuristic;
	private AbstractSuccessorsGenerator succsgen;
	private BayesianNetwork bn;
	private TreeMap<AbstractState, StateInfo> states = new TreeMap<>();
	private StateInfo s0info;
	private boolean interrupted=false;
	private String interruptedReason="";

	public QuantumPlanner() {
	}
	
	public void clearTemporaryData(){
		states.clear();
		interruptedReason="";
		interrupted=false;
	}
	
	public Map<AbstractState, StateInfo> generatePolicy(AbstractWorld world_, AbstractState s0_, AbstractGoal goal_, AbstractHeuristic heuristic_, AbstractSuccessorsGenerator succsgen_, BayesianNetwork bn_) {
		world = world_;
		s0 = s0_;
		goal = goal_;
		heuristic = heuristic_;
		succsgen = succsgen_;
		bn=bn_;
		clearTemporaryData();
		
		lastStartTime=System.currentTimeMillis();
		System.out.println("Solving MDP with Cost Formulation LRTDP...");
		lastPlanningDuration=0;
		
		//CREATE THE INITIAL STATES
		states.put(s0, s0info=new StateInfo(bn.nbSamples));
		
		nbIterationDone=0;
		
		if (nbMaxThreads>1)
			System.err.println("WARNING: Multi-Thread Planning is experimental!");
        // The main thread counts as one of nbMaxThreads, so the value must be at least 1. A value
        // of 0 makes the array size negative.
        Thread [] threads=new Thread[nbMaxThreads-1];
        for(int t=0; t<threads.length; t++){
	        threads[t]=new Thread(new Runnable(){
	    		public void run(){
	    			runThread();
	    		}
	    	});
        	threads[t].start();
        }
        runThread(); //Use main thread also
        for(Thread t : threads){
        	try{ t.join(); }
        	catch(InterruptedException ie){ ie.printStackTrace(); }
        }
        lastPlanningDuration=System.currentTimeMillis()-lastStartTime;
		
		lastEstimatedCost=s0info.valueMean;
		System.out.println("Number of States: " + states.size());
		System.out.println("LRTDP Estimated Prob Succ: " + s0info.probSuccMean);
		System.out.println("LRTDP Estimated Final Cost: " + lastEstimatedCost);
		// The returned map is the planner's own map, and the next call clears it.
		return states;
	}

	private void runThread(){
		Sample[] sortedSamples=new Sample[bn.nbSamples];
		for(int i=0; i<sortedSamples.length; i++)
			sortedSamples[i]=new Sample();
        while ((nbIterationDone<nbMaxTrials) && !s0info.solved) {
        	if (lastPlanningDuration>=maxPlanningTime){
        		interrupted=true;
        		interruptedReason="Max Time reached!";
        		System.out.println(interruptedReason);
        		break;
        	}
        	if (states.size()>=maxStates){
        		interrupted=true;
        		interruptedReason="Max States!";
        		System.out.println(interruptedReason);
        		break;
        	}
        	AbstractState curstate=s0;
        	Stack<AbstractState> path=new Stack<>();
	        while(curstate!=null){ //DEPTH-FIRST TRAVERSAL OF GRAPH
	        	path.push(curstate);
	        	// The descent stops at the first state whose mean end time is past the horizon.
	        	if (curstate.maxTime.mean>maxHozironPlan)
	        		break;
	        	curstate=updateState(curstate, sortedSamples);
	        }
	        // The states are updated again from deepest to s0, so the new values reach the root in
	        // one pass.
	        while(!path.isEmpty()){
	        	curstate=path.pop();
	        	updateState(curstate, sortedSamples);
	        }
	        synchronized (this) { nbIterationDone++; }
	        // lastPlanningDuration is only refreshed here, so the time limit at the top of the loop is
	        // checked every 50 trials.
	        if (nbIterationDone%50==0){
				lastPlanningDuration=System.currentTimeMillis()-lastStartTime;
				System.out.println("Trial#" + nbIterationDone + ": EstimatedQuality="+s0info.valueMean+"  ProbSucc="+s0info.probSuccMean+"  States: " + nbSolved + "/"+states.size() + "   ElapsedTime: " + lastPlanningDuration/1000.0 + " s");
	        }
        }
	}
	
	// The threads share the states map, the goal's last results and the counters, so one state is
	// updated at a time.
	private synchronized AbstractState updateState(AbstractState state, Sample[] sortedSamples){
		StateInfo si=states.get(state);
		if (si==null) {
			si=new StateInfo(bn.nbSamples);
			states.put(state, si);
		}
		
		goal.evaluate(state, bn);
		// Once the goal holds with probability above alpha, the state is terminal. Its value is
		// its own end time, and returning null ends the descent.
		if (goal.lastProbSuccess>alpha){
			si.value=state.maxTime.samples;
			si.probSucc=new double[bn.nbSamples];
			si.probSuccMean=0; si.valueMean=0;
			for(int i=0; i<bn.nbSamples; i++){
				si.probSucc[i]=goal.lastGoalTestSamples[i] ? 1.0 : 0.0;
				si.valueMean+=si.value[i];
				si.probSuccMean+=si.probSucc[i];
			}
			si.valueMean/=bn.nbSamples;
			si.probSuccMean/=bn.nbSamples;
			if (!si.solved){
				si.solved=true;
				nbSolved++;
			}
			return null;
		}
		
		
		Collection<AbstractAction> actions=succsgen.getApplyableActions(bn, world, state, goal);
		Collection<RandomVariableCont> obstimes=state.getTimesObservables();
		int nboptions=actions.size() + obstimes.size();
		// A state with no option is a dead end: value 2*maxHozironPlan, success 0, solved.
		if (nboptions==0){
			Arrays.fill(si.value, 2*maxHozironPlan);
			Arrays.fill(si.probSucc, 0);
			si.valueMean=2*maxHozironPlan;
			si.probSuccMean=0;
			if (!si.solved){
				si.solved=true;
				nbSolved++;
			}
			return null;
		}
		double [][] times=new double[nboptions][];
		double [][] sampleTimes=new double[nboptions][];
		double [][] values=new double[nboptions][];
		double [][] probsucc=new double[nboptions][];
		boolean[] succsSolved=new boolean[nboptions];
		
		{int optionindex=0;
		//Gather all actions that can be applied and compute their successors
		for(AbstractAction action : actions){
			//Identify the starting time for the action
			RandomVariableCont ts=action.getStartTime(world, state, bn);
			sampleTimes[optionindex]=ts.samples;
			times[optionindex]=ts.samples.clone();
			assert(times[optionindex]!=null);
			AbstractState s2=action.apply(world, state, bn);
			StateInfo si2=states.get(s2);
			if (si2!=null){
				values[optionindex]=si2.value;
				probsucc[optionindex]=si2.probSucc;
				succsSolved[optionindex]=si2.solved;
			} else {
				double h=heuristic.evaluateFinalCost(s2, world, goal);
				values[optionindex]=new double[bn.nbSamples];
				Arrays.fill(values[optionindex], h);
				probsucc[optionindex]=new double[bn.nbSamples];
				// A successor that has not been seen yet gets the heuristic cost. Its success
				// stays 0 when it lies past the horizon.
				if (s2.maxTime.mean<maxHozironPlan){ //not sure that this is true... necessary because probsize is 0 into propagation
					succsSolved[optionindex]=false;
					Arrays.fill(probsucc[optionindex], 1.0);
				}
			}
			optionindex++;
		}
		
		//OBSERVABLE TIMES
		for(RandomVariableCont observetime : obstimes){
			sampleTimes[optionindex]=observetime.samples;
			times[optionindex]=observetime.samples.clone();
			values[optionindex]=new double[bn.nbSamples];
			probsucc[optionindex]=new double[bn.nbSamples];
			// An observation starts as solved and becomes unsolved if any reached state is unsolved
			// or unknown within the horizon. Known states add their values weighted by probability.
			succsSolved[optionindex]=true;
			//TODO: OPTIMIZE -> Precompute the list of states that will be the successors of this observable time
			//Compute the successors generate by this observation
			Collection<TransitionND> transitions=state.observe(observetime, bn);
			for(TransitionND transition : transitions){
				StateInfo si2=states.get(transition.state); 
				if (si2!=null){
					for(int i=0; i<bn.nbSamples; i++){
						values[optionindex][i]+=transition.probability*si2.value[i];
						probsucc[optionindex][i]+=transition.probability*si2.probSucc[i];
					}
					succsSolved[optionindex]&=si2.solved;
				}else{
					// An unseen state adds its heuristic cost, and success 1 within the horizon, both
					// weighted by its probability.
					double h=heuristic.evaluateFinalCost(transition.state, world, goal);
					for(int i=0; i<bn.nbSamples; i++)
						values[optionindex][i]+=transition.probability*h;
					if (transition.state.maxTime.mean<maxHozironPlan){ //not sure that this is true... necessary because probsize is 0 into propagation
						succsSolved[optionindex]=false;
						for(int i=0; i<bn.nbSamples; i++)
							probsucc[optionindex][i]+=transition.probability;
					}
				}
			}
			optionindex++;
		}}
		
		
		int[][] nbMatchedSamples=new int[nboptions][bn.nbSamples];
		double[][] probSuccLater=new double[nboptions][bn.nbSamples];
		double[][] costLater=new double[nboptions][bn.nbSamples];
		double[][] probSuccNow=new double[nboptions][bn.nbSamples];
		double[][] costNow=new double[nboptions][bn.nbSamples];
		
		//Compute for each option the min-max windows
		double[] decisionsMin=new double[nboptions];
		double[] decisionsMax=new double[nboptions];
		int[] decisionsMaxIndex=new int[nboptions];
		for(int optionindex=0; optionindex<nboptions; optionindex++){
			//sort samples
			for(int i=0; i<sortedSamples.length; i++){
				sortedSamples[i].id=i;
				sortedSamples[i].value=times[optionindex][i];
			}
			Arrays.sort(sortedSamples);
			//Loop over all samples of this action and count the match samples into the sorted array
			int imin=0, imax=0;
			double approxTolerance=20.0;
			double sumValue=0, sumProb=0;
			for(int i=0; i<bn.nbSamples; i++){
				double time=sortedSamples[i].value;
				// This writes the times back in ascending order. From here on, times[option][i] is
				// indexed by rank, not by sample id. times holds copies, so the variables' samples
				// keep their order.
				times[optionindex][i]=time;
				//Remove outside window samples
				while((imin<bn.nbSamples) && (sortedSamples[imin].value < time-approxTolerance)){
					sumValue-=values[optionindex][sortedSamples[imin].id];
					sumProb-=probsucc[optionindex][sortedSamples[imin].id];
					imin++;
				}
				//Add new samples inside the window
				while((imax<bn.nbSamples) && (sortedSamples[imax].value < time+approxTolerance)){
					sumValue+=values[optionindex][sortedSamples[imax].id];
					sumProb+=probsucc[optionindex][sortedSamples[imax].id];
					imax++;
				}
				//compute and save the actual values
				nbMatchedSamples[optionindex][i]=imax-imin;
				probSuccNow[optionindex][i]=sumProb/nbMatchedSamples[optionindex][i];
				costNow[optionindex][i]=sumValue/nbMatchedSamples[optionindex][i];
				
				// The loop runs in ascending time, so decisionsMax ends as the latest time whose
				// windowed success is above alpha. If no sample passes, it stays 0 at index 0.
				if (probSuccNow[optionindex][i]>alpha){
					decisionsMax[optionindex]=time;
					decisionsMaxIndex[optionindex]=i;
				}
			}
			
			//Compute the value/reward of the future since that moment of decisionsmax
			sumValue=0; sumProb=0;
			// Example: decisionsMaxIndex 5 and 100 samples give decmax2 15. Near the end it is
			// capped at the last index.
			int decmax2=Math.min(decisionsMaxIndex[optionindex]+10, bn.nbSamples-1); //extend the window by up to 10 samples past decisionsmax
			// costLater[i] and probSuccLater[i] are the means of ranks i..decmax2, accumulated
			// backwards.
			for(int i=decmax2; i>=0 ; i--) {
				sumValue+=values[optionindex][sortedSamples[i].id];
				sumProb+=probsucc[optionindex][sortedSamples[i].id];
				probSuccLater[optionindex][i]=sumProb/(decmax2-i+1);
				costLater[optionindex][i]=sumValue/(decmax2-i+1);
			}
			// Ranks past decisionsMax get NaN. Any comparison with NaN is false, so these never
			// become bestCostOthersLater.
			for(int i=decisionsMaxIndex[optionindex]+1; i<bn.nbSamples; i++){
				probSuccLater[optionindex][i]=Double.NaN;
				costLater[optionindex][i]=Double.NaN;
			}
		}
		
		//find max of maxs and remove it since it will not be use as a Minimum!
		int maxDecisionMax=0;
		for(int optionindex=0; optionindex<nboptions; optionindex++)
			if (decisionsMax[optionindex]>decisionsMax[maxDecisionMax])
				maxDecisionMax=optionindex;
		// The option with the latest decisionsMax gets no upper bound, so every sample has at
		// least that option within its window when the options are chosen. On ties, the first index
		// wins.
		decisionsMax[maxDecisionMax]=Double.POSITIVE_INFINITY;
		
		//Compute decisionsmin
		for(int optionindex=0; optionindex<nboptions; optionindex++){
			decisionsMin[optionindex]=Double.POSITIVE_INFINITY;
			
			//loop over all samples of this action and find the correct min
			int [] timesindexes=new int[nboptions];
			for(int i=0; i<bn.nbSamples; i++){
				double time=times[optionindex][i];
				//Find the best other action costs at current time
				double bestCostOthersLater=Double.POSITIVE_INFINITY;
				for(int b=0; b<nboptions; b++){
					if (b==optionindex) continue;
					// Each cursor only moves forward, because times[optionindex] is ascending. It
					// stops at the last rank so the lookup stays in range.
					while((timesindexes[b]<bn.nbSamples-1) && (times[b][timesindexes[b]] < time))
						timesindexes[b]++;
					if (time<=decisionsMax[b])
						if (costLater[b][timesindexes[b]]<bestCostOthersLater)
							bestCostOthersLater=costLater[b][timesindexes[b]];
				}
				// decisionsMin is the earliest time at which this option already succeeds above
				// alpha and costs no more than the best other option taken later.
				if ((probSuccNow[optionindex][i]>alpha) && (costNow[optionindex][i]<=bestCostOthersLater) && (time<decisionsMin[optionindex]))
					decisionsMin[optionindex]=time;
			}
		}
		
		//Choose the best action to use in this state by averaging over all samples (from start to end)
		boolean allSuccSolved=true;
		si.probSuccMean=0; si.valueMean=0;
		int[] optionTakenCounter=new int[nboptions];
		for(int sampleindex=0; sampleindex<bn.nbSamples; sampleindex++){
			int bestOption=0;
			double bestOptionStartTime=Double.POSITIVE_INFINITY;
			double bestOptionValue=Double.POSITIVE_INFINITY;
			for(int optionindex=0; optionindex<nboptions; optionindex++){
				// The sample's own start time, which times no longer holds by sample id.
				double startableTime=sampleTimes[optionindex][sampleindex];
				// An option cannot start before its decisionsMin, and it is skipped after its
				// decisionsMax. If every option is skipped, option 0 is used.
				if (startableTime<decisionsMin[optionindex]) startableTime=decisionsMin[optionindex];
				
				if (startableTime>decisionsMax[optionindex]) continue;
				if (startableTime<bestOptionStartTime){
					bestOption=optionindex;
					bestOptionStartTime=startableTime;
					bestOptionValue=values[optionindex][sampleindex];
				}
				// When the start time equals the option's decisionsMax, the lower value wins.
				if (startableTime==decisionsMax[optionindex]){
					if (values[optionindex][sampleindex]<bestOptionValue){
						bestOption=optionindex;
						bestOptionStartTime=startableTime;
						bestOptionValue=values[optionindex][sampleindex];
					}
				}
			}
			optionTakenCounter[bestOption]++;
			si.value[sampleindex]=values[bestOption][sampleindex];
			si.valueMean+=si.value[sampleindex];
			si.probSucc[sampleindex]=probsucc[bestOption][sampleindex];
			si.probSuccMean+=si.probSucc[sampleindex];
			allSuccSolved&=succsSolved[bestOption];
		}
		si.valueMean/=bn.nbSamples;
		si.probSuccMean/=bn.nbSamples;
		
		if (!si.solved && allSuccSolved){
			si.solved=true;
			nbSolved++;
		}

		
		// Only samples whose chosen option still has unsolved successors count toward the next
		// step. When none are left, the descent stops here.
		int nbSamplesNotSolved=0;
		for(int optionindex=0; optionindex<nboptions; optionindex++){
			if (succsSolved[optionindex])
				optionTakenCounter[optionindex]=0;
			else
				nbSamplesNotSolved+=optionTakenCounter[optionindex];
		}
		if (nbSamplesNotSolved==0) return null;
		
		
		//Choose the subsequent state: choose a sample that's not solved already
		int rand=random.nextInt(nbSamplesNotSolved)+1;
		int optionForNextState;
		for(optionForNextState=0; optionForNextState<nboptions; optionForNextState++){
			rand-=optionTakenCounter[optionForNextState];
			if (rand<=0) break;
		}
		assert(optionForNextState<nboptions); //MUST BE SOMETHING DONE BEFORE
		assert(succsSolved[optionForNextState]==false);
		
		//Return the successor state
		AbstractState nextstate=null;
		// Options list the actions first, then the observable times, in the same iteration order
		// as when they were built.
		if (optionForNextState>=actions.size()){//Observe option
			RandomVariableCont observetime=obstimes.toArray(new RandomVariableCont[0])[optionForNextState-actions.size()];
			Collection<TransitionND> transitions=state.observe(observetime, bn);
			double sumP=0;
			LinkedList<TransitionND> notSolvedTrans=new LinkedList<>();
			for(TransitionND t : transitions){
				// Successors beyond the horizon are always candidates, whether solved or not.
				if (t.state.maxTime.mean>maxHozironPlan){
					sumP+=t.probability;
					notSolvedTrans.add(t);
				}else{
					StateInfo si2=states.get(t.state);
					if ((si2==null) || (!si2.solved)){
						sumP+=t.probability;
						notSolvedTrans.add(t);
					}
				}
			}
			// This picks an unsolved transition in proportion to its probability.
			double r=random.nextDouble()*sumP;
			for(TransitionND t : notSolvedTrans){
				r-=t.probability;
				if (r<=0){
					nextstate=t.state;
					break;
				}
			}
			assert(r<=0); //must have something already to take transition into account
		}else{ //Action option
			nextstate=actions.toArray(new AbstractAction[0])[optionForNextState].apply(world, state, bn);
		}
		
		return nextstate;
		
	}
	
	public static class StateInfo{
		public double [] value;
		public double valueMean;
		public double probSuccMean;
		public double [] probSucc;
		public double [] lambdaMin;
		public double [] lambdaMax;
		
		public StateInfo(double [] v, double [] p){
			value=v;
			probSucc=p;
		}
		/**
		 * New states start optimistic, with cost 0 and success 1.
		 */
		public StateInfo(int nbSamples){
			value=new double[nbSamples];
			probSucc=new double[nbSamples];
			Arrays.fill(value, 0);
			Arrays.fill(probSucc, 1);
		}
		
		public boolean solved=false;
	};
}
