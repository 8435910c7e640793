/*
 * Subgoal met when the state's literal set contains the given literal; the literal's predicate and
 * the stored offset index the state's valid-time array and the precomputed per-predicate minimum
 * time and cost tables.
 */
package welvirel.model;

import welvirel.baynet.RandomVariableCont;

    public class SubGoalLiteral extends SubGoal
    {
        public Literal requiredLiteral;
        /**
         * The constructor always overwrites this default; a -1 left here would throw
         * ArrayIndexOutOfBoundsException in the lookups below.
         */
        public int offset = -1;

        public SubGoalLiteral(Literal l, int offs)
        {
            requiredLiteral = l;
            offset = offs;
        }

        @Override
        public boolean isSatisfied(State s)
        {
            return s.literals.contains(requiredLiteral);
        }
        

        @Override
        public RandomVariableCont getSatisfiedTime(State s)
        {
            return s.validTimePreds[requiredLiteral.predicate][offset];
        }

        @Override
        public double getMinSatisfiedTime(double predMinTime[][], double funcsMinTime[][][])
        {
            // Unlike the function subgoal there is no -1 shortcut; the table entry is returned as
            // is.
            return predMinTime[requiredLiteral.predicate][offset];
        }

        @Override
        public double getLowestCostSatisfied(double predMinCost[][], double funcsMinCost[][][])
        {
            return predMinCost[requiredLiteral.predicate][offset];
        }
    }
