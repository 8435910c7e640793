package welvirel.model;

import java.util.Collection;
import java.util.LinkedList;

import welvirel.baynet.BayesianNetwork;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractSuccessorsGenerator;
import welvirel.planner.AbstractWorld;

    public class SuccessorsGenerator extends AbstractSuccessorsGenerator
    {

        /**
         * The world's grounded actions that the state allows. The network is not used.
         */
        @Override
        public synchronized Collection<AbstractAction> getApplyableActions(BayesianNetwork en, AbstractWorld world, AbstractState state, AbstractGoal goal)
        {
            LinkedList<AbstractAction> actions = new LinkedList<AbstractAction>();
            for (AbstractAction action : world.instancierActions(goal))
                if (action.isApplicable(world, state))
                    actions.add(action);
            return actions;
        }
    }
