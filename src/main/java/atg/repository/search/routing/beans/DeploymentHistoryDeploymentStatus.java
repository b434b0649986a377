/*
 * Fixed set of deployment statuses, each pairing a string tag with an Integer stored value:
 * pending 0, running 1, complete 2, failed 3. initialize builds the four shared instances and two
 * lookup maps, one by tag and one by value. Until it has run, the static getters, getByTag and
 * getByValue all return null. toString gives the tag, and readResolve hands a deserialized copy's
 * tag and the tag map to RJSupport.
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
 * the deploymentStatus property of DeploymentHistory.
 */
public class DeploymentHistoryDeploymentStatus implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Tags are listed in the order of their stored values, so a tag's index here equals its Integer
   * value.
   */
  static String[] sTags = { "pending", "running", "complete", "failed" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy carries only mTag, and its replacement comes from
   * readResolve.
   */
  transient Object mValue;

  static DeploymentHistoryDeploymentStatus sPending;
  static DeploymentHistoryDeploymentStatus sRunning;
  static DeploymentHistoryDeploymentStatus sComplete;
  static DeploymentHistoryDeploymentStatus sFailed;

  public DeploymentHistoryDeploymentStatus (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public DeploymentHistoryDeploymentStatus() {
  }

  public static DeploymentHistoryDeploymentStatus getPending() { return sPending; }
  public static DeploymentHistoryDeploymentStatus getRunning() { return sRunning; }
  public static DeploymentHistoryDeploymentStatus getComplete() { return sComplete; }
  public static DeploymentHistoryDeploymentStatus getFailed() { return sFailed; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static DeploymentHistoryDeploymentStatus getByTag (String pTag) { return (sInstanceByTag == null) ? null : (DeploymentHistoryDeploymentStatus) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static DeploymentHistoryDeploymentStatus getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (DeploymentHistoryDeploymentStatus) sInstanceByValue.get(pValue); }

  /**
   * Each call creates new instances and new maps, so objects obtained before a repeated call are
   * not == to what the getters return afterwards.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    // The stored values are Integer, so getByValue(Integer.valueOf(0)) returns sPending while
    // getByValue(0L) returns null, because a Long never equals an Integer.
    sPending = new DeploymentHistoryDeploymentStatus ("pending", Integer.valueOf (0));
    m.put(sPending.mTag, sPending);
    m2.put(sPending.mValue, sPending);
    sRunning = new DeploymentHistoryDeploymentStatus ("running", Integer.valueOf (1));
    m.put(sRunning.mTag, sRunning);
    m2.put(sRunning.mValue, sRunning);
    sComplete = new DeploymentHistoryDeploymentStatus ("complete", Integer.valueOf (2));
    m.put(sComplete.mTag, sComplete);
    m2.put(sComplete.mValue, sComplete);
    sFailed = new DeploymentHistoryDeploymentStatus ("failed", Integer.valueOf (3));
    m.put(sFailed.mTag, sFailed);
    m2.put(sFailed.mValue, sFailed);
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.DeploymentHistoryDeploymentStatus", "deploymentStatus",
        "atg.repository.search.routing.beans.DeploymentHistory");
  }
}
