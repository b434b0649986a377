/*
 * Defines the two deploy-type values of SearchEnvironment as shared instances: automatic stored as
 * Integer 0 and manual as Integer 1. initialize creates them and fills maps by tag and by number.
 * Before it runs, getAutomatic, getManual and both lookups return null, and serialization restores
 * an instance from its tag alone through readResolve.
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
 * the deployType property of SearchEnvironment.
 */
public class SearchEnvironmentDeployType implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Order matches the stored numbers: index 0 is automatic and index 1 is manual.
   */
  static String[] sTags = { "automatic", "manual" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so after deserialization only the tag remains until readResolve substitutes a
   * resolved object.
   */
  transient Object mValue;

  static SearchEnvironmentDeployType sAutomatic;
  static SearchEnvironmentDeployType sManual;

  /**
   * Instances built directly are absent from the maps and, with no equals override, never equal
   * the shared constants.
   */
  public SearchEnvironmentDeployType (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  /**
   * Leaves the tag null, so toString returns null.
   */
  public SearchEnvironmentDeployType() {
  }

  /**
   * Both getters return null until initialize runs.
   */
  public static SearchEnvironmentDeployType getAutomatic() { return sAutomatic; }
  public static SearchEnvironmentDeployType getManual() { return sManual; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static SearchEnvironmentDeployType getByTag (String pTag) { return (sInstanceByTag == null) ? null : (SearchEnvironmentDeployType) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static SearchEnvironmentDeployType getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (SearchEnvironmentDeployType) sInstanceByValue.get(pValue); }

  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sAutomatic = new SearchEnvironmentDeployType ("automatic", Integer.valueOf (0));
    m.put(sAutomatic.mTag, sAutomatic);
    // getByValue needs an Integer key: Integer.valueOf(1) finds manual, but a Long 1 yields null.
    m2.put(sAutomatic.mValue, sAutomatic);
    sManual = new SearchEnvironmentDeployType ("manual", Integer.valueOf (1));
    m.put(sManual.mTag, sManual);
    m2.put(sManual.mValue, sManual);
    // Both maps are filled in locals and published only once complete.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  /**
   * Hands the surviving tag, the tag map and the class and property names to
   * RJSupport.resolveEnumerationValue; its result replaces the deserialized instance.
   */
  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.SearchEnvironmentDeployType", "deployType",
        "atg.repository.search.routing.beans.SearchEnvironment");
  }
}
