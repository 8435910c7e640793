package welvirel.planner;

import java.io.IOException;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.util.Sample;

/**
 * A Conditional Planner. The policy takes time into account.
 *
 */
public class CondPlanner extends NonCondPlanner {
	/** Number of decistion functions exported */
	public int nbDecisions=0;
	/** Wether or not to export the decision functions */
	public boolean exportDecisions=false;
	/** Expected cost of the last generated conditional plan */
	public double lastCondPlanCostMean;
	/** Probability of success of the last generated conditional plan */
	public double lastCondPlanProbSucc;

	/**
	 * alpha is the success-probability threshold that the time windows below must exceed; beta is
	 * not read in this class.
	 */
	public CondPlanner() {
		collectCandidatePlans=true;
		returnFirstPlanFound=false;
		alpha=0.8;
		beta=0.4;
	}

	/**
	 * Generates the reachable states, then merges the non-conditional plans
	 * into a conditional plan by setting time windows on each candidate action.
	 */
	public ConditionalPlan generateConditionalPlan(
			AbstractWorld world, AbstractState s0, AbstractGoal goal, AbstractHeuristic h, AbstractSuccessorsGenerator succsgen, BayesianNetwork bn) {
		if (debugLevel>0) {
			System.out.println("Conditional planning: generate reachable states ...");
		}

		// Generate the reachable states
		generatePlan(world, s0, goal,h,succsgen,bn);
		if (debugLevel>0) {
			System.out.println("  # of final states: "+finalStates.size());
			System.out.println("Merging non-conditional plans ...");
		}
		// F keeps the goal states found by generatePlan; it is taken before clearTemporaryData
		// runs.
		TreeSet<AbstractState> F=finalStates;
		clearTemporaryData();
		nbDecisions=0;


		if (F.isEmpty()) {
			System.out.println("Warning: no final state which satisfies the goal was found.");
			// Without a goal state there is no conditional plan.
			lastCondPlanProbSucc=0;
			return null;
		}


		//***************** Create all transitions/actions in each StateInfo ******************
		final TreeMap<AbstractState,StateInfo>	states=new TreeMap<AbstractState,StateInfo>();

		// Holds states whose children have all been popped; it starts with the goal states, which
		// are the leaves.
		final TreeSet<AbstractState>    readyStates=new TreeSet<AbstractState>();


		// For each state, for each child state, add an action that leads to this child state
		for (AbstractState s : F) {
			if (debugLevel>1) {
				System.out.println("Final State : \n"+s+"\n");
			}
			readyStates.add(s);

			// Get the parent state
			AbstractState lasts=null;
			// Walks from the goal state up the parent chain. Shared ancestors are walked again
			// from every goal state, so the check below keeps a single transition per child.
			while (s!=null) {

				// Find the stateInfo corresponding to the state
				StateInfo stateinfo=states.get(s);
				if (stateinfo==null) {
					stateinfo=new StateInfo();
					states.put(s,stateinfo);
				}
				if (lasts!=null) {
					// Check if a transition between s=and lasts exists already
					boolean exist=false;
					for (Transition t : stateinfo.transitions) {
						// Identity comparison: only the same state object counts as an existing
						// child.
						if (t.state==lasts)
							exist=true;
					}
					if (!exist) {
						// The action is the one that produced the child state.
						Transition t=new Transition(lasts.lastaction,lasts);
						stateinfo.transitions.add(t);
						// Number of children this state waits for before it can be evaluated.
						stateinfo.nbTransitionsRemaining++;
					}
				}
				lasts=s;
				s=s.parent;
			}
		}


		// Pre-alloc some data (faster)
		final Sample[] sortedSamples=new Sample[bn.nbSamples];
		for (int i=0;i<sortedSamples.length;i++) {
			sortedSamples[i]=new Sample();
		}

		//************************** Do the actual work **************************
		if (debugLevel>1) System.out.println("Visit all states to set decisions...");
		// Bottom-up evaluation: a non-goal state becomes ready only when every child has been
		// popped, so its children's results already exist.
		while (!readyStates.isEmpty()) {

			// Get the first ready state
			AbstractState s=readyStates.pollFirst();
			if (debugLevel>2) System.out.println("s="+s);

			// Signale to parent that one more state is ready
			if (s.parent!=null) {
				StateInfo si=states.get(s.parent);
				// The child popped here is evaluated in this same iteration, before the parent can
				// be polled.
				si.nbTransitionsRemaining--;
				assert (si.nbTransitionsRemaining>=0);
				if (si.nbTransitionsRemaining==0) {
					readyStates.add(s.parent);
				}
			}


			// Get corresponding state info
			StateInfo si=states.get(s);

			// If the state is final
			if (si.transitions.isEmpty()) {
				// ** Evaluate the goal ***
				goal.evaluate(s,bn);
				// Cloned so this state keeps its own per-sample goal results.
				si.success=goal.lastGoalTestSamples.clone();
				bn.estimate(s.costTotal);
				// The samples array is shared, not copied.
				si.finalcost=s.costTotal.samples;// TODO : to clone or not to clone
				si.finalcostMean=s.costTotal.mean;
				continue;
			}

			//********************* Prepare all the arrays of random variables and useful *********************
			for (int t=0;t<si.transitions.size();t++) {
				// Destination means must be set before sorting, because the sort key is this mean.
				Transition transition=si.transitions.get(t);
				StateInfo si2=states.get(transition.state);
				transition.stateFinalCostMean=si2.finalcostMean;
			}

			// Re-sorts transitions by the child's mean cost, ascending, so index 0 leads to the
			// cheapest child on average. Transitions that compare equal (same mean and same
			// action) collapse into one.
			final TreeSet<Transition>	sortedTrans=new TreeSet<Transition>(si.transitions);
			si.transitions.clear();
			si.transitions.addAll(sortedTrans);
			final int nbactions=si.transitions.size();

			final double[][] 		times=new double[si.transitions.size()][bn.nbSamples];

			final int[][] 		nbMatchedSamples=new int[si.transitions.size()][bn.nbSamples];
			final double[][] probSuccLater=new double[si.transitions.size()][bn.nbSamples];
			final double[][] costLater=new double[si.transitions.size()][bn.nbSamples];
			final double[][] probSuccNow=new double[si.transitions.size()][bn.nbSamples];
			final double[][] costNow=new double[si.transitions.size()][bn.nbSamples];
			final double[] decisionsMin=new double[si.transitions.size()];
			final double[] decisionsMax=new double[si.transitions.size()];
			final int[] decisionsMaxIndex=new int[si.transitions.size()];
			final String[] actionsNames=new String[nbactions];

			//********************************** for each action : store the distribution of states in pstNow and pstNowCost	************************

			for (int t=0;t<nbactions;t++) {
				Transition transition=si.transitions.get(t);

				actionsNames[t]=transition.action.toString();

				// Set the distribution of destination states
				StateInfo si2=states.get(transition.state);


				// Get the start time random variable of this action
				RandomVariableCont ts=transition.action.getStartTime(world,s,bn);

				bn.estimate(ts); // essential to force estimation of time variable

				// Sort the samples(values of start time) & the samples of new states
				for (int i=0;i<sortedSamples.length;i++) {
					sortedSamples[i].id=i;
					sortedSamples[i].value=ts.samples[i];
				}
				// After sorting, id maps each start time back to the child's per-sample arrays.
				// The window code below needs ascending values.
				Arrays.sort(sortedSamples);


				// Calculate a moving average with 'moving average' algo.
				// We scan all samples from smaller to larger times
				final boolean[] s2success=si2.success;
				final double[] s2fcost=si2.finalcost;

				int imin=0;	// Min bound of samples that should be taken in account now
				int imax=0;	// Max bound of samples that should be taken in account
				// Half-width of the window, in the units of the start-time samples.
				final double approxTolerance=20;
				double sumCost=0;
				int successCount=0;
				double time;

				// Two pointers keep the window [time-20, time+20). Example: for sample times 0,
				// 10, 25 and 50, the window at time 10 holds 0, 10 and 25, so it matches 3
				// samples.
				for (int i=0;i<bn.nbSamples;i++) {

					time=times[t][i]=sortedSamples[i].value;

					// Remove the amount of cost & count of success related
					// to samples which have a time < current time - approxTime
					while ((imin<bn.nbSamples)&&(sortedSamples[imin].value<time-approxTolerance)) {
						sumCost-=s2fcost[sortedSamples[imin].id];
						if (s2success[sortedSamples[imin].id])
							successCount--;
						imin++;
					}
					// Add the amount of cost & count of success related
					// to samples which have a time < current time + approxTime
					while ((imax<bn.nbSamples)&&(sortedSamples[imax].value<time+approxTolerance)) {
						sumCost+=s2fcost[sortedSamples[imax].id];
						if (s2success[sortedSamples[imax].id])
							successCount++;
						imax++;
					}

					// We have to remember the number of recorded samples for
					// current time : this is approximately 2 * approxTimetol
					// except at the beginning, near the end or when number
					// of samples for this action/state is so small that the tolerance
					// has little effect.
					nbMatchedSamples[t][i]=imax-imin;
					// Holds because the current sample always lies inside its own window.
					assert(nbMatchedSamples[t][i]>0);

					probSuccNow[t][i]=successCount/((double)nbMatchedSamples[t][i]);
					costNow[t][i]= sumCost/nbMatchedSamples[t][i];



					// Determines the max decision (iff probability of success is over alpha)
					if (probSuccNow[t][i]>alpha) {
						// Ends as the latest sampled time whose windowed success exceeds alpha. If
						// no sample exceeds alpha, it stays 0 and its index stays 0.
						decisionsMax[t]=time;
						// if the probability is over alpha for the last date,
						// then there is no upper bound
						if (i==bn.nbSamples-1)
							decisionsMax[t]=Double.POSITIVE_INFINITY;
						decisionsMaxIndex[t]=i;
					}
				}

				// Now we calculate a second moving avergage in the reverse order,
				// to evaluate the prob success/time and cost/time in the foreseable
				// near future of each state
				sumCost=0;
				successCount=0;
				// Reverse cumulative averages over samples i..decmax2, reaching up to 10 samples
				// past decisionsMaxIndex. Example: with decmax2=5, entry 3 averages samples 3, 4
				// and 5.
				final int decmax2=Math.min(decisionsMaxIndex[t]+10,bn.nbSamples-1);
				for (int i=decmax2;i>=0;i--) {
					sumCost+=s2fcost[sortedSamples[i].id];
					if (s2success[sortedSamples[i].id])
						successCount++;
					probSuccLater[t][i]=successCount/((double)(decmax2-i+1));
					costLater[t][i]=sumCost/(decmax2-i+1);
				}
				// Entries past decisionsMaxIndex become NaN, including the extra ones computed
				// just above.
				for (int i=decisionsMaxIndex[t]+1;i<bn.nbSamples;i++) {
					probSuccLater[t][i]=Double.NaN;
					costLater[t][i]=Double.NaN;
				}
			}

			//************************ For each action : determine decisionsMin and decisionsMax ************************
			for (int t=0;t<nbactions;t++) {
				decisionsMin[t]=Double.POSITIVE_INFINITY;
				// One cursor per other action. Since times[t] ascends, cursors only move forward,
				// and they stop at the last index.
				final int[] timesindexes=new int[nbactions];

				for (int i=0;i<bn.nbSamples;i++) {
					double time=times[t][i];

					double bestCostOthersLater=Double.POSITIVE_INFINITY;
					double timeOther=time;

					// Determine the min& max
					for (int b=0;b<nbactions;b++) {
						if (b!=t) {

							// Advance in time
							while ((timesindexes[b]<bn.nbSamples-1)&&(times[b][timesindexes[b]]<time)) {
								timesindexes[b]++;
							}

							// TODO : when comparing here, we should half-weight the moment where both have the same probLater
							
							// TODO : current limitation . if action x leads to -999.5 in 10 % of the cases, and in
							// 90 % of cases to 0 with proba 100 % and t=-100, then -999.5<0 and its min time is 0 instead of -100
							if ((time<=decisionsMax[b])&&(costLater[b][timesindexes[b]]<bestCostOthersLater)) {
								// Only actions whose window is still open at this time compete. A
								// NaN costLater compares false, so it is never picked.
								bestCostOthersLater=costLater[b][timesindexes[b]];
								timeOther=times[b][timesindexes[b]];
							}
						}
					}

					// Note that here : we estimate the current cost/prob of success, not the one in the future
					if ((probSuccNow[t][i]>alpha)&&(costNow[t][i]<=bestCostOthersLater)) {
						// Note : the min should not be greater than decisionsMax !

						// Force decisionMin=0 when the first sample is acceptable
						if (i==0)
							time=0;

						// Min is pushed back to the smaller value
						if (time<decisionsMin[t]) {
							// Action t qualifies at this time if its windowed success exceeds
							// alpha and its current cost is no higher than the best later cost of
							// any open alternative. The earliest qualifying time wins, and it is 0
							// when the first sample qualifies.
							decisionsMin[t]=time;
						}


					}

				} // For i

				// TODO : this min() as a bad (undesired) effect : if one action is worst than all others during a lot of times and become better after that time,
				// then the min is too late since the threshold introduces late the best action
				double maxOther=0.0;
				// Clamps the min to the latest close of the other actions. With a single action,
				// maxOther stays 0, so mintime is at most 0. A min that never qualified (infinite)
				// becomes maxOther.
				for (int b=0;b<nbactions;b++) {
					if (b!=t) {
						maxOther=Math.max(maxOther,decisionsMax[b]);
					}
				}
				decisionsMin[t]=Math.min(decisionsMin[t], maxOther);

				si.transitions.get(t).mintime=decisionsMin[t];
				si.transitions.get(t).maxtime=decisionsMax[t];
			}

			// if maxtime=epsilon-horizon(s) => maxtime=+infinity (closed time condition).
			{
				// The action(s) closing last get an unbounded window, so some action stays
				// selectable at late times. If every maxtime is equal, for example all 0, all
				// become infinite.
				double maxTransitionTime=0;
				for (int t=0;t<nbactions;t++) {
					maxTransitionTime=Math.max(si.transitions.get(t).maxtime,maxTransitionTime);
				}
				for (int t=0;t<nbactions;t++) {
					if (si.transitions.get(t).maxtime==maxTransitionTime)
						si.transitions.get(t).maxtime=Double.POSITIVE_INFINITY;
				}
			}

			// Export into gnuplot dat file
			if ((nbactions>1)&&exportDecisions) {
				// Runs after mintime and maxtime are stored, so the clamping done inside
				// exportDecisionChart does not reach the plan.
				System.out.println(" -- EXPORTING DECISION #"+nbDecisions+ " ...");
				exportDecisionChart(actionsNames,times,probSuccLater,costLater,probSuccNow,costNow,decisionsMin,decisionsMax,nbMatchedSamples);
				nbDecisions++;
			}

			//*********************************** Store the estimation of prob/cost at state s	**************************
			// If no decision was possible, the first action is selected
			RandomVariableCont[] timestarts=new RandomVariableCont[nbactions];
			final StateInfo[] siTrans=new StateInfo[nbactions];
			for (int a=0;a<nbactions;a++) {
				timestarts[a]=si.transitions.get(a).action.getStartTime(world,s,bn);
				siTrans[a]=states.get(si.transitions.get(a).state);
			}
			si.success=new boolean[bn.nbSamples];
			si.finalcost=new double[bn.nbSamples];
			double sumCost=0;

			// Replays the policy for each sample: the earliest feasible start wins. Success and
			// cost are copied from the chosen child at the same sample index, which keeps samples
			// aligned across states.
			for (int i=0;i<bn.nbSamples;i++) {
				double firstStart=Double.POSITIVE_INFINITY;
				int bestAction=-1;
				for (int a=0;a<nbactions;a++) {
					// the start of the action is the max of its min time and its sampled start time
					final double starttime=Math.max(si.transitions.get(a).mintime,timestarts[a].samples[i]);
					// An action outside its window is skipped for this sample only.
					if (starttime> si.transitions.get(a).maxtime) {
						// We cannot drop actions here : because we may select one
						// action which is not valid at sample j < i (because later
						// at time i, it is valid)
					}
					else
					{
						if (starttime<firstStart) {
							firstStart=starttime;
							bestAction=a;
						}
					}
				}
				// If no start time was OK : select the first action as default. Initialized at -1
				if (bestAction==-1)
					bestAction=0;
				// Falls back to index 0 when no action fits; after the sort, that is the child
				// with the lowest mean cost.
				si.success[i]=siTrans[bestAction].success[i];
				si.finalcost[i]=siTrans[bestAction].finalcost[i];
				sumCost+=si.finalcost[i];
			}
			si.finalcostMean=(sumCost /(double)bn.nbSamples);



		//*********** End of for all state **************

		}


		// Expects s0 to have been reached by the parent walks above.
		final StateInfo sis0=states.get(s0);
		double sumCost=0;
		int nbSuccess=0;
		for (int i=0;i<bn.nbSamples;i++) {
			sumCost+=sis0.finalcost[i];
			if (sis0.success[i]) {
				nbSuccess++;
			}
		}
		lastCondPlanCostMean=sumCost /(double)bn.nbSamples;
		lastCondPlanProbSucc=nbSuccess /(double)bn.nbSamples;
		assert(lastCondPlanCostMean==sis0.finalcostMean);
		System.out.println("Conditinal Plan with cost="+sumCost /(double)bn.nbSamples+" et P="+lastCondPlanProbSucc);
		System.out.println("Number of generated states: "+states.size());


		return extractCondPlan(world,states,s0,bn);
	}

	/**
	 * Builds the conditional plan from [states], numbering the states reachable from s0
	 * and adding for each transition a candidate action with its time window.
	 */
	private ConditionalPlan extractCondPlan(AbstractWorld world, TreeMap<AbstractState, StateInfo> states, AbstractState s0, BayesianNetwork bn) {
		ConditionalPlan condplan=new ConditionalPlan();
		int nextnumber=0;

		// A TreeSet pops states in state order, not discovery order. IDs are assigned at
		// discovery, and s0 gets 0.
		TreeSet<AbstractState> todo=new TreeSet<AbstractState>();
		TreeSet<AbstractState> done=new TreeSet<AbstractState>();
		todo.add(s0);

		// Assign a new ID to the state
		states.get(s0).stateNumber=nextnumber++;


		while (!todo.isEmpty()) {

			// Get another state
			AbstractState s=todo.pollFirst();
			done.add(s);

			// Find the corresponding state info
			StateInfo si=states.get(s);
			ConditionalPlan.State nstate=new ConditionalPlan.State();
			nstate.ID=si.stateNumber;


			for (Transition t : si.transitions) {

				ConditionalPlan.CandidateAction ca=new ConditionalPlan.CandidateAction();
				ca.action=t.action;
				ca.minstart=t.mintime;
				ca.maxstart=t.maxtime;

				// Mark the next state as a new state to be explored
				if (!done.contains(t.state)) {
					// Assign a new ID to the state
					states.get(t.state).stateNumber=nextnumber++;
					todo.add(t.state);
				}
				ca.nextStateID=states.get(t.state).stateNumber;

				// Collect the time variables to wait for the action
				// Must NOT collect the variables already present at the root (required for all the plans as t=0)
				final TreeSet<RandomVariableCont> towait=t.action.getRequiredValidTimes(world, s);

				towait.removeAll(s0.getAllValidTimeVars());
				for (RandomVariableCont time : towait) {
					ca.timevarsToWait.add(time.getID());
				}

				// The end time in independent of the moment when it start or wait
				final RandomVariableCont end=t.action.getEndTime(world, s, bn);
				{
					ca.tarvarEnd=end.getID();
				}

				nstate.candidateActions.add(ca);
			}

			condplan.states.add(nstate);
		}

		return condplan;
	}

	/**
	 * Export a chart descriing for each action a function such that:
	 * - probSuccLater(x,t) gives the probability of success at t, knowing that
	 *  the action a must start between x and t. This probability is estimated
	 *  within a (variable) time interval from now to instant t.
	 * - costLater(x,t) gives the expected cost at t, knowing that
	 *  the action a must start between x and t. This cost is estimated
	 *  within a (variable) time interval from now to instant t.
	 */
	public void exportDecisionChart(String[] actions, double[][] times, double[][] probSuccLater, double[][] costLater, double[][] probSuccNow, double[][] costNow, double[] decisionsMin, double[] decisionsMax, int[][] nbMatchedSamples) {
		// English locale without grouping, so gnuplot reads '.' decimals with no separators.
		NumberFormat nf3=NumberFormat.getInstance(Locale.ENGLISH);
		nf3.setMaximumFractionDigits(3);
		nf3.setGroupingUsed(false);

		NumberFormat nf1=NumberFormat.getInstance(Locale.ENGLISH);
		nf1.setMaximumFractionDigits(1);
		nf1.setGroupingUsed(false);

		final int nbactions=times.length;
		final int nbSamples=times[0].length;


		try {
			// The file name uses nbDecisions, which the caller increments after each export, so
			// every export writes a new pair of files.
			PrintStream out=new PrintStream("decision"+nbDecisions+".dat","utf-8");
			out.print("#");
			for (int i=0;i<nbactions;i++) {
				String actionname="Action "+((char)('a'+i));
				actionname=actions[i];
				out.print(actionname+"\t\t\t\t\t");
			}
			out.print("\n#");
			for (int i=0;i<nbactions;i++) {
				// Five columns per action. The .plt refers to them as 1+5i..5+5i; for example,
				// action 1 uses columns 6 to 10.
				out.print("Time\tProbNow\tCostNow\tProbLater\tCostLater\t");
			}
			out.println();



			for (int j=0;j<nbSamples;j++) {
				for (int i=0;i<nbactions;i++) {
					out.print(times[i][j]+"\t"+
							nf3.format(probSuccNow[i][j])+"\t"+nf1.format(costNow[i][j])+"\t"+
							nf3.format(probSuccLater[i][j])+"\t"+nf1.format(costLater[i][j])+"\t"
							);
				}
				out.println();
			}


			out.close();

			out=new PrintStream("decision"+nbDecisions+".plt","utf-8");

			out.println("reset");
			out.println("#set terminal postscript eps enhanced color size 7.0,4.5");
			out.println("#set output 'decision0.eps'");
			out.println("set grid x y");
			out.println("set xlabel \"Decision Time {/Symbol l}\"");
			out.println("set ylabel \"Probability of Success\"");
			out.println("set y2label \"Cost (in seconds)\"");
			out.println("set y2tics");
			out.println("set key outside");
			out.println("set key below title 'Legend' #box ls  -1");
			out.println("set yrange [0.0:1.0]");
			out.println();

			for (int i=0;i<nbactions;i++) {
				// Caps the min so the plot stays readable; the max is written as is.
				if (decisionsMin[i]>10000)
					decisionsMin[i]=10000;
				// Plot labels use letters by index, while the .dat header uses the action names.
				String actionname=""+(char)('a'+i);
				{
					out.println(" set arrow from "+decisionsMin[i]+",0 to "+decisionsMin[i]+",1 nohead lt -1");
					out.println("set label \"{/Symbol l}_{"+actionname+",min}\" at "+(decisionsMin[i])+",0.3 right rotate by 90");
					out.println(" set arrow from "+decisionsMax[i]+",0 to "+decisionsMax[i]+",1 nohead lt -1");
					out.println("set label \"{/Symbol l}_{"+actionname+",max}\" at "+(decisionsMax[i])+",0.7 right rotate by 90");
				}
			}

			out.println();
			out.println("plot \\");
			for (int i=0;i<nbactions;i++) {
				if (i>0)
					out.print(", ");
				else
					out.print("  ");
				String actionname=""+(char)('a'+i);
				out.println("'decision"+nbDecisions+".dat' using "+(1+i*5)+":"+(2+i*5)+" smooth csplines title \"P("+actionname+"|t_{"+actionname+"}={/Symbol l})\" with linespoints lw 1 \\");
				out.println(", 'decision"+nbDecisions+".dat' using "+(1+i*5)+":"+(3+i*5)+" smooth csplines title \"C("+actionname+"|t_{"+actionname+"}={/Symbol l})\" axes x1y2 with linespoints lw 1 \\");
				out.println(", 'decision"+nbDecisions+".dat' using "+(1+i*5)+":"+(4+i*5)+" smooth csplines title \"P("+actionname+"|{/Symbol l}<t_{"+actionname+"}<{/Symbol l}_{"+actionname+",max})\" with linespoints lw 1 \\");
				out.println(", 'decision"+nbDecisions+".dat' using "+(1+i*5)+":"+(5+i*5)+" smooth csplines title \"C("+actionname+"|{/Symbol l}<t_{"+actionname+"}<{/Symbol l}_{"+actionname+",max})\" axes x1y2 with linespoints lw 1 \\");

				out.println("\\");
			}

			out.println();
			out.println();

			out.close();

		} catch (IOException e) {
		}
	}

	/**
	 * Centered moving average of width 5 over [i0, i1), written in place. Edges average fewer
	 * values: with i0=0 and y = 1, 2, 3, 4, 5, y[0] becomes (1+2+3)/3 = 2.
	 */
	public static void smooth(double[] y,int i0, int i1) {
		//needed number of values before for one point.
		//to calculate the average of some values, filterstep the size of values are earlier used
		final int size=5;
	
		//sum of the earlier values
		double sumY=0;	
	
		//count of values, so that one point can have the right average
		int countX=0;
		
		//temporary array to save changes, so the filtering doesn't filter its own changes 
		final double[] oy=y.clone();
	
		assert(i0>=0);
		assert(i1<=y.length);
	
		// The output for index i-demisize averages oy[i-4..i], i.e. two values on each side.
		int demisize=size/2;
		//calculate new y values
		for (int i=i0;i<i1+demisize;i++) {
			// if the array doesn't end yet, add some values
			if (i<i1) {
				countX++;
				sumY+=oy[i];   
			}
			// if the array is filtered from the beginning sample, 
			// reduce the measurement points
			if (i-size>=i0) {
				countX--;
				sumY-=oy[i-size];
			}
			if (i-demisize>=i0) {
				y[i-demisize]=sumY/countX;
			}
		}
	}


	/**
	 * Edge from a state to a child through action. mintime and maxtime bound when the action may
	 * start.
	 */
	static class Transition implements Comparable<Transition> {
		AbstractAction action;
		AbstractState  state;

		public Transition(AbstractAction action, AbstractState state) {
			this.action=action;
			this.state=state;
		}

		/**
		 * These defaults are overwritten by generateConditionalPlan before use.
		 */
		double mintime=Double.POSITIVE_INFINITY;
		double maxtime=0;
		double stateFinalCostMean=Double.NaN;

		/**
		 * Comparison is done on the state cost mean, then on the action
		 */
		@Override
		public int compareTo(Transition o) {
			// With NaN means, d is neither below nor above 0, so the order falls back to the
			// action.
			double d=stateFinalCostMean-o.stateFinalCostMean;
			if (d<0)
				return -1;
			if (d>0)
				return 1;
			
			return action.compareTo(o.action);
		}

	}

	/**
	 * Per-state evaluation data. success and finalcost are indexed by sample id.
	 */
	static class StateInfo {
		/**
		 * Stays -1 until extractCondPlan numbers the state.
		 */
		int stateNumber=-1;

		ArrayList<Transition> transitions=new ArrayList<Transition>();


		// Number of transitions which are
		// not fully evaluated yet
		int nbTransitionsRemaining;

		// Results
		boolean[] success;
		/**
		 * Per-sample final cost, aligned with success.
		 */
		double[] finalcost;
		double finalcostMean=Double.NaN;



	}


}
