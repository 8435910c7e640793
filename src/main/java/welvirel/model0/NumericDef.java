package welvirel.model0;

import java.util.ArrayList;

/**
 * Describe a numeric function (cost or other numerical consequence)
 */
public class NumericDef extends Predicate
{
    /**
     * Reuses Predicate only for its name and parameter types.
     */
    public NumericDef(final String name, final ArrayList<Integer> params)
    {
    	super(name, params);
    }
	
	public NumericDef(final String name, final int[] params)
	{
		super(name, params);
	}
}
