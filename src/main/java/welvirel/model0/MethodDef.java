/*
 * Holds one way to break a task into parts: its own arguments, a list of subtasks bound to
 * variable slots, and label pairs that give a partial order. addTask turns each subtask parameter
 * name into a slot index and checks its type against the subtask's arguments.
 */
package welvirel.model0;

import java.util.ArrayList;

public class MethodDef {
	public MethodDef(ActionDef taskdef,String name,Arguments args) {
		this.taskdef = taskdef;
		this.name = name;
		this.args = args;
	}
	public void addTask(String label,String name,String[] params) {
		ActionDef task = taskdef.domain.actions.get(name);
		assert(task.arguments.size() == params.length);
		int[] vars = new int[params.length];
		for (int i=0; i<vars.length; i++) {
			// Method arguments are searched first, so they hide task arguments with the same name.
			int index = args.getArgumentIndex(params[i]);
			if (index>-1) {
				if (task.arguments.getType(i) != args.getType(index))
					throw new RuntimeException("Type of parameter "+params[i]+" is incorrect!");
				// Method arguments take the slots after the task's; for example, with two task
				// arguments, method argument 1 gets slot 3.
				vars[i] = taskdef.arguments.size()+index;
			} else {
				// A name found in neither list throws, as does a type mismatch in either branch.
				index = taskdef.arguments.getArgumentIndex(params[i]);
				if (index == -1)
					throw new RuntimeException("Parameter "+params[i]+" is undefined!");
				if (task.arguments.getType(i) != taskdef.arguments.getType(index))
					throw new RuntimeException("Type of parameter "+params[i]+" is incorrect!");
				vars[i] = index;
			}
		}
		subtasks.add(new SubTaskRef(label,task, vars));
	}
	public void addPartialOrder(String l1, String l2) {
		// Labels are stored as given and are not checked against the subtask labels.
		orders.add(new PartialOrder(l1,l2));
	}
	public ActionDef taskdef;
	public String name;
	public Arguments args;
	protected class SubTaskRef {
		public SubTaskRef(String l,ActionDef t,int[] v) {
			label = l;
			task = t;
			vars = v;
		}
		public String label;
		public ActionDef task;
		public int[] vars;
	}
	protected ArrayList<SubTaskRef> subtasks = new ArrayList<SubTaskRef>();
	protected class PartialOrder {
		public PartialOrder(String l1,String l2) {
			label1 = l1;
			label2 = l2;
		}
		String label1,label2;
	}
	protected ArrayList<PartialOrder> orders = new ArrayList<PartialOrder>();
}
