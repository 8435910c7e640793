package welvirel.model;

import welvirel.planner.AbstractState;

/**
 * A <code>State</code> is a {@link Model} that also keeps track of the
 * aborted objectives.
 */
public class State extends Model {

    /**
     * Set of aborted objectives. Array of true if the i-th objective has
     * been aborted, and false otherwise.
     */
    protected boolean[] abortedObjectives;

    /**
     * Creates an empty state.
     *
     * @param world world's object definitions ({@link World}).
     */
    public State(World world) {
        // Definitions come from the domain's stateDef. Arrays are allocated here, but the time
        // variables stay null until initRanVars.
        super(world, world.domain.stateDef);
        initArrays();
    }

    /**
     * Creates a state from an existing <code>state</code>.
     * @param state the state to copy.
     */
    public State(State state) {
        super(state);
        // The aborted objectives array is shared with the source state, not copied, so writing an
        // entry through one state changes the other.
        this.abortedObjectives = state.abortedObjectives;
    }

    ///////////////////////////////////////////////////////////////////////////
    // IMPLEMENTED METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public AbstractState clone() {
        // The copy shares Literal and random variable instances with this state, as the Model copy
        // constructor does.
        return new State(this);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Compares first with parent's {@link Model#compareTo}, then compares its
     * action costs and compares its aborted objectives.
     *
     * @param other the {@link State} to compare to.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    @Override
    public int compareTo(AbstractState other) {
        int c;
        c = super.compareTo(other);
        if (c != 0) {
            return c;
        }
        State state = (State) other;
        // compare costs
        c = this.costActions.compareTo(state.costActions);
        if (c != 0) {
            return c;
        }
        // compare aborted objectives
        if ((this.abortedObjectives == null) && (state.abortedObjectives == null)) {
            return 0;
        } else if ((this.abortedObjectives == null) && (state.abortedObjectives != null)) {
            return -1;
        } else if ((this.abortedObjectives != null) && (state.abortedObjectives == null)) {
            return +1;
        }
        assert (this.abortedObjectives.length == state.abortedObjectives.length);
        for (int i = 0; i < abortedObjectives.length; i++) {
            // false sorts before true. Both arrays must have equal length, which only the assert
            // checks.
            c = (this.abortedObjectives[i] ? 1 : 0) - (state.abortedObjectives[i] ? 1 : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Compares first with parent's {@link Model#compareKernelTo}, and then
     * compares only the objectives that can be aborted, but not the costs.
     *
     * @param other the {@link State} to compare to.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    @Override
    public int compareKernelTo(AbstractState other) {
        int c;
        c = super.compareKernelTo(other);
        if (c != 0) {
            return c;
        }
        State state = (State) other;
        // compare aborted objectives
        if ((this.abortedObjectives == null) && (state.abortedObjectives == null)) {
            return 0;
        } else if ((this.abortedObjectives == null) && (state.abortedObjectives != null)) {
            return -1;
        } else if ((this.abortedObjectives != null) && (state.abortedObjectives == null)) {
            return +1;
        }
        assert (this.abortedObjectives.length == state.abortedObjectives.length);
        for (int i = 0; i < abortedObjectives.length; i++) {
            c = (this.abortedObjectives[i] ? 1 : 0) - (state.abortedObjectives[i] ? 1 : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        String string = super.toString();

        String t;
        if (abortedObjectives == null) {
            t = "   <no aborted objective>\n";
        } else {
            t = "<";
            for (boolean b : abortedObjectives) {
                t += b + " ";
            }
            t += ">\n";
        }
        return string + t;
    }

}
