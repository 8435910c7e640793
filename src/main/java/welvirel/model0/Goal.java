/*
 * A planner goal made of literals that must be in the state and function entries that must hold
 * given values. isSatisfied and nbRestant check the same conditions: the first returns at the
 * first failure, the second counts the failures. evaluate turns satisfaction into a probability of
 * 1.0 or 0.0 and copies it into every sample slot.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;

public class Goal extends AbstractGoal {

    public TreeSet<Literal> literals = new TreeSet<>();

    public ArrayList<GoalFunction> functions = new ArrayList<>();
    
    @Override
    public boolean isSatisfied(AbstractState abstractState) {
        // The cast throws ClassCastException if the planner passes any other kind of
        // AbstractState.
        State state = (State)abstractState;
        if(state.literals.containsAll(literals) == false)
            return false;
        for(GoalFunction gf : functions) {
            if(state.getFunction(gf.function, gf.params) != gf.requiredvalue)
                return false;
        }
        return true;
    }

    /**
     * e.g. three literals with one missing and two function goals with one wrong give 2.
     */
    public int nbRestant(State state) {
        int nbrestants = 0;
        for(final Literal g : literals) {
            if(state.literals.contains(g) == false)
                ++nbrestants;
        }
        for(GoalFunction gf : functions) {
            if(state.getFunction(gf.function, gf.params) != gf.requiredvalue)
                ++nbrestants;
        }
        return nbrestants;
    }
    
    @Override
    public void evaluate(AbstractState abstractState, BayesianNetwork network) {
        // Success probability is either 1.0 or 0.0, the same in every sample of the network.
        lastProbSuccess = isSatisfied(abstractState) ? 1.0 : 0.0;
        if (lastGoalTestSamples == null || lastGoalTestSamples.length != network.nbSamples)
            lastGoalTestSamples = new boolean[network.nbSamples];
        Arrays.fill(lastGoalTestSamples, lastProbSuccess == 1.0);
    }

    public static class GoalFunction {
        
        public int function;
        public int[] params;
        public int requiredvalue;
    }
}
