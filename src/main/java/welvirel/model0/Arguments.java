/*
 * Ordered argument list with a name-to-position map that add keeps in step; getArgumentIndex
 * returns -1 for unknown names, and getType reads the type at a position.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.HashMap;

    public class Arguments {
        
        public Arguments() {
            
        }
        
        /**
         * Only reserves capacity; size stays 0.
         */
        public Arguments(int size) {
            arguments.ensureCapacity(size);
        }

        /** add an argument
        */
        public void add(Argument arg) {
            int s = arguments.size();
            // On a duplicate name the exception is thrown after this append, so the list already
            // holds the duplicate while the map still gives the name's first position.
            arguments.add(arg);
            if(paramsIndexes.containsKey(arg.name))
                throw new RuntimeException("Argument '" + arg.name + "' is already defined!");
            paramsIndexes.put(arg.name, s);
        }

        public int getArgumentIndex(String name) {
            Integer i = paramsIndexes.get(name);
            if(i == null)
                return -1;
            return i;
        }
        
        public int getType(int index) {
            return arguments.get(index).type;
        }

        public int size() {
            return arguments.size();
        }
        
        protected HashMap<String, Integer> paramsIndexes = new HashMap<String, Integer>();
        protected ArrayList<Argument> arguments = new ArrayList<Argument>();

    }
