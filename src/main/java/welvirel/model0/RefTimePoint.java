package welvirel.model0;

/**
 * Reference time point
 */
public enum RefTimePoint
{
	/**
	 * Reference point: start, end, or overall.
	 */
	start	,
	end		,
	overall
}
