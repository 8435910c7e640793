package welvirel.model0;

import java.util.ArrayList;
import java.util.HashMap;

    /** 
     * Contains definition of a problem (types, predicates...) and list actions definition.
     */
    public class Domain {
        public ArrayList<String> typesNames = new ArrayList<String>();
        public HashMap<String, Integer> types = new HashMap<String, Integer>();
        
        public ModelDef worldDef = new ModelDef();
        public ModelDef stateDef = new ModelDef();
        
        public ArrayList<String> actionsNames;
        public HashMap<String, ActionDef> actions = new HashMap<String, ActionDef>();

        public Domain() {
            actionsNames = new ArrayList<String>();
        }

        /**
         * add a type...
         * @param type the name of the type, for example "blocks"
         */
        public void addObjectType(String type) {
            if(types.get(type) != null) //there was a type with the same name...
                throw new RuntimeException("Type '" + type + "' is already defined!");
            // Ids run 0, 1, 2... in declaration order and equal the position in typesNames, so
            // typesNames.get(id) returns the name.
            types.put(type, typesNames.size());
            typesNames.add(type);
        }
        
        /** return the id of a type */
        public int getType(String type) {
            Integer t = types.get(type);
            if(t == null)
                return -1;
            return t;
        }
        
        /** 
         * Add a task definition to the problem.
         */
        public void addActionDef(ActionDef actiondef) {
            // Action names must be unique within the domain.
            if(actions.get(actiondef.name) != null)
                throw new RuntimeException("Action '" + actiondef.name + "' is already defined.");
            assert(this == actiondef.domain);
            actions.put(actiondef.name, actiondef);
            // actionsNames keeps declaration order, which the map does not.
            actionsNames.add(actiondef.name);
        }
        
        public boolean isPredicate(String name) {
            // A name counts as a predicate if either the state or the world definition declares
            // it.
            return stateDef.predicatesIndexes.containsKey(name) || worldDef.predicatesIndexes.containsKey(name);
        }
        
        public boolean isFunction(String name) {
            return stateDef.functionsIndexes.containsKey(name) || worldDef.functionsIndexes.containsKey(name);
        }
        
        public boolean isNumeric(String name) {
            return stateDef.numericsIndexes.containsKey(name) || worldDef.numericsIndexes.containsKey(name);
        }
        
    }
