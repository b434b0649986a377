/*
 * Defines the two rollback-policy values of SearchEnvironment as shared instances: strict stored
 * as Integer 0 and lenient as Integer 1. initialize builds them along with the tag and number
 * maps; before then the getters and lookups return null. readResolve names the property
 * rollbackPolicy, while SearchEnvironment's accessors use rollbackPolicyType.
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
 * the rollbackPolicy property of SearchEnvironment.
 */
public class SearchEnvironmentRollbackPolicyType implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Order matches the stored numbers: strict is index 0 and lenient is index 1.
   */
  static String[] sTags = { "strict", "lenient" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy holds only mTag until readResolve replaces it.
   */
  transient Object mValue;

  static SearchEnvironmentRollbackPolicyType sStrict;
  static SearchEnvironmentRollbackPolicyType sLenient;

  /**
   * Objects made here are not in the lookup maps and, lacking an equals override, never equal the
   * shared constants.
   */
  public SearchEnvironmentRollbackPolicyType (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  /**
   * Leaves the tag null, so toString returns null.
   */
  public SearchEnvironmentRollbackPolicyType() {
  }

  /**
   * Both getters return null until initialize has run.
   */
  public static SearchEnvironmentRollbackPolicyType getStrict() { return sStrict; }
  public static SearchEnvironmentRollbackPolicyType getLenient() { return sLenient; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static SearchEnvironmentRollbackPolicyType getByTag (String pTag) { return (sInstanceByTag == null) ? null : (SearchEnvironmentRollbackPolicyType) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static SearchEnvironmentRollbackPolicyType getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (SearchEnvironmentRollbackPolicyType) sInstanceByValue.get(pValue); }

  /**
   * A repeat call swaps in new instances, so references kept from before no longer match by
   * identity.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sStrict = new SearchEnvironmentRollbackPolicyType ("strict", Integer.valueOf (0));
    m.put(sStrict.mTag, sStrict);
    // The number map is keyed by Integer, so getByValue(Integer.valueOf(0)) returns strict, while
    // a Long 0 returns null.
    m2.put(sStrict.mValue, sStrict);
    sLenient = new SearchEnvironmentRollbackPolicyType ("lenient", Integer.valueOf (1));
    m.put(sLenient.mTag, sLenient);
    m2.put(sLenient.mValue, sLenient);
    // The maps are published only after both entries are in each.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  /**
   * Sends the tag, the tag map and the class and property names to
   * RJSupport.resolveEnumerationValue; its result stands in for the deserialized object.
   */
  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.SearchEnvironmentRollbackPolicyType", "rollbackPolicy",
        "atg.repository.search.routing.beans.SearchEnvironment");
  }
}
