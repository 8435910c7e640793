/*
 * Tasks is a list of actions plus recorded pairs of task numbers added through addPartialOrder.
 */
package welvirel.model0;

import java.util.ArrayList;

public class Tasks extends ArrayList<Action>
{

	/**
	 * Stores the pair as given; nothing checks it against the list's size.
	 */
	public void addPartialOrder(int t1, int t2)
	{
		partialorders.add(new PartialOrder(t1, t2));
	}
	
    protected ArrayList<PartialOrder> partialorders = new ArrayList<PartialOrder>();
    
    protected class PartialOrder
    {
    	public PartialOrder(int t1, int t2)
    	{
    		this.t1 = t1;
    		this.t2 = t2;
    	}
    	public int t1;
    	public int t2;
    }
	

}
