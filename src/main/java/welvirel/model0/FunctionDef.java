/*
 * A predicate definition extended with a return type index, so a function is declared by its name,
 * its params and the type it returns.
 */
package welvirel.model0;

import java.util.ArrayList;

public class FunctionDef extends Predicate {

    protected int returnType;
    
    public FunctionDef(String name, int rtype, ArrayList<Integer> params) {
        super(name, params);
        this.returnType = rtype;
    }
    
    public FunctionDef(String name, int rtype, int[] params) {
        super(name, params);
        this.returnType = rtype;
    }

    public int getReturnType() {
        return this.returnType;
    }
}
