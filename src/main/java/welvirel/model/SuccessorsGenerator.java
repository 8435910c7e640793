package welvirel.model;

import java.util.Collection;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractSuccessorsGenerator;
import welvirel.planner.AbstractWorld;

    public class SuccessorsGenerator extends AbstractSuccessorsGenerator
    {

        /**
         * The state and network are not used. Every state gets the world's full grounded action
         * set.
         */
        @Override
        public synchronized Collection<AbstractAction> getApplyableActions(BayesianNetwork en, AbstractWorld world, AbstractState state, AbstractGoal goal)
        {
            return world.instancierActions(goal);
        }
    }
