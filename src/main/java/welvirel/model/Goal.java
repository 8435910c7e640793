/*
 * Represents a conjunction of subgoals with deadlines. The satisfaction checks count a subgoal as
 * done when it is satisfied or flagged in the state's abortedObjectives array, which is matched to
 * subgoals by list position. evaluate estimates the chance of success from the Bayesian network's
 * samples: a sample succeeds only if every non-aborted subgoal's satisfied time is at or before
 * its deadline. It leaves the result in lastProbSuccess and lastGoalTestSamples.
 */
package welvirel.model;

import java.util.ArrayList;
import java.util.Arrays;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;

public class Goal extends AbstractGoal
{
    protected ArrayList<SubGoal> subgoals= new ArrayList<>();


    public void add(SubGoal sg)
        { subgoals.add(sg); }


    public boolean isSatisfied(AbstractState state_)
    {
        State state = (State)state_;
        for (int sgi=0; sgi<subgoals.size(); sgi++)
        {
            SubGoal sg= subgoals.get(sgi);

            // A null abortedObjectives array means no subgoal is aborted.
            if (!sg.isSatisfied(state))
                if (state.abortedObjectives==null || !state.abortedObjectives[sgi])
                {
                    return false;
                }
        }

        return true;
    }



    public double getLatestDeadline()
    {
        // Starting at 0 means an empty goal, or one whose deadlines are all negative, reports 0.
        double ldl= 0;
        for (SubGoal s:subgoals) if (s.deadline>ldl) ldl=s.deadline;
        return ldl;
    }



    /** Number of unsatisfied and not aborted subgoals.*/
    public int nbRemainingSubGoals(State state)
    {
        int nbRemaining= 0;
        for (int sgi=0; sgi<subgoals.size(); sgi++)
        {
            SubGoal sg= subgoals.get(sgi);

            if (!sg.isSatisfied(state))
                if (state.abortedObjectives==null || !state.abortedObjectives[sgi])
                    nbRemaining++;
        }

        return nbRemaining;
    }



    /** This must be called before using lastProbSuccess. **/
    @Override
    public void evaluate(AbstractState s, BayesianNetwork bn)
    {
        State state= (State)s;
        // The sample buffer is reused across calls and reallocated only when the network's sample
        // count changes.
        if (lastGoalTestSamples==null || lastGoalTestSamples.length!=bn.nbSamples)
            lastGoalTestSamples= new boolean[bn.nbSamples];

        Arrays.fill(lastGoalTestSamples, true);

        for (int sgi=0; sgi<subgoals.size(); sgi++)
        {
            SubGoal sg= subgoals.get(sgi);

            // Aborted subgoals are skipped entirely and constrain no sample.
            if (state.abortedObjectives==null || !state.abortedObjectives[sgi])
            {
                // One unsatisfied, non-aborted subgoal makes every sample fail, so the remaining
                // subgoals are not examined.
                if (!sg.isSatisfied(state))
                {
                    lastProbSuccess= 0;
                    Arrays.fill(lastGoalTestSamples, false);
                    return;
                }

                RandomVariableCont time= sg.getSatisfiedTime(state);
                // The time's samples must be estimated before they are read below.
                bn.estimate(time);

                // Sample i stays true only while each subgoal's time in that sample meets its
                // deadline.
                for (int i=0; i<bn.nbSamples; i++)
                    lastGoalTestSamples[i]&= time.samples[i]<=sg.deadline;
            }
        }

        int nbGood= 0;
        for (int i=0; i<bn.nbSamples; i++)
            if (lastGoalTestSamples[i]) nbGood++;

        // E.g. 80 successful samples out of 100 give 0.8; with no active subgoals every sample
        // stays true and the result is 1.
        lastProbSuccess= (double)nbGood/bn.nbSamples;
    }


    @Override
    public Goal clone()
    {
        Goal copy= new Goal();
        // The copy shares the same subgoal list, so a subgoal added to either goal appears in
        // both.
        copy.subgoals= subgoals; 
        return copy;
    }

}
