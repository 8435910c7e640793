package welvirel.model;

/**
 * Class that defines a reference to a specific literal
 * (predicate and parameters).
 */
public class PredicateRef implements Comparable<PredicateRef> {

    /**
     * index of the predicate.
     */
    protected int predicate;
    /**
     * The literal's offset in the predicates' arrays defined in {@link Model},
     * among all its parameters' combination.
     */
    protected int offset;

    /**
     * Builds a predicate reference, using its <code>predicate</code> and
     * <code>offset</code>.
     *
     * @param predicate predicate's index.
     * @param offset predicate's offset.
     */
    PredicateRef(int predicate, int offset) {
        this.predicate = predicate;
        this.offset = offset;
    }

    /**
     * Builds a predicate reference, using its <code>predicate</code> index
     * and its parameters.
     *
     * @param predicate predicate's index.
     * @param params indexes of the predicate's parameter objects.
     * @param template model used to compute the offset.
     */
    PredicateRef(int predicate, int[] params, Model template) {
        this.predicate = predicate;
        // The template supplies only world object counts; the offset matches the layout of
        // validTimePreds.
        this.offset = template.getPredicateOffset(predicate, params);
    }

    @Override
    public int compareTo(PredicateRef o) {
        int d;
        // References are ordered by predicate index, then by offset. The subtraction cannot
        // overflow while both are non-negative indexes, as ModelDef and getPredicateOffset
        // produce.
        d = this.predicate - o.predicate;
        if (d != 0) {
            return d;
        }
        d = this.offset - o.offset;
        return d;
    }

}
