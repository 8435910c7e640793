package welvirel.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This object description contains the name and parameter definition of all the 
 * predicates, functions and numerics used by a particular model (domain, problem,
 * state).
 */
public class ModelDef {

    ///////////////////////////////////////////////////////////////////////////
    // PREDICATES
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Associates the name (String) of the i-th predicate to (Integer) i.
     */
    public HashMap<String, Integer> predicatesIndexes;

    /**
     * Stores the definition of all the predicates used.
     */
    public ArrayList<Predicate> predicates;

    ///////////////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Associates the name (String) of the i-th function to (Integer) i.
     */
    public HashMap<String, Integer> functionsIndexes;

    /**
     * Stores the definition of all the functions used.
     */
    public ArrayList<FunctionDef> functions;

    ///////////////////////////////////////////////////////////////////////////
    // NUMERICS
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Associates the name (String) of the i-th numeric to (Integer) i.
     */
    public HashMap<String, Integer> numericsIndexes;

    /**
     * Stores the definition of all the numerics used.
     */
    public ArrayList<NumericDef> numerics;

    /**
     * Default constructor. It initializes all empty ArrayList and HashMaps.
     */
    public ModelDef() {
        predicatesIndexes = new HashMap<>();
        predicates = new ArrayList<>();

        functionsIndexes = new HashMap<>();
        functions = new ArrayList<>();

        numericsIndexes = new HashMap<>();
        numerics = new ArrayList<>();
    }

    /**
     * Adds a predicate named <code>name</code> with <code>paramstypes</code>
     * parameters.
     *
     * @param name name of the predicate (domain-based).
     * @param paramstypes indexes (integer) of the object types for this predicate
     *        parameters.
     * @return the index of the new predicate.
     */
    public int addPredicate(String name, int[] paramstypes) {
        // Names must be unique within each kind, and a duplicate throws before the map or list
        // changes. Predicates, functions and numerics have separate maps, so a numeric may share a
        // predicate's name.
        if (predicatesIndexes.get(name) != null) {
            throw new RuntimeException("Predicate " + name + " is already defined!");
        }
        // The stored index is the list position the predicate is about to take, so
        // predicatesIndexes and predicates stay in step, starting at 0.
        predicatesIndexes.put(name, predicates.size());
        predicates.add(new Predicate(name, paramstypes));
        return (predicates.size() - 1);
    }

    /**
     * Add a new predicate definition.
     * 
     * @param predicate the predicate's definition
     * @return the new predicate's index
     */
    public int addPredicate(Predicate predicate) {
        if (predicatesIndexes.get(predicate.name) != null) {
            throw new RuntimeException("Predicate " + predicate.name + " is already defined!");
        }
        predicatesIndexes.put(predicate.name, predicates.size());
        predicates.add(predicate);
        return (predicates.size() - 1);
    }

    /**
     * Adds a function named <code>name</code> returning <code>returntype</code> and
     * with <code>paramstypes</code> parameters.
     *
     * @param name name of the function (domain-based).
     * @param returntype index of the object type to be returned by the function.
     * @param paramstypes indexes (integer) of the object types for this predicate
     * parameters.
     * @return the index of the new function.
     */
    public int addFunction(String name, int returntype, int[] paramstypes) {
        // This routes through the FunctionDef overload, so the duplicate check applies.
        return addFunction(new FunctionDef(name, returntype, paramstypes));
    }

    /**
     * Adds a function as defined in <code>functiondef</code>.
     *
     * @param functiondef function definition.
     * @return the index of the new function.
     */
    public int addFunction(FunctionDef functiondef) {
        if (functionsIndexes.get(functiondef.name) != null) {
            throw new RuntimeException("Function " + functiondef.name + " is already defined!");
        }
        // Index and list position are kept in step, as for predicates.
        functionsIndexes.put(functiondef.name, functions.size());
        functions.add(functiondef);
        return (functions.size() - 1);
    }

    /**
     * Adds a numeric whose named <code>name</code> with <code>paramstypes</code>
     * parameters.
     *
     * @param name name of the numeric (domain-based).
     * @param paramstypes indexes (integer) of the object types for this predicate
     * parameters.
     * @return the index of the new numeric.
     */
    public int addNumeric(String name, int[] paramstypes) {
        // This routes through the NumericDef overload, so the duplicate check applies.
        return addNumeric(new NumericDef(name, paramstypes));
    }

    /**
     * Adds a numeric as defined in <code>numericdef</code>.
     *
     * @param numericdef numeric definition.
     * @return the index of the new numeric.
     */
    public int addNumeric(NumericDef numericdef) {
        if (numericsIndexes.get(numericdef.name) != null) {
            throw new RuntimeException("Numeric " + numericdef.name + " is already defined!");
        }
        numericsIndexes.put(numericdef.name, numerics.size());
        numerics.add(numericdef);
        return (numerics.size() - 1);
    }
}
