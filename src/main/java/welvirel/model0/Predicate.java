/*
 * Predicate is a named signature: one object type index per parameter, which Model multiplies into
 * row sizes.
 */
package welvirel.model0;

import java.util.ArrayList;

public class Predicate
{
    public Predicate(final String name, final ArrayList<Integer> params)
    {
    	this.name = name;
    	paramsTypes = new int[params.size()];
    	for(int i=0;i<paramsTypes.length;i++)
    		paramsTypes[i] = params.get(i).intValue();
    }

    /**
     * Keeps the caller's array itself, unlike the list constructor, which copies into a new array.
     */
    public Predicate(final String name, final int[] params)
    {
    	this.name = name;
    	paramsTypes = params;
    }

    public String name;		// name of the predicate
    public int[]	paramsTypes;
}
