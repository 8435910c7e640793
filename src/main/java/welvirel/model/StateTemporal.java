package welvirel.model;

import welvirel.planner.AbstractState;

/**
 * A {@link State} that also holds statistics and samples of its max time.
 */
public class StateTemporal extends State {

    /**
     * Mean of the <code>state</code>'s max time.
     */
    public double meanMaxTime = Double.NaN;

    /**
     * Standard deviation of the <code>state</code>'s max time.
     */
    public double stddevMaxTime = Double.NaN;

    /**
     * Samples of the <code>state</code>'s max time.
     */
    public double[] samplesMaxTime;

    /**
     * Creates an empty state.
     *
     * @param world world's object definitions ({@link World}).
     */
    public StateTemporal(World world) {
        super(world);
        initArrays();
    }

    /**
     * Creates a state from an existing <code>state</code>.
     * @param state the state to copy.
     * @param samplesize the size of the new max time samples array.
     */
    public StateTemporal(State state, int samplesize) {
        super(state);
        // Samples start at zero, and mean and standard deviation at 0 instead of NaN; samplesize
        // must be non-negative.
        this.samplesMaxTime = new double[samplesize];
        this.meanMaxTime = 0;
        this.stddevMaxTime = 0;
    }

    /**
     * Creates a state from an existing <code>state</code>.
     * @param state the state to copy.
     */
    public StateTemporal(StateTemporal state) {
        super(state);
        // Samples are cloned, so the copy can be refilled without touching the source; a null
        // array stays null.
        this.samplesMaxTime = state.samplesMaxTime == null ? null : state.samplesMaxTime.clone();
        this.meanMaxTime = state.meanMaxTime;
        this.stddevMaxTime = state.stddevMaxTime;

    }

    ///////////////////////////////////////////////////////////////////////////
    // IMPLEMENTED METHODS
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Compares this with <code>state2</code> for order, as {@link State#compareTo}.
     *
     * @param state2 the {@link State} to compare to.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    public int compareTo(State state2) {
        // This overloads rather than overrides compareTo(AbstractState). Calls through an
        // AbstractState reference reach State.compareTo directly, with the same result.
        return super.compareTo(state2);
    }

    @Override
    public AbstractState clone() {
        return new StateTemporal(this);
    }

}
