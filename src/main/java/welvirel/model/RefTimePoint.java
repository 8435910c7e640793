package welvirel.model;

/**
 * Defines the time point at which a predicate should be checked.
 */
public enum RefTimePoint {

    /**
     * Occurs at the start point.
     */
    start,
    /**
     * Occurs at the end point.
     */
    end,
    /**
     * Occurs at all point, from start to end. If at any time point
     * the predicate is not valid, then returns false.
     */
    overall;
}
