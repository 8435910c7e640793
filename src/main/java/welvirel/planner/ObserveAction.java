/*
 * Every override throws UnsupportedOperationException, so no instance can be used in search:
 * isApplicable and apply would abort the calling thread, and getDuration and getRequiredValidTimes
 * fail as well.
 */
package welvirel.planner;

import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;

import stats.Distribution;

/**
 * Observation action; none of its operations are supported yet.
 */
public class ObserveAction extends AbstractAction {

    @Override
    public AbstractState apply(AbstractWorld world, AbstractState state, BayesianNetwork bn) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isApplicable(AbstractWorld world, AbstractState state) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Distribution getDuration(AbstractWorld world, AbstractState state) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TreeSet<RandomVariableCont> getRequiredValidTimes(AbstractWorld world, AbstractState state) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int compareTo(AbstractAction o) {
        // Also throws, so an instance cannot be ordered or placed in a sorted collection.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}//class ObserveAction extends AbstractAction
