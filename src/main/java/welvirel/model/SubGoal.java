/*
 * Abstract goal condition that a planner state either meets or not; subclasses say whether a state
 * satisfies it, when it becomes satisfied as a random time, and lower bounds read from precomputed
 * tables.
 */
package welvirel.model;

import welvirel.baynet.RandomVariableCont;

    /**
     * Describe a subgoal: condition on something (a function or a literal (predicate)).
     */
    abstract public class SubGoal {

        /**
         * Both default to infinity, meaning no deadline and no abort; World only adds an abort
         * action for a subgoal whose abortCost is finite.
         */
        public double deadline = Double.POSITIVE_INFINITY;
        public double abortCost = Double.POSITIVE_INFINITY;

        abstract public boolean isSatisfied(State s);

        abstract public RandomVariableCont getSatisfiedTime(State s);

        abstract public double getMinSatisfiedTime(double predMinTime[][],double funcsMinTime[][][]);

        abstract public double getLowestCostSatisfied(double predMinCost[][],double funcsMinCost[][][]);
    }
