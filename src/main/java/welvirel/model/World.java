package welvirel.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

    public class World extends AbstractWorld
    {
        public Domain domain;
        
        /**
         * Maps a name to its global id, which is a position in objects.
         */
        private Map<String, Integer> objectIds;
        //one list per type, storing all objects separated by their type
        private ArrayList<ObjectInfo>[] objectsByType;
        /**
         * Indexed by global id, in the order objects were added.
         */
        private ArrayList<ObjectInfo> objects;
        
        public final Model staticmodel;
        
        
        /**
         * Null until the first instancierActions call. After that the same collection is returned
         * whatever goal is passed.
         */
        private Collection<AbstractAction> allactions = null;
        /**
         * Set during grounding when any action definition has a cost.
         */
        protected boolean haveActionsWithCost = false;

        public World(Domain domain)
        {
            super();
            // This model can never be cloned: clone always throws.
            staticmodel = new Model() {

                @Override
                public AbstractState clone() {
                    throw new UnsupportedOperationException("Not supported yet."); 
                }
            };
            staticmodel.world = this;
            staticmodel.modeldef = domain.worldDef;
            this.domain = domain;
            
            objectIds = new HashMap<String, Integer>();
            // The array length is fixed here, so only types declared before this constructor get a
            // list.
            objectsByType = new ArrayList[domain.typesNames.size()];
            for(int i = 0; i < objectsByType.length; i++)
                objectsByType[i] = new ArrayList<ObjectInfo>();
            objects = new ArrayList<ObjectInfo>();
        }

        /**
         * add an object in the world.
         * @param type the name of the type.
         * @param name the name of the object, unique in the world
         * @return the index of the added object among the objects of its type
         */
        public int addObject(String type, String name) {
            Integer typeid = domain.types.get(type);
            if (typeid == null)
                throw new RuntimeException("Type '" + type + "' does not exist!");
            return addObject(typeid, name);
        }
        
        /**
         * add an object in the world.
         * @param type the id of the type.
         * @param name the name of the object, unique in the world
         * @return the index of the added object among the objects of its type
         */
        public int addObject(int type, String name) {
            // Names are unique across all types, not just within one type.
            if(objectIds.containsKey(name)) //there was an object with the same name...
                throw new RuntimeException("Object '" + name + "' already exists.");
            // Index is the position within the type, id the position among all objects. For
            // example, the third object overall that is the first of its type gets id 2 and index
            // 0.
            int index = objectsByType[type].size();
            int id = objects.size();
            ObjectInfo oi = new ObjectInfo(name, type, id, index);
            objectIds.put(name, id);
            objectsByType[type].add(oi);
            objects.add(oi);
            return index;
        }
        
        /** get the number of object of a specified type */
        public int getObjectCount(int type) {
            return objectsByType[type].size();
        }
        
        /** returns the name of an object */
        public String getObjectName(int type, int index) {
            // -1 means an unbound variable, so no lookup is made.
            if(index == -1) //special case for "undefined variable"
                return "undefined";
            return objectsByType[type].get(index).name;
        }
        
        /** gets the index of an object identified by its name */
        public int getObjectIndex(String name) {
            Integer id = objectIds.get(name);
            if(id == null)
                throw new RuntimeException("Object '" + name + "' does not exist!");
            // Returns the per-type index, not the global id.
            return objects.get(id).index;
        }
        
        public int getObjectType(String name) {
            Integer id = objectIds.get(name);
            if(id == null)
                throw new RuntimeException("Object '" + name + "' does not exist!");
            return objects.get(id).type;
        }

        /**
         * Takes a global id, not a per-type index.
         */
        public int getObjectType(int object) {
            return objects.get(object).type;
        }

        /**
         * class to be used internally to this class for storing objects info
         */
        public class ObjectInfo {
            public String name;
            public int type, id, index;
            
            public ObjectInfo(String n, int t, int id, int index) {
                name = n;
                type = t;
                this.id = id;
                this.index = index;
            }
        }
        
        
        /**
         * grounds all action definitions over the world objects, keeping those applicable in the world,
         * and adds an abort action for each subgoal that can be aborted. The result is computed once and cached.
         * @param abstractGoal the goal that need to be resolved
         * @return a set of actions that are going to be used in the A* search
         */
        @Override
        public Collection<AbstractAction> instancierActions(AbstractGoal abstractGoal) {
            // Cached, so abort actions always come from the goal of the first call.
            if(allactions != null) //actions were already generated
                return allactions;
            System.out.print("Instanciating actions:");
            allactions = new LinkedList<AbstractAction>();
            //for all type of action.
            for(ActionDef actiondef: domain.actions.values()) {
                haveActionsWithCost |= (actiondef.cost != null);
                // Product of the object counts of all argument types. For example, 3 objects times
                // 4 objects gives 12 bindings. With no arguments it stays 1, and any empty type
                // makes it 0.
                int nbActionsOfThisType = 1;
                for(int currentVar = 0; currentVar < actiondef.arguments.size(); currentVar++) {
                    nbActionsOfThisType *= getObjectCount(actiondef.arguments.getType(currentVar));
                }
                if(nbActionsOfThisType == 0) //no objects of some requiered type! => ignore the action
                    continue;
                
                // Odometer over bindings, starting all zero. The loop starts at size, so the first
                // pass builds (0,...,0). It then bumps the last argument and carries left on
                // overflow. For counts 2 and 3 it builds (0,0),(0,1),(0,2),(1,0),... which is 6
                // actions. It ends when the carry passes the first argument and currentVar reaches
                // -1. A new action gets a clone because this array keeps changing.
                int[] bindding = new int[actiondef.arguments.size()];
                
                //current parameter to initialize
                
                for(int currentVar = actiondef.arguments.size(); currentVar >= 0; )
                {
                    //if all parameters are initialized
                    if(currentVar >= actiondef.arguments.size())
                    {
                        //this action is fully specified
                        Action action = new Action(actiondef, this, bindding.clone() );
                        action.compile(this);
                        //if the action is applicable, add it to the list of applicable action
                        if (action.isApplicableInWorld(this))
                            allactions.add(action);
                        //back in search tree
                        currentVar--; //decrement and continue loop to increment the bindding
                    }
                    //increment the variable being processed
                    if (currentVar >= 0)
                    {
                        // Advance the current argument to its next object.
                        bindding[currentVar]++;
                        int type = actiondef.arguments.getType(currentVar);
                        //no objects of that type are left to bind to the variable: reset it and go back
                        if(bindding[currentVar] >= getObjectCount(type)) {
                            // Overflow: reset this argument and carry into the one on its left.
                            bindding[currentVar] = 0;
                            currentVar--;
                        }
                        else  //build the action with this binding
                            currentVar = actiondef.arguments.size();
                    }
                } //for all bindings
            } //for all action types
            
            // The goal must be a Goal from this package, or the cast throws.
            Goal goal = (Goal) abstractGoal;
            for(int subgoalindex = 0; subgoalindex < goal.subgoals.size(); subgoalindex++)
            {
                SubGoal sg = goal.subgoals.get(subgoalindex);
                // The abort action is identified by the subgoal's position in goal.subgoals.
                if(sg.abortCost < Double.POSITIVE_INFINITY)
                {
                    AbortObjectiveAction action = new AbortObjectiveAction(goal, subgoalindex);
                    allactions.add(action);
                }
            }
            
            // The count includes the abort actions.
            System.out.println(" " + allactions.size());
            return allactions;
        }
    }
