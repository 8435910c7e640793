package welvirel.model;

import java.util.ArrayList;
import java.util.HashMap;

/** Decomposition method.
 */
public class DecompMethod
{
	public Arguments arguments;

    DecompMethod(Arguments arguments)
    {
        this.arguments = arguments;
    }

    /**
     * The index is taken before the append, so it equals the new subtask's position. A repeated
     * label is overwritten by the later subtask.
     */
    public void add(SubTaskDef stask)
    {
        if (stask.label != null)
            labels.put(stask.label, subtasks.size());
        subtasks.add(stask);
    }

    /** List of subtasks to do.
     */
    public ArrayList<SubTaskDef> subtasks = new ArrayList<SubTaskDef>();

    /** Subtask labels with their position (index into subtasks).
     */
    public HashMap<String,Integer> labels = new HashMap<String,Integer>();

    public class SubTaskDef
    {
        /** What to do...
         */
        public ActionDef taskdef;

        /** Vars to params map of the subtask.
         */
        public int[] params;

        /** Optional label of the subtask within the method.
         */
        public String label = null;

        SubTaskDef(ActionDef taskdef, int[] params)
        {
            this.taskdef = taskdef;
            this.params = params;
        }
    }
}
