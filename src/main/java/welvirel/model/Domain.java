/*
 * Holds a planning domain's vocabulary. It keeps object types by name and index, two model
 * definitions that separate static world predicates and functions from dynamic state ones, and
 * action definitions by name. Registration methods reject duplicate names. Lookup methods answer
 * whether a name exists in either model definition.
 */
package welvirel.model;

import java.util.ArrayList;
import java.util.HashMap;

/** Planning domain.
 */
public class Domain
{
    /** List of names of types, indexed by type index.
     */
    public ArrayList<String> typesNames = new ArrayList<String>();

    /** List of defined object types. Map: string ==> index in typesNames.
     */
    public HashMap<String, Integer> types = new HashMap<String, Integer>();

    /** Non-changing predicates and their params.
     */
    public ModelDef worldDef = new ModelDef();

    /** Dynamically evaluated predicates and their params.
     */
    public ModelDef stateDef = new ModelDef();

    /** List of action names.
     */
    public ArrayList<String> actionsNames;

    /**
     * Action definitions keyed by name; actionsNames keeps their registration order.
     */
    public HashMap<String, ActionDef> actions = new HashMap<String, ActionDef>();

    public Domain()
    {
        actionsNames = new ArrayList<String>();
    }

    public void addObjectType(String type)
    {
        // A duplicate type name throws, so each name keeps a single index.
        if (types.get(type) != null)
            throw new RuntimeException("Type '" + type + "' is already defined!");
        // The index is the list size before adding, so the first type gets 0 and the second gets
        // 1.
        types.put(type, typesNames.size());
        typesNames.add(type);
    }

    public int getType(String type)
    {
        Integer t = types.get(type);
        // Unknown types yield -1 instead of throwing.
        if (t == null)
            return -1;
        return t;
    }

    public void addActionDef(ActionDef actiondef)
    {
        if (actions.get(actiondef.name) != null)
            throw new RuntimeException("Action '" + actiondef.name + "' is already defined.");
        // With assertions enabled, the definition must belong to this domain.
        assert this == actiondef.domain;
        actions.put(actiondef.name, actiondef);
        actionsNames.add(actiondef.name);
    }

    /**
     * True if the name is a predicate in either the state or the world definition.
     */
    public boolean isPredicate(String name)
    {
        return stateDef.predicatesIndexes.containsKey(name) ||
            worldDef.predicatesIndexes.containsKey(name);
    }

    public boolean isFunction(String name)
    {
        return stateDef.functionsIndexes.containsKey(name) ||
            worldDef.functionsIndexes.containsKey(name);
    }

    public boolean isNumeric(String name)
    {
        return stateDef.numericsIndexes.containsKey(name) ||
            worldDef.numericsIndexes.containsKey(name);
    }
}
