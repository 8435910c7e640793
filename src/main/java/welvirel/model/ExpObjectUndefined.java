/*
 * Stands for an object with no value. getObject yields -1 whatever the binding, listReferences
 * adds nothing, and getType gives -1 unless the constructor is given a type.
 */
package welvirel.model;

import java.util.TreeSet;

    public class ExpObjectUndefined extends ExpObject
    {
        private int type=-1;
        
        public ExpObjectUndefined()
        {}
        
        public ExpObjectUndefined(int type)
        {
            this.type = type;
        }
        
        public int getObject(World world, State state, int[] varbinding)
        {
            return -1;
        }

        @Override
        public int getType()
        {
            return type;
        }

        @Override
        public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs)
        {
        }

    }
