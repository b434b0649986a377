/*
 * Two indexing types for a LogicalPartition, full stored as Integer 0 and incremental as 1, each
 * with a string tag. initialize creates both shared instances and fills the maps by tag and by
 * value that getByTag and getByValue read; those maps are null before it runs. readResolve passes
 * a deserialized copy's tag, its only non-transient field, together with the tag map to RJSupport.
 */
package atg.repository.search.routing.beans;

import atg.datamodel.DataModelException;
import atg.repository.tojava.runtime.RJSupport;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides type-safe definitions of enumerated constants: the values of
 * the indexingType property of LogicalPartition.
 */
public class LogicalPartitionIndexingType implements Serializable {
  /**
   * A fixed serialVersionUID keeps existing streams readable after changes that would alter the
   * computed one.
   */
  private static final long serialVersionUID = 1L;

  static String[] sTags = { "full", "incremental" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  transient Object mValue;

  static LogicalPartitionIndexingType sFull;
  static LogicalPartitionIndexingType sIncremental;

  /**
   * The public constructors make instances that initialize does not register, so getByTag cannot
   * find them and they are not identical to getFull() or getIncremental().
   */
  public LogicalPartitionIndexingType (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public LogicalPartitionIndexingType() {
  }

  public static LogicalPartitionIndexingType getFull() { return sFull; }
  public static LogicalPartitionIndexingType getIncremental() { return sIncremental; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static LogicalPartitionIndexingType getByTag (String pTag) { return (sInstanceByTag == null) ? null : (LogicalPartitionIndexingType) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static LogicalPartitionIndexingType getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (LogicalPartitionIndexingType) sInstanceByValue.get(pValue); }

  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    // getByValue(Integer.valueOf(1)) returns sIncremental, while a Long or String key such as "1"
    // finds nothing.
    sFull = new LogicalPartitionIndexingType ("full", Integer.valueOf (0));
    m.put(sFull.mTag, sFull);
    m2.put(sFull.mValue, sFull);
    sIncremental = new LogicalPartitionIndexingType ("incremental", Integer.valueOf (1));
    m.put(sIncremental.mTag, sIncremental);
    m2.put(sIncremental.mValue, sIncremental);
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.LogicalPartitionIndexingType", "indexingType",
        "atg.repository.search.routing.beans.LogicalPartition");
  }
}
