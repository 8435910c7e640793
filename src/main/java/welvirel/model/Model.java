package welvirel.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;
import welvirel.planner.AbstractState;

public abstract class Model extends AbstractState {

    /**
     * Pointer to {@link World}, so that model refers to objects with an index
     */
    public World world;
    /**
     * Pointer to the {@link ModelDef}.
     */
    public ModelDef modeldef;

    /**
     * Set of literals defined in this model.
     */
    public TreeSet<Literal> literals = new TreeSet<Literal>();
    /**
     * Values (double) of numeric state variables of the model.
     */
    public double[][] numerics;
    /**
     * Values (integer) of fluent state variables of the model.
     */
    public int[][] functions;

    /**
     * Distributions for the valid time of function
     */
    protected RandomVariableCont[][] validTimeFuncs;
    /**
     * Distributions for the release time of function
     */
    protected RandomVariableCont[][] releaseTimeFuncs;

    /**
     * Distributions for the valid time of predicates
     */
    protected RandomVariableCont[][] validTimePreds;
    /**
     * Distributions for the release time of predicates
     */
    protected RandomVariableCont[][] releaseTimePreds;

    /**
     * Default constructor, do not use. Use subclass instead.
     */
    protected Model() {
    }

    /**
     * Create a model with given <code>world</code> and <code>modeldef</code>
     *  definitions.
     * 
     * @param world the world's {@link World} objects.
     * @param modeldef the model's description {@link ModelDef}.
     */
    public Model(World world, ModelDef modeldef) {
        this.world = world;
        this.modeldef = modeldef;
    }

    /**
     * Model's clone this model. Copies deeply the {@link Literal}s
     * @param copy the model to clone.
     */
    @SuppressWarnings("unchecked")
    public Model(Model copy) {
        this.world = copy.world;
        this.modeldef = copy.modeldef;
        // TreeSet.clone copies the set but not its elements, so the copy shares the same Literal
        // instances. Adding or removing literals in one model leaves the other's set unchanged.
        this.literals = (TreeSet<Literal>) copy.literals.clone();
        // Rows are cloned one by one, so writing a value in the copy leaves the source untouched.
        // The source must already have its arrays allocated by initArrays.
        this.numerics = new double[copy.numerics.length][];
        for (int i = 0; i < numerics.length; i++) {
            numerics[i] = copy.numerics[i].clone();
        }
        this.functions = new int[copy.functions.length][];
        for (int i = 0; i < functions.length; i++) {
            functions[i] = copy.functions[i].clone();
        }
        // The time arrays are rebuilt so slots can be reassigned independently, but each
        // RandomVariableCont instance is shared with the source. Valid and release arrays are
        // expected to be both set or both null with the same shape; inner lengths are taken from
        // the valid array.
        if (copy.validTimeFuncs != null) {
            assert copy.validTimeFuncs.length == copy.releaseTimeFuncs.length;
            this.validTimeFuncs = new RandomVariableCont[copy.validTimeFuncs.length][];
            this.releaseTimeFuncs = new RandomVariableCont[copy.releaseTimeFuncs.length][];
            for (int i = 0; i < copy.validTimeFuncs.length; i++) {
                int n = copy.validTimeFuncs[i].length;
                this.validTimeFuncs[i] = new RandomVariableCont[n];
                this.releaseTimeFuncs[i] = new RandomVariableCont[n];
                for (int j = 0; j < n; j++) {
                    this.validTimeFuncs[i][j] = copy.validTimeFuncs[i][j];
                    this.releaseTimeFuncs[i][j] = copy.releaseTimeFuncs[i][j];
                }
            }
        }
        if (copy.validTimePreds != null) {
            assert copy.validTimePreds.length == copy.releaseTimePreds.length;
            this.validTimePreds = new RandomVariableCont[copy.validTimePreds.length][];
            this.releaseTimePreds = new RandomVariableCont[copy.releaseTimePreds.length][];
            for (int i = 0; i < copy.validTimePreds.length; i++) {
                int n = copy.validTimePreds[i].length;
                this.validTimePreds[i] = new RandomVariableCont[n];
                this.releaseTimePreds[i] = new RandomVariableCont[n];
                for (int j = 0; j < n; j++) {
                    this.validTimePreds[i][j] = copy.validTimePreds[i][j];
                    this.releaseTimePreds[i][j] = copy.releaseTimePreds[i][j];
                }
            }
        }
        this.maxTime = copy.maxTime;
        this.costActions = copy.costActions;
        this.costTotal = copy.costTotal;
    }

    /**
     * Allocate all arrays for {@link #functions} and {@link #numerics}.
     * <code>modeldef</code> and <code>world</code> must be already set.
     */
    public void initArrays() {
        // Each row holds one slot per parameter combination, the product of the object counts of
        // its parameter types. Types with 3 and 4 objects give 12 slots. A definition with no
        // parameters gets exactly 1 slot, and a parameter type with no object gives an empty row.
        numerics = new double[modeldef.numerics.size()][];
        for (int i = 0; i < numerics.length; i++) {
            int n = 1;
            NumericDef def = modeldef.numerics.get(i);
            for (int j : def.paramsTypes) {
                n *= world.getObjectCount(j);
            }
            numerics[i] = new double[n];
        }
        functions = new int[modeldef.functions.size()][];
        for (int i = 0; i < functions.length; i++) {
            int n = 1;
            FunctionDef def = modeldef.functions.get(i);
            for (int j : def.paramsTypes) {
                n *= world.getObjectCount(j);
            }
            functions[i] = new int[n];
            // -1 marks a fluent not yet assigned. Object indexes start at 0, so it never collides
            // with a real value, and it sorts before every assigned value in compareTo.
            Arrays.fill(functions[i], -1);
        }
    }

    /**
     * Initialize {@link RandomVariableCont} arrays. It sets each random variable
     * to <code>evtStart</code> for both valid and release times.
     *
     * @param evtStart a random variable initialized to the plan's start event.
     * @param zero a random variable passed to the parent's initialization.
     */
    @Override
    public void initRanVars(RandomVariableCont evtStart, RandomVariableCont zero) {
        // Row sizes use the same product as initArrays, so any offset valid for functions is also
        // valid for the function time arrays. Predicate rows follow getPredicateOffset's layout.
        super.initRanVars(evtStart, zero);

        validTimeFuncs = new RandomVariableCont[modeldef.functions.size()][];
        releaseTimeFuncs = new RandomVariableCont[modeldef.functions.size()][];
        for (int i = 0; i < functions.length; i++) {
            int n = 1;
            FunctionDef def = modeldef.functions.get(i);
            for (int j : def.paramsTypes) {
                n *= world.getObjectCount(j);
            }
            validTimeFuncs[i] = new RandomVariableCont[n];
            releaseTimeFuncs[i] = new RandomVariableCont[n];
            for (int j = 0; j < releaseTimeFuncs[i].length; j++) {
                // Every slot refers to the same evtStart instance rather than a copy, so until a
                // slot is replaced, every fluent and predicate is valid and released at the plan
                // start.
                validTimeFuncs[i][j] = evtStart;
                releaseTimeFuncs[i][j] = evtStart;
            }
        }

        validTimePreds = new RandomVariableCont[modeldef.predicates.size()][];
        releaseTimePreds = new RandomVariableCont[modeldef.predicates.size()][];
        for (int i = 0; i < modeldef.predicates.size(); i++) {
            int n = 1;
            Predicate def = modeldef.predicates.get(i);
            for (int j : def.paramsTypes) {
                n *= world.getObjectCount(j);
            }
            validTimePreds[i] = new RandomVariableCont[n];
            releaseTimePreds[i] = new RandomVariableCont[n];
            for (int j = 0; j < releaseTimePreds[i].length; j++) {
                validTimePreds[i][j] = evtStart;
                releaseTimePreds[i][j] = evtStart;
            }
        }
    }

    /**
     * Returns all the random variables of that model (relating to valid and 
     * release times).
     * @return the list of random variables (as set).
     */
    @Override
    public Set<RandomVariableCont> getAllValidTimeVars() {
        // The TreeSet collapses variables that compare equal, so right after initRanVars the
        // result holds only evtStart. The time arrays are null until initRanVars has run.
        TreeSet<RandomVariableCont> events = new TreeSet<RandomVariableCont>();

        for (int i = 0; i < functions.length; i++) {
            for (int j = 0; j < validTimeFuncs[i].length; j++) {
                events.add(validTimeFuncs[i][j]);
            }
            for (int j = 0; j < releaseTimeFuncs[i].length; j++) {
                events.add(releaseTimeFuncs[i][j]);
            }
        }
        for (int i = 0; i < modeldef.predicates.size(); i++) {
            for (int j = 0; j < validTimePreds[i].length; j++) {
                events.add(validTimePreds[i][j]);
            }
            for (int j = 0; j < releaseTimePreds[i].length; j++) {
                events.add(releaseTimePreds[i][j]);
            }
        }
        return events;
    }

    /**
     * Get the value of a {@link NumericDef} for model's 
     * <code>numindex</code>-th numeric state variable.
     * @param numindex the numeric state variable's index
     * @param params each object's index for parameters of the 
     *  <code>numindex</code>-th numeric state variable.
     * @return the value of the numeric state variable.
     */
    public double getNumeric(int numindex, int[] params) {
        int n = getNumericOffset(numindex, params);
        return numerics[numindex][n];
    }

    /**
     * Set the value of a {@link NumericDef} for model's 
     * <code>numindex</code>-th numeric state variable.
     * @param numindex the <code>numindex</code>-th numeric state variable.
     * @param params parameters of the <code>numindex</code>-th numeric's objects.
     * @param value new value to be set for this numeric.
     */
    public void setNumeric(int numindex, int[] params, double value) {
        int n = getNumericOffset(numindex, params);
        numerics[numindex][n] = value;
    }

    /**
     * Set the value of a {@link NumericDef} for model's 
     * <code>numindex</code>-th numeric state variable using the <code>numeric</code>
     *  explicit name and its parameters' names.
     * @param numeric name of the numeric state variable.
     * @param paramnames parameters of the numeric's objects.
     * @param value new value to be set for this numeric.
     */
    public void setNumeric(String numeric, String[] paramnames, double value) {
        int[] params = new int[paramnames.length];
        // An undefined numeric name throws. A parameter of the wrong type is caught only by the
        // assert, so only when assertions are enabled.
        Integer numindex = modeldef.numericsIndexes.get(numeric);
        if (numindex == null) {
            throw new RuntimeException("Numeric " + numeric + " undefined!");
        }
        NumericDef ndef = modeldef.numerics.get(numindex);
        assert params.length == ndef.paramsTypes.length;
        for (int i = 0; i < params.length; i++) {
            int type = world.getObjectType(paramnames[i]);
            assert type == ndef.paramsTypes[i];
            params[i] = world.getObjectIndex(paramnames[i]);
        }
        setNumeric(numindex, params, value);
    }

    /**
     * Internal method that calculates the offset address of <code>params</code> for a
     *  <code>numeric</code> function from the model description. The offset is the
     * array offset so that that numeric value can be directly accessed through
     * {@link #numerics}.
     * 
     * @param numindex the <code>numeric</code>'s index into the model description.
     * @param params parameters of the <code>numindex</code>-th numeric's objects.
     * @return integer offset in internal arrays for that numeric.
     */
    protected int getNumericOffset(int numindex, int[] params) {
        int n;
        NumericDef def = modeldef.numerics.get(numindex);
        assert params.length == def.paramsTypes.length;
        // Offsets are row-major and mixed-radix, with the first parameter most significant. The
        // count of the first type never multiplies anything. With types of 3 and 4 objects and
        // params (2,1): 0*3+2 = 2, then 2*4+1 = 9, within 0..11. Each params[i] must lie in
        // 0..count-1 of its type.
        n = 0;
        for (int i = 0; i < params.length; i++) {
            n *= world.getObjectCount(def.paramsTypes[i]);
            n += params[i];
        }
        return n;
    }

    /**
     * Get the value of a {@link FunctionDef} for model's 
     * <code>funcindex</code>-th fluent state variable.
     * @param funcindex the <code>funcindex</code>-th fluent state variable.
     * @param params parameters of the <code>funcindex</code>-th fluent's objects.
     * @return the object index the fluent is set to.
     */
    public int getFunction(int funcindex, int[] params) {
        int n = getFunctionOffset(funcindex, params);
        return functions[funcindex][n];
    }

    /**
     * Set the value of a {@link FunctionDef} for model's 
     * <code>funcindex</code>-th fluent state variable.
     * @param funcindex the <code>funcindex</code>-th fluent state variable.
     * @param params parameters of the fluent's objects.
     * @param value object index to be set for this fluent.
     */
    public void setFunction(int funcindex, int[] params, int value) {
        int n = getFunctionOffset(funcindex, params);
        functions[funcindex][n] = value;
    }

    /**
     * Set the value of a {@link FunctionDef} for model's 
     * <code>funcindex</code>-th fluent state variable using the <code>numeric</code>
     *  explicit name and its parameters' names.
     * @param func name of the fluent state variable.
     * @param paramnames parameters of the numeric's objects.
     * @param value new value to be set for this numeric.
     */
    public void setFunction(String func, String[] paramnames, int value) {
        int[] params = new int[paramnames.length];
        // An undefined function name throws; parameter types are checked only by the asserts.
        Integer funcindex = modeldef.functionsIndexes.get(func);
        if (funcindex == null) {
            throw new RuntimeException("Function " + func + " undefined!");
        }
        FunctionDef fdef = modeldef.functions.get(funcindex);
        assert params.length == fdef.paramsTypes.length;
        for (int i = 0; i < params.length; i++) {
            int type = world.getObjectType(paramnames[i]);
            assert type == fdef.paramsTypes[i];
            params[i] = world.getObjectIndex(paramnames[i]);
        }
        setFunction(funcindex, params, value);
    }

    /**
     * Set the value of a {@link FunctionDef} for model's 
     * <code>funcindex</code>-th fluent state variable using the <code>numeric</code>
     *  explicit name and its parameters' names, and explicit value's name.
     * @param func name of the fluent state variable.
     * @param paramnames parameters of the numeric's objects.
     * @param svalue name of the new value for the fluent state variable.
     */
    public void setFunction(String func, String[] paramnames, String svalue) {
        int[] params = new int[paramnames.length];
        Integer funcindex = modeldef.functionsIndexes.get(func);
        if (funcindex == null) {
            throw new RuntimeException("Function " + func + " undefined!");
        }
        FunctionDef fdef = modeldef.functions.get(funcindex);
        assert params.length == fdef.paramsTypes.length;
        for (int i = 0; i < params.length; i++) {
            int type = world.getObjectType(paramnames[i]);
            assert type == fdef.paramsTypes[i];
            params[i] = world.getObjectIndex(paramnames[i]);
        }
        // The value name becomes an object index. Its type must be the function's return type,
        // which only the assert checks.
        int value = world.getObjectIndex(svalue);
        int type = world.getObjectType(svalue);
        assert type == fdef.returnType;
        setFunction(funcindex, params, value);
    }

    /**
     * Get the offset into {@link #functions} (and other function/predicted's arrays)
     * of the value of the model's <code>funcIndex</code>-th fluent.
     * @param funcIndex the fluent's index.
     * @param params parameters of the fluent's objects.
     * @return the offset in function/predicate's arrays.
     */
    public int getFunctionOffset(int funcIndex, int[] params) {
        // The layout matches getNumericOffset, so this offset also indexes validTimeFuncs and
        // releaseTimeFuncs for the same fluent.
        FunctionDef def = modeldef.functions.get(funcIndex);
        assert params.length == def.paramsTypes.length;

        int n = 0;
        for (int i = 0; i < params.length; i++) {
            n *= world.getObjectCount(def.paramsTypes[i]);
            n += params[i];
        }
        return n;
    }

    /**
     * Set the state of a predicate's <code>predicateindex</code>-th predicate.
     * 
     * @param predicateindex the predicate's index.
     * @param params parameters of the predicate's objects.
     * @param truthvalue value for the ground predicate inside the model.
     */
    public void setPredicate(int predicateindex, int[] params, boolean truthvalue) {
        // A fresh Literal is built on every call. Set membership follows Literal's ordering, so it
        // matches an equal literal already stored; removing an absent literal does nothing.
        Literal l = new Literal(modeldef, predicateindex, params);
        if (truthvalue) {
            literals.add(l);
        } else {
            literals.remove(l);
        }
    }

    /**
     * Set the state of a literal into this model. Adds the <code>literal</code>
     *  if <code>truthvalued</code> is to true, removes otherwise.
     * 
     * @param literal the literal to set/unset.
     * @param truthvalue value for <code>literal</code> inside the model.
     */
    public void setPredicate(Literal literal, boolean truthvalue) {
        if (truthvalue) {
            literals.add(literal);
        } else {
            literals.remove(literal);
        }
    }

    /**
     * Get the offset into the predicate's arrays
     * of the value of the model's <code>predindex</code>-th predicate.
     *
     * @param predindex the predicate's index.
     * @param params parameters of the predicate's objects.
     * @return the offset in predicate's arrays.
     */
    public int getPredicateOffset(int predindex, int[] params) {
        // Predicate truth is kept as literals, not in arrays; this offset addresses only
        // validTimePreds, releaseTimePreds and PredicateRef.
        Predicate def = modeldef.predicates.get(predindex);
        assert params.length == def.paramsTypes.length;

        int n = 0;
        for (int i = 0; i < params.length; i++) {
            n *= world.getObjectCount(def.paramsTypes[i]);
            n += params[i];
        }
        return n;
    }

    /**
     * Add a <code>literal</code> into this model.
     * @param literal the literal to add in the model.
     */
    public void addLiteral(Literal literal) {
        literals.add(literal);
    }

    /**
     * Remove a <code>literal</code> from this model.
     * @param literal the literal to remove.
     */
    public void removeLiteral(Literal literal) {
        literals.remove(literal);
    }

    /**
     * Test whether a <code>literal</code> is present in this model.
     * 
     * @param literal the literal to test.
     * @return true iff this model contains that <code>literal</code>.
     */
    public boolean containsLiteral(Literal literal) {
        return literals.contains(literal);
    }

    /**
     * Get the truth value of the model's <code>predicateindex</code>-th predicate's
     * <code>params</code> objects.
     *
     * @param predicateindex the predicate's index.
     * @param params parameters of the predicate's objects.
     * @return the value of this ground predicate.
     */
    public boolean getPredicate(int predicateindex, int[] params) {
        // A ground predicate is true exactly when an equal literal is in the set; absence means
        // false.
        Literal l = new Literal(modeldef, predicateindex, params);
        return literals.contains(l);
    }

    ///////////////////////////////////////////////////////////////////////////
    // IMPLEMENTED METHODS
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Compares this with <code>other</code> for order.
     *
     * If <code>this</code> and <code>other</code> are the same object, returns 0.
     * Otherwise literals, fluents, numerics and then valid time random variables
     * are compared.
     *
     * @param other the {@link Model} to compare to.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    @Override
    public int compareTo(AbstractState other) {
        // The order is literal count, then literals in set order, then fluent values, numeric
        // values and finally valid time variables; release times are not compared. Both models
        // must share the same modeldef and world, since rows are walked with this model's lengths.
        if (this == other) {
            return 0;
        }
        Model model2 = (Model) other;
        // 1. compare literals
        int d = this.literals.size() - model2.literals.size();
        if (d != 0) {
            return d;
        }
        Iterator<Literal> l1 = this.literals.iterator();
        Iterator<Literal> l2 = model2.literals.iterator();
        while (l1.hasNext() && l2.hasNext()) {
            Literal literal1 = l1.next();
            Literal literal2 = l2.next();
            d = literal1.compareTo(literal2);
            if (d != 0) {
                return d;
            }
        }
        // 2. compare functions
        for (int i = 0; i < functions.length; i++) {
            for (int j = 0; j < functions[i].length; j++) {
                if (functions[i][j] < model2.functions[i][j]) {
                    return -1;
                } else if (functions[i][j] > model2.functions[i][j]) {
                    return +1;
                }
            }
        }
        // 3. compare numerics
        for (int i = 0; i < numerics.length; i++) {
            for (int j = 0; j < numerics[i].length; j++) {
                // Values are compared with < and >, so a NaN never decides the order.
                if (numerics[i][j] < model2.numerics[i][j]) {
                    return -1;
                } else if (numerics[i][j] > model2.numerics[i][j]) {
                    return +1;
                }
            }
        }
        // 4. compare valid time random variables
        if (validTimeFuncs != null) {
            for (int i = 0; i < functions.length; i++) {
                for (int j = 0; j < functions[i].length; j++) {
                    d = validTimeFuncs[i][j].compareTo(model2.validTimeFuncs[i][j]);
                    if (d != 0) {
                        return d;
                    }
                }
            }
        }
        if ((validTimePreds != null)) {
            for (int i = 0; i < validTimePreds.length; i++) {
                for (int j = 0; j < validTimePreds[i].length; j++) {
                    d = validTimePreds[i][j].compareTo(model2.validTimePreds[i][j]);
                    if (d != 0) {
                        return d;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * This works like compareTo but compares only literals, fluent values and numeric values,
     * ignoring the time random variables.
     */
    @Override
    public int compareKernelTo(AbstractState other) {
        Model model2 = (Model) other;

        // 1. compare literals
        int d = this.literals.size() - model2.literals.size();
        if (d != 0) {
            return d;
        }
        Iterator<Literal> l1 = this.literals.iterator();
        Iterator<Literal> l2 = model2.literals.iterator();
        while (l1.hasNext() && l2.hasNext()) {
            Literal literal1 = l1.next();
            Literal literal2 = l2.next();
            d = literal1.compareTo(literal2);
            if (d != 0) {
                return d;
            }
        }
        // 2. compare functions's values
        for (int i = 0; i < functions.length; i++) {
            for (int j = 0; j < functions[i].length; j++) {
                if (functions[i][j] < model2.functions[i][j]) {
                    return -1;
                } else if (functions[i][j] > model2.functions[i][j]) {
                    return +1;
                }
            }
        }
        // 3. compare numerics' values
        for (int i = 0; i < numerics.length; i++) {
            for (int j = 0; j < numerics[i].length; j++) {
                if (numerics[i][j] < model2.numerics[i][j]) {
                    return -1;
                } else if (numerics[i][j] > model2.numerics[i][j]) {
                    return +1;
                }
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        String s = "";
        for (Literal literal : literals) {
            s += "   " + literal.toString(world, modeldef) + "\n";
        }
        for (int funcindex = 0; funcindex < modeldef.functions.size(); funcindex++) {
            FunctionDef fdef = modeldef.functions.get(funcindex);
            int[] bindding = new int[fdef.paramsTypes.length];

            // nothing to enumerate if any parameter type has no object
            int currentVar = fdef.paramsTypes.length;
            for (int v = 0; v < fdef.paramsTypes.length; v++) {
                if (world.getObjectCount(fdef.paramsTypes[v]) == 0) {
                    currentVar = -1;
                    break;
                }
            }
            while (currentVar >= 0) {
                if (currentVar >= fdef.paramsTypes.length) {
                    s += "   " + fdef.name + "(";
                    for (int i = 0; i < bindding.length; i++) {
                        if (i > 0) {
                            s += ",";
                        }
                        s += world.getObjectName(fdef.paramsTypes[i], bindding[i]);
                    }
                    int oindex = getFunction(funcindex, bindding);
                    s += ") = " + world.getObjectName(fdef.returnType, oindex);
                    // The time arrays exist only after initRanVars, hence these null checks.
                    if (validTimeFuncs != null) {
                        s += " @ " + validTimeFuncs[funcindex][getFunctionOffset(funcindex, bindding)].toString() + "";
                    }
                    if (releaseTimeFuncs != null) {
                        s += "/" + releaseTimeFuncs[funcindex][getFunctionOffset(funcindex, bindding)].toString() + "";
                    }
                    s += "\n";
                    currentVar--;
                }
                // CALCULATE NEXT BINDDING

                // incrémente variable courante jusqu'à ce qu'on en trouve une qui convient (variable restant dans la plage)
                if (currentVar >= 0) {
                    bindding[currentVar]++;
                    int type = fdef.paramsTypes[currentVar];
                    if (bindding[currentVar] >= world.getObjectCount(type)) {
                        bindding[currentVar] = 0;
                        currentVar--;
                    } else {
                        currentVar = fdef.paramsTypes.length;
                    }
                }
            }

        }

        for (int numindex = 0; numindex < modeldef.numerics.size(); numindex++) {
            NumericDef ndef = modeldef.numerics.get(numindex);
            int[] bindding = new int[ndef.paramsTypes.length];

            // nothing to enumerate if any parameter type has no object
            int currentVar = ndef.paramsTypes.length;
            for (int v = 0; v < ndef.paramsTypes.length; v++) {
                if (world.getObjectCount(ndef.paramsTypes[v]) == 0) {
                    currentVar = -1;
                    break;
                }
            }

            while (currentVar >= 0) {
                if (currentVar >= ndef.paramsTypes.length) {
                    s += "   " + ndef.name + "(";
                    for (int i = 0; i < bindding.length; i++) {
                        if (i > 0) {
                            s += ",";
                        }
                        s += world.getObjectName(ndef.paramsTypes[i], bindding[i]);
                    }
                    s += ") = " + getNumeric(numindex, bindding);
                    s += "\n";
                    currentVar--;
                }
                // CALCULATE NEXT BINDDING

                // incrémente variable courante jusqu'à ce qu'on en trouve une qui convient
                // (variable restant dans la plage)
                if (currentVar >= 0) {
                    bindding[currentVar]++;
                    int type = ndef.paramsTypes[currentVar];
                    if (bindding[currentVar] >= world.getObjectCount(type)) {
                        bindding[currentVar] = 0;
                        currentVar--;
                    } else {
                        currentVar = ndef.paramsTypes.length;
                    }
                }
            }

        }
        s += "   #MaxTime= [" + maxTime + "]\n";
        s += "   #CostActions= [" + costActions + "]\n";
        s += "   #CostTotal= [" + costTotal + "]\n";

        return s;
    }

}
