/*
 * Registers named objects under type ids and builds every grounded action from the domain's action
 * definitions. Each object gets a global id, its position in one list, and a per-type index, its
 * position in its type's list. Name lookups go from name to global id to the stored ObjectInfo.
 * instancierActions reads the object lists as they are when it is called, so objects must be added
 * before it runs.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

public class World extends AbstractWorld{

	/**
	 * Shared model tied to this world in the constructor; cloning it throws
	 * UnsupportedOperationException.
	 */
	public final Model staticmodel = new Model(){
		@Override
		public AbstractState clone() {
			throw new UnsupportedOperationException("Not supported yet.");
		}};;
	
	public Domain domain;
	/**
	 * Maps each name to its global id, so names are unique across all types.
	 */
	private Map<String,Integer> objectIds;
	/**
	 * Indexed by type id; within each list, a position equals that object's ObjectInfo.index.
	 */
	private ArrayList<ObjectInfo>[] objectsByType;
	private ArrayList<ObjectInfo> objects;
	
	public World(Domain domain){
		super();
		staticmodel.world=this;
		staticmodel.modeldef=domain.worldDef;
		this.domain=domain;
		this.objectIds = new HashMap<String,Integer>();
		// Type ids used as array indexes must be below the number of type names.
		this.objectsByType = new ArrayList[domain.typesNames.size()];
		for (int i=0;i<objectsByType.length;i++)	objectsByType[i]=new ArrayList<ObjectInfo>();
		this.objects = new ArrayList<ObjectInfo>();
	}
	
	public int addObject(String type,String name){
		int typeid = domain.types.get(type);
		return addObject(typeid,name);
	}
	
	/**
	 * Returns the per-type index, not the global id. Adding "a" of type 0, "b" of type 1 and "c"
	 * of type 0 gives ids 0, 1, 2 and indices 0, 0, 1, so the call for "c" returns 1.
	 */
	public int addObject(int type,String name){
		// Checking before any insertion leaves all three structures unchanged when a duplicate
		// name is rejected.
		if (objectIds.containsKey(name)) throw new RuntimeException("Object '"+name+"' already exists.");
		int index = objectsByType[type].size();
		int id = objects.size();
		ObjectInfo oi = new ObjectInfo(name,type,id,index);
		objectIds.put(name, id);
		objectsByType[type].add(oi);
		objects.add(oi);
		return index;
	}
	
	public class ObjectInfo{
		public String name;
		public int type;
		public int id;
		public int index;
		public ObjectInfo(String name, int type,int id,int index) {
			super();
			this.name = name;
			this.type = type;
			this.id = id;
			this.index=index;
		}
	}
	
	
	
	public int getObjectCount(int type){
		return objectsByType[type].size();
	}
	
	public String getObjectName(int type,int index){
		// An index of -1 stands for an unbound argument.
		if(index==-1) return "undefined";
		return objectsByType[type].get(index).name;
	}
	
	/**
	 * An unknown name makes the HashMap return null, and unboxing that null throws
	 * NullPointerException.
	 */
	public int getObjectIndex(String name){
		return objects.get(objectIds.get(name)).index;
	}
	
	public int getObjectType(String name){
		return objects.get(objectIds.get(name)).type;
	}
	
	/**
	 * Takes a global id, not a per-type index.
	 */
	public int getObjectType(int object){
		return objects.get(object).type;
	}
	
	@Override
	public Collection<AbstractAction> instancierActions(AbstractGoal goal) {
		System.out.print("Instanciating actions:");
		LinkedList<AbstractAction> actions = new LinkedList<AbstractAction>();
		
		// Odometer over every argument binding, with the last argument changing fastest. Two
		// arguments with 2 and 3 objects give 6 actions: (0,0), (0,1), (0,2), (1,0), (1,1), (1,2).
		// No arguments give exactly one action; an argument type with no object gives none.
		for(ActionDef actiondef:domain.actions.values()){
			// création des bindings
			int[] bindding=new int[actiondef.arguments.size()];
			// A value equal to the argument count means "emit the current binding"; -1 marks an
			// argument type with no objects, so the loop ends at once.
			int currentVar = actiondef.arguments.size();
			for(int i=0;i<actiondef.arguments.size();i++)
				if(getObjectCount(actiondef.arguments.getType(i))==0) currentVar=-1;
			
			do{
				if(currentVar>=actiondef.arguments.size()){
					// The array is cloned because the loop keeps incrementing bindding after the
					// action is stored.
					Action action = new Action(actiondef,this,bindding.clone());
					actions.add(action);
					currentVar--;
				}
				// Advances the argument at currentVar. On overflow it resets that argument to 0
				// and carries to the previous one; otherwise it jumps back to emit. The loop ends
				// when the carry passes argument 0. With no arguments, the first pass emits and
				// then drops currentVar to -1.
				if(currentVar>=0){
					bindding[currentVar]++;
					int type = actiondef.arguments.getType(currentVar);
					if(bindding[currentVar]>=getObjectCount(type)){
						bindding[currentVar]=0;
						currentVar--;
					}else{
						currentVar=actiondef.arguments.size();
					}
				}
				
			}while(currentVar>=0);
			
			
			
		}
		System.out.println(" "+actions.size());
		return actions;
	}
	
}
