/*
 * Enumeration of the two staging states a Swapcheck can have, each pairing a tag with the Integer
 * it is stored as. Nothing exists until initialize runs, and before then the getters and both
 * lookups return null.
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
 * the stagingState property of Swapcheck.
 */
public class SwapcheckStagingState implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Tags are in the order of their stored values, so index 0 is unstaged and index 1 is staged, as
   * initialize assigns them.
   */
  static String[] sTags = { "unstaged", "staged" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * This field is transient, so a deserialized copy carries only mTag, and readResolve resolves it
   * by that tag alone.
   */
  transient Object mValue;

  static SwapcheckStagingState sUnstaged;
  static SwapcheckStagingState sStaged;

  /**
   * Instances built here are not entered in the lookup maps; only the ones made by initialize are
   * found by getByTag and getByValue.
   */
  public SwapcheckStagingState (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public SwapcheckStagingState() {
  }

  public static SwapcheckStagingState getUnstaged() { return sUnstaged; }
  public static SwapcheckStagingState getStaged() { return sStaged; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static SwapcheckStagingState getByTag (String pTag) { return (sInstanceByTag == null) ? null : (SwapcheckStagingState) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static SwapcheckStagingState getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (SwapcheckStagingState) sInstanceByValue.get(pValue); }

  /**
   * Fills two local maps and assigns the static fields only once both are full. The keys are
   * Integers, so getByValue(Integer.valueOf(1)) returns the staged instance, while a Long 1 finds
   * nothing. Calling this again makes new instances, and since equals is not overridden, older
   * instances no longer equal the ones the getters return.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sUnstaged = new SwapcheckStagingState ("unstaged", Integer.valueOf (0));
    m.put(sUnstaged.mTag, sUnstaged);
    m2.put(sUnstaged.mValue, sUnstaged);
    sStaged = new SwapcheckStagingState ("staged", Integer.valueOf (1));
    m.put(sStaged.mTag, sStaged);
    m2.put(sStaged.mValue, sStaged);
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.SwapcheckStagingState", "stagingState",
        "atg.repository.search.routing.beans.Swapcheck");
  }
}
