/*
 * Subgoal met when one function cell of the state, picked by function and offset, holds the
 * required value; the same two indices select its valid time and the entries of the minimum time
 * and minimum cost tables.
 */
package welvirel.model;

import welvirel.baynet.RandomVariableCont;

    public class SubGoalFunction extends SubGoal
    {
        public int function, offset, requiredvalue;

        @Override
        public boolean isSatisfied(State s)
        {
            return s.functions[function][offset] == requiredvalue;
        }
        

        @Override
        public RandomVariableCont getSatisfiedTime(State s)
        {
            return s.validTimeFuncs[function][offset];
        }

        @Override
        public double getMinSatisfiedTime(double predMinTime[][], double funcsMinTime[][][])
        {
            // A required value of -1 makes the bound zero instead of using -1 as the last table
            // index.
            if (requiredvalue == -1)
                return 0;
            return funcsMinTime[function][offset][requiredvalue];
        }

        @Override
        public double getLowestCostSatisfied(double predMinCost[][], double funcsMinCost[][][])
        {
            if (requiredvalue == -1)
                return 0;
            return funcsMinCost[function][offset][requiredvalue];
        }

    }
