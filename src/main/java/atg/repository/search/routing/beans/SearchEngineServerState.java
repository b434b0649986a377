/*
 * Defines the six server-state values of SearchEngine as shared instances, each pairing a text tag
 * with the Integer it is stored as. initialize must run before use: it creates the instances and
 * fills one map keyed by tag and one keyed by number. Until then the getters and both lookups
 * return null. Serialization keeps only the tag, and readResolve maps it back through the tag map.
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
 * the serverState property of SearchEngine.
 */
public class SearchEngineServerState implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Lists the tags in the order of their stored numbers, so the tag at index i is stored as i; for
   * example, "error" at index 5 is stored as Integer 5.
   */
  static String[] sTags = { "stopped", "stopping", "uninitialized", "initializing", "initialized", "error" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy carries only mTag and has this field null until readResolve
   * replaces the object.
   */
  transient Object mValue;

  static SearchEngineServerState sStopped;
  static SearchEngineServerState sStopping;
  static SearchEngineServerState sUninitialized;
  static SearchEngineServerState sInitializing;
  static SearchEngineServerState sInitialized;
  static SearchEngineServerState sError;

  /**
   * Instances made here are not entered into the lookup maps. Since equals is not overridden, they
   * never equal the shared constants.
   */
  public SearchEngineServerState (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  /**
   * Leaves both tag and value null, so toString returns null.
   */
  public SearchEngineServerState() {
  }

  /**
   * Each of these getters returns null until initialize has run.
   */
  public static SearchEngineServerState getStopped() { return sStopped; }
  public static SearchEngineServerState getStopping() { return sStopping; }
  public static SearchEngineServerState getUninitialized() { return sUninitialized; }
  public static SearchEngineServerState getInitializing() { return sInitializing; }
  public static SearchEngineServerState getInitialized() { return sInitialized; }
  public static SearchEngineServerState getError() { return sError; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static SearchEngineServerState getByTag (String pTag) { return (sInstanceByTag == null) ? null : (SearchEngineServerState) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static SearchEngineServerState getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (SearchEngineServerState) sInstanceByValue.get(pValue); }

  /**
   * Each call builds fresh instances, so references kept from an earlier call are not the same
   * objects as those returned afterwards.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    sStopped = new SearchEngineServerState ("stopped", Integer.valueOf (0));
    m.put(sStopped.mTag, sStopped);
    // Keys here are Integer objects, so getByValue finds a state only for an Integer; a Long 1
    // does not equal Integer 1 and yields null.
    m2.put(sStopped.mValue, sStopped);
    sStopping = new SearchEngineServerState ("stopping", Integer.valueOf (1));
    m.put(sStopping.mTag, sStopping);
    m2.put(sStopping.mValue, sStopping);
    sUninitialized = new SearchEngineServerState ("uninitialized", Integer.valueOf (2));
    m.put(sUninitialized.mTag, sUninitialized);
    m2.put(sUninitialized.mValue, sUninitialized);
    sInitializing = new SearchEngineServerState ("initializing", Integer.valueOf (3));
    m.put(sInitializing.mTag, sInitializing);
    m2.put(sInitializing.mValue, sInitializing);
    sInitialized = new SearchEngineServerState ("initialized", Integer.valueOf (4));
    m.put(sInitialized.mTag, sInitialized);
    m2.put(sInitialized.mValue, sInitialized);
    sError = new SearchEngineServerState ("error", Integer.valueOf (5));
    m.put(sError.mTag, sError);
    m2.put(sError.mValue, sError);
    // Filling local maps and publishing them last means each static field goes straight from null,
    // or the previous map, to a map with all six entries.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  /**
   * Because mValue is transient, only mTag survives serialization. The tag, the tag map and the
   * class and property names go to RJSupport.resolveEnumerationValue, and the object it returns
   * replaces the deserialized one.
   */
  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.SearchEngineServerState", "serverState",
        "atg.repository.search.routing.beans.SearchEngine");
  }
}
