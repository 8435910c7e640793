/*
 * PredicateRef names one predicate slot by its definition index and flat offset, and orders slots
 * by predicate first, then offset.
 */
package welvirel.model0;

public class PredicateRef implements Comparable<PredicateRef>
{
	protected int	predicate;
	protected int 	offset;
	
	PredicateRef(int predicate, int offset)
	{
		this.predicate = predicate;
		this.offset = offset;
	}
	
	/**
	 * The offset comes from the state's mixed-radix layout, so refs are comparable only within one
	 * world.
	 */
	PredicateRef(int predicate, int[] params, State state)
	{
		this.predicate = predicate;
		this.offset = state.getPredicateOffset(predicate, params);
	}
	
	
	@Override
	public int compareTo(PredicateRef o)
	{
		int d = predicate - o.predicate;
		if (d != 0) return d;
		d = offset - o.offset;
		return d;
	}
}
