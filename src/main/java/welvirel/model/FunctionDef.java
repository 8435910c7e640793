/*
 * Describes a function signature as a predicate definition that also carries a return type. The
 * name and the parameter list go to the Predicate constructor, and this class keeps only the
 * return type index.
 */
package welvirel.model;

import java.util.ArrayList;

public class FunctionDef extends Predicate
{
    protected int returnType;
    
    
    public FunctionDef(String name, int rtype, ArrayList<Integer> params)
    {
        super(name, params);
        this.returnType = rtype;
    }

    public FunctionDef(String name, int rtype, int[] params)
    {
        super(name, params);
        this.returnType = rtype;
    }

    public int getReturnType()
    {
        return returnType;
    }
    

}
