/*
 * Defines the two indexing modes of a physical partition as fixed instances, each pairing a tag
 * with the Integer code it is stored as, and looks them up by either one. initialize() must run
 * before use: until then getActive and getDeferred return null and both lookups return null.
 * Deserialization swaps the copy read for the registered instance through readResolve, because the
 * code is not written out.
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
 * the indexingMode property of PhysicalPartition.
 */
public class PhysicalPartitionIndexingMode implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Tags in code order: index 0 is "active" and index 1 is "deferred", matching the codes
   * initialize assigns.
   */
  static String[] sTags = { "active", "deferred" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy has a null code until readResolve replaces it.
   */
  transient Object mValue;

  static PhysicalPartitionIndexingMode sActive;
  static PhysicalPartitionIndexingMode sDeferred;

  public PhysicalPartitionIndexingMode (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  /**
   * Leaves tag and code null; such an instance is in neither lookup map.
   */
  public PhysicalPartitionIndexingMode() {
  }

  public static PhysicalPartitionIndexingMode getActive() { return sActive; }
  public static PhysicalPartitionIndexingMode getDeferred() { return sDeferred; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static PhysicalPartitionIndexingMode getByTag (String pTag) { return (sInstanceByTag == null) ? null : (PhysicalPartitionIndexingMode) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static PhysicalPartitionIndexingMode getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (PhysicalPartitionIndexingMode) sInstanceByValue.get(pValue); }

  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sActive = new PhysicalPartitionIndexingMode ("active", Integer.valueOf (0));
    m.put(sActive.mTag, sActive);
    m2.put(sActive.mValue, sActive);
    sDeferred = new PhysicalPartitionIndexingMode ("deferred", Integer.valueOf (1));
    m.put(sDeferred.mTag, sDeferred);
    m2.put(sDeferred.mValue, sDeferred);
    // Both maps are filled completely before they replace the lookup fields.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    // Returns what RJSupport resolves for the tag against sInstanceByTag, with the class and
    // property names passed along; serialization then uses that object in place of the one just
    // read.
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.PhysicalPartitionIndexingMode", "indexingMode",
        "atg.repository.search.routing.beans.PhysicalPartition");
  }
}
