/*
 * Stores a plan's actions by their execution position, each wrapped in an ActionInstance, and adds
 * a partial order among them through addOrder using those position indices. toString lists the
 * actions and then every ordering edge.
 */
package welvirel.planner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class Plan {

    protected ArrayList<ActionInstance> actions = new ArrayList<>();

    public double expectedMakespan;
    public double varianceMakespan;

    public Plan() {

    }

    /**
     * Actions keep the iteration order of the collection, which sets the indices addOrder uses.
     */
    public Plan(Collection<AbstractAction> actions) {
        this.actions.ensureCapacity(actions.size());
        for (AbstractAction a : actions) {
            add(a);
        }
    }

    public boolean add(AbstractAction a) {
        return actions.add(new ActionInstance(a));
    }

    /**
     * Both indices must already exist or get throws IndexOutOfBoundsException; each edge is stored
     * in both directions, and a repeated edge is ignored by the sets.
     */
    public void addOrder(int before, int after) {
        this.actions.get(before).successors.add(after);
        this.actions.get(after).predecessors.add(before);
    }

    @Override
    public String toString() {
        String r = "Plan {\n";

        for (int i = 0; i < actions.size(); i++) {
            ActionInstance ai = actions.get(i);
            r += " a" + i + " : " + ai.action + ";\n";
        }

        // Each edge prints as, for example, " a0 < a2;" for addOrder(0, 2).
        for (int i = 0; i < actions.size(); i++) {
            ActionInstance ai = actions.get(i);
            for (int succ : ai.successors) {
                r += " a" + i + " < a" + succ + ";\n";
            }
        }
        r += "}";

        return r;
    }

    //---------------------------------------------------------------------//
    protected static class ActionInstance {

        public AbstractAction action;

        public ActionInstance(AbstractAction a) {
            action = a;
        }

        public TreeSet<Integer> successors = new TreeSet<>();
        public TreeSet<Integer> predecessors = new TreeSet<>();
    }
}
