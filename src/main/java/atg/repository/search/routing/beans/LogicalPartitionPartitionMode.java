/*
 * Two partition modes for a LogicalPartition, cascade stored as Integer 0 and hash as 1, each with
 * a string tag. initialize creates the shared instances returned by getCascade and getHash and
 * fills the tag and value maps behind getByTag and getByValue; all four return null until it has
 * run. toString gives the tag, and readResolve resolves a deserialized copy from that tag through
 * RJSupport.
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
 * the partitionMode property of LogicalPartition.
 */
public class LogicalPartitionPartitionMode implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Listed in stored-value order: index 0 is cascade and index 1 is hash.
   */
  static String[] sTags = { "cascade", "hash" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  transient Object mValue;

  static LogicalPartitionPartitionMode sCascade;
  static LogicalPartitionPartitionMode sHash;

  public LogicalPartitionPartitionMode (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public LogicalPartitionPartitionMode() {
  }

  public static LogicalPartitionPartitionMode getCascade() { return sCascade; }
  public static LogicalPartitionPartitionMode getHash() { return sHash; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static LogicalPartitionPartitionMode getByTag (String pTag) { return (sInstanceByTag == null) ? null : (LogicalPartitionPartitionMode) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static LogicalPartitionPartitionMode getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (LogicalPartitionPartitionMode) sInstanceByValue.get(pValue); }

  /**
   * A repeated call replaces sCascade and sHash with new objects, so references kept from before
   * no longer match them by identity.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sCascade = new LogicalPartitionPartitionMode ("cascade", Integer.valueOf (0));
    m.put(sCascade.mTag, sCascade);
    m2.put(sCascade.mValue, sCascade);
    sHash = new LogicalPartitionPartitionMode ("hash", Integer.valueOf (1));
    m.put(sHash.mTag, sHash);
    m2.put(sHash.mValue, sHash);
    // The maps reach the static fields only once both entries are in them.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.LogicalPartitionPartitionMode", "partitionMode",
        "atg.repository.search.routing.beans.LogicalPartition");
  }
}
