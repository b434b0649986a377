/*
 * Defines the four environment-type values of SearchEnvironment (indexing, staging, production and
 * live), stored as Integers 0 to 3. initialize creates the shared instances and the two lookup
 * maps, one by tag and one by number, and must run before any getter or lookup returns non-null.
 * SearchEnvironmentHome.findByType takes one of these constants, and readResolve rebuilds a
 * deserialized value from its tag.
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
 * the envType property of SearchEnvironment.
 */
public class SearchEnvironmentEnvType implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Index order equals the stored number: production sits at index 2 and is stored as Integer 2.
   */
  static String[] sTags = { "indexing", "staging", "production", "live" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy keeps only mTag until readResolve swaps in a resolved
   * object.
   */
  transient Object mValue;

  static SearchEnvironmentEnvType sIndexing;
  static SearchEnvironmentEnvType sStaging;
  static SearchEnvironmentEnvType sProduction;
  static SearchEnvironmentEnvType sLive;

  /**
   * Instances built here never enter the lookup maps and, with no equals override, never equal the
   * shared constants.
   */
  public SearchEnvironmentEnvType (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  /**
   * Leaves the tag null, so toString returns null.
   */
  public SearchEnvironmentEnvType() {
  }

  /**
   * These four getters return null until initialize runs.
   */
  public static SearchEnvironmentEnvType getIndexing() { return sIndexing; }
  public static SearchEnvironmentEnvType getStaging() { return sStaging; }
  public static SearchEnvironmentEnvType getProduction() { return sProduction; }
  public static SearchEnvironmentEnvType getLive() { return sLive; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static SearchEnvironmentEnvType getByTag (String pTag) { return (sInstanceByTag == null) ? null : (SearchEnvironmentEnvType) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static SearchEnvironmentEnvType getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (SearchEnvironmentEnvType) sInstanceByValue.get(pValue); }

  /**
   * Calling this again replaces every constant with a new object, so earlier references no longer
   * match by identity.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sIndexing = new SearchEnvironmentEnvType ("indexing", Integer.valueOf (0));
    m.put(sIndexing.mTag, sIndexing);
    m2.put(sIndexing.mValue, sIndexing);
    sStaging = new SearchEnvironmentEnvType ("staging", Integer.valueOf (1));
    m.put(sStaging.mTag, sStaging);
    m2.put(sStaging.mValue, sStaging);
    sProduction = new SearchEnvironmentEnvType ("production", Integer.valueOf (2));
    m.put(sProduction.mTag, sProduction);
    m2.put(sProduction.mValue, sProduction);
    sLive = new SearchEnvironmentEnvType ("live", Integer.valueOf (3));
    m.put(sLive.mTag, sLive);
    // Keys are Integers: getByValue(Integer.valueOf(3)) yields live, while a Long or String key
    // finds nothing.
    m2.put(sLive.mValue, sLive);
    // The static maps are assigned only after all four entries are in each.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  /**
   * Passes the tag, the tag map and the class and property names to
   * RJSupport.resolveEnumerationValue; the returned object replaces the deserialized one.
   */
  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.SearchEnvironmentEnvType", "envType",
        "atg.repository.search.routing.beans.SearchEnvironment");
  }
}
