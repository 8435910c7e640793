/*
 * Successor generator that fetches the world's action set for the goal and keeps the actions the
 * given state allows through the inherited applicableActions filter.
 */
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
         * The world's grounded actions that the state allows. The network is not used.
         */
        @Override
        public synchronized Collection<AbstractAction> getApplyableActions(BayesianNetwork en, AbstractWorld world, AbstractState state, AbstractGoal goal)
        {
            // instancierActions caches its result inside World, so after the first call each state
            // only re-filters the same collection.
            return applicableActions(world, state, world.instancierActions(goal));
        }
    }
