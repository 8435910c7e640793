package welvirel.model0;

import java.util.ArrayList;
import java.util.HashMap;

    /**
     * Describes how to decompose a task
     */
    public class DecompMethod {
        
        public Arguments arguments;

        /**
         * Package-private, so decompositions are built only from this package.
         */
        DecompMethod(Arguments arguments) {
            this.arguments = arguments;
        }

        /** add a subtask to this decomposition..
         */
        public void add(SubTaskDef stask) {
            // A label maps to the subtask's position, taken before the add. Unlabeled subtasks get
            // no entry, and a repeated label keeps the last position.
            if(stask.label != null)
                labels.put(stask.label, subtasks.size());
            subtasks.add(stask);
        }
        
        public ArrayList<SubTaskDef> subtasks = new ArrayList<SubTaskDef>();
        public HashMap<String, Integer> labels = new HashMap<String, Integer>();

        /**
         * A subtask for a decomposition. Used by the domainparser to build decompositions.
         */
        public class SubTaskDef {
            public ActionDef taskdef;
            public int[] params;
            public String label;
            
            SubTaskDef(ActionDef taskdef, int[] params) {
                this.taskdef = taskdef;
                this.params = params;
            }
        }
        
    }
