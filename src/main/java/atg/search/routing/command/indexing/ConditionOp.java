/*
 * Defines a fixed set of comparison operators as instances of atg.core.util.Enum, each with a
 * lowercase name and an ordinal.
 */
package atg.search.routing.command.indexing;

public class ConditionOp extends atg.core.util.Enum {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/ConditionOp.java#2 $$Change: 768669 $";

    /**
     * Private, so the ten constants below are the only instances this class creates; their
     * ordinals run 0 to 9 in declaration order.
     */
    private ConditionOp(String enumName, int ordinalVal) {
      super(enumName, ordinalVal);
    }

    public static final ConditionOp EQUAL = new ConditionOp("equal",0); 
    public static final ConditionOp GREATER = new ConditionOp("greater",1); 
    public static final ConditionOp GREATEREQ = new ConditionOp("greatereq",2); 
    public static final ConditionOp LESS = new ConditionOp("less",3); 
    public static final ConditionOp LESSEQ = new ConditionOp("lesseq",4); 
    public static final ConditionOp BETWEEN = new ConditionOp("between",5); 
    public static final ConditionOp WITHIN = new ConditionOp("within",6); 
    public static final ConditionOp CONTAINS = new ConditionOp("contains",7); 
    public static final ConditionOp STARTS = new ConditionOp("starts",8); 
    public static final ConditionOp ENDS = new ConditionOp("ends",9); 
}
