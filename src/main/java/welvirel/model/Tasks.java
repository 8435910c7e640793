/*
 * List of actions that also records ordering pairs of task indices through addPartialOrder; the
 * pairs are only stored, and nothing here checks them against the list.
 */
package welvirel.model;

import java.util.ArrayList;

    public class Tasks extends ArrayList<Action>
    {
        public void addPartialOrder(int t1, int t2)
        {
            partialorders.add(new PartialOrder(t1, t2));
        }
        protected ArrayList<PartialOrder> partialorders = new ArrayList<PartialOrder>();

        protected class PartialOrder
        {
            public int t1, t2;

            public PartialOrder(int t1, int t2)
            {
                this.t1 = t1;
                this.t2 = t2;
            }
        }
    }
