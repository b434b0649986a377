package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a custom plan for how new items should get
 * indexed. It is a thin wrapper around a plain old key-value
 * map, mapping logical partitions -> index operation types.
 * The indexing plan also supports an default indexing type for those
 * partitions whose type is not explicitly specified.
 */
public class CustomIndexingPlan
{

public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CustomIndexingPlan.java#2 $$Change: 768669 $";

  /**
   * Type defines the possible indexing operation types, i.e. full
   * index, incremental index, carry forward, delete.
   */
  public static class Type extends atg.core.util.Enum {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CustomIndexingPlan.java#2 $$Change: 768669 $";
    private Type(String enumName, int ordinalVal) {
      super(enumName, ordinalVal);
    }

    /**
     * The names "full", "incremental", "carry" and "delete", with ordinals 0 to 3, identify each
     * type; valueOf looks a type up by that name.
     */
    public static final Type FULL = new Type("full", 0);
    public static final Type INCREMENTAL = new Type("incremental", 1);
    public static final Type CARRY = new Type("carry", 2);
    public static final Type DELETE = new Type("delete", 3);

    /**
     * Convenience factory method.
     */
    public static Type valueOf(String pName) {
      return (Type)Type.lookup(Type.class, pName);

    }

  }


  private Map<LogicalPartition, Type> mPlanMap;
  private Type mDefaultType;


  public CustomIndexingPlan() {
    mPlanMap = new HashMap<LogicalPartition, Type>();
    // Partitions that were never put explicitly are carried forward unless the default is changed.
    mDefaultType = Type.CARRY;
  }


  public void put(LogicalPartition lp, Type type) {
    // Putting the same partition again replaces its type. A null type is stored but reads back as
    // the default, since get treats null as absent.
    mPlanMap.put(lp, type);
  }


  public Set<LogicalPartition> getLogicalPartitions() {
    // A live key view of the map. It holds only partitions put explicitly, not those falling back
    // to the default, and later puts show up in it.
    return mPlanMap.keySet();
  }


  /**
   * Get the type of the specified partition. If it is not explicitly
   * specified, the default type (from getDefaultType()) is returned.
   */
  public Type get(LogicalPartition lp) {
    Type t = mPlanMap.get(lp);
    return (t != null) ? t : getDefaultType();
  }


  /**
   * Get the type used for logical partitions which have no
   * explicitly-specified type.
   */
  public Type getDefaultType() {
    return mDefaultType;
  }


  /**
   * Set the type used for the logical partitions which have no
   * explicitly-specified type.
   */
  public void setDefaultType(Type defaultType) {
    mDefaultType = defaultType;
  }


  public String toString()
  {
    // Starts from Object.toString, i.e. class name and hash code, then appends the map and the
    // default type.
    StringBuffer strbuf = new StringBuffer(super.toString());
    strbuf.append("(");
    strbuf.append("planMap=").append(mPlanMap);
    strbuf.append(", defaultType=").append(mDefaultType);
    strbuf.append(")");
    return strbuf.toString();
  }
}
