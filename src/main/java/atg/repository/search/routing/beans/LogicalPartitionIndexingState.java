/*
 * Fixed set of indexing states for a LogicalPartition, each pairing a string tag with an Integer
 * stored value: finished 0, preIndexing 1, indexing 2, paused 3, canceled 4. initialize builds the
 * five shared instances and the two lookup maps, by tag and by value. Before it runs, the static
 * getters, getByTag and getByValue all return null. toString returns the tag, and readResolve
 * hands a deserialized copy's tag and the tag map to RJSupport.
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
 * the indexingState property of LogicalPartition.
 */
public class LogicalPartitionIndexingState implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Tags are listed in the order of their stored values, so a tag's index here equals its Integer
   * value.
   */
  static String[] sTags = { "finished", "preIndexing", "indexing", "paused", "canceled" };

  static Map sInstanceByTag;
  static Map sInstanceByValue;

  String mTag;
  /**
   * Transient, so a deserialized copy holds only mTag until readResolve supplies its replacement.
   */
  transient Object mValue;

  static LogicalPartitionIndexingState sFinished;
  static LogicalPartitionIndexingState sPreIndexing;
  static LogicalPartitionIndexingState sIndexing;
  static LogicalPartitionIndexingState sPaused;
  static LogicalPartitionIndexingState sCanceled;

  public LogicalPartitionIndexingState (String pTag, Object pValue) {
    mTag = pTag;
    mValue = pValue;
  }

  public LogicalPartitionIndexingState() {
  }

  public static LogicalPartitionIndexingState getFinished() { return sFinished; }
  public static LogicalPartitionIndexingState getPreIndexing() { return sPreIndexing; }
  public static LogicalPartitionIndexingState getIndexing() { return sIndexing; }
  public static LogicalPartitionIndexingState getPaused() { return sPaused; }
  public static LogicalPartitionIndexingState getCanceled() { return sCanceled; }

  public String toString () { return mTag; }

  /** @return the number the value is stored as */
  public Object getValue () { return mValue; }

  /** @return the value with the tag, or null */
  public static LogicalPartitionIndexingState getByTag (String pTag) { return (sInstanceByTag == null) ? null : (LogicalPartitionIndexingState) sInstanceByTag.get(pTag); }

  /** @return the value stored as the number, or null */
  public static LogicalPartitionIndexingState getByValue (Object pValue) { return (sInstanceByValue == null) ? null : (LogicalPartitionIndexingState) sInstanceByValue.get(pValue); }

  /**
   * Each call creates new instances and new maps, so objects obtained before a repeated call are
   * not == to what the getters return afterwards.
   */
  static void initialize()
  throws DataModelException
  {
    Map m = new HashMap ();
    Map m2 = new HashMap ();
    // The stored values are Integer, so getByValue(Integer.valueOf(3)) returns sPaused while
    // getByValue(3L) returns null, because a Long never equals an Integer.
    sFinished = new LogicalPartitionIndexingState ("finished", Integer.valueOf (0));
    m.put(sFinished.mTag, sFinished);
    m2.put(sFinished.mValue, sFinished);
    sPreIndexing = new LogicalPartitionIndexingState ("preIndexing", Integer.valueOf (1));
    m.put(sPreIndexing.mTag, sPreIndexing);
    m2.put(sPreIndexing.mValue, sPreIndexing);
    sIndexing = new LogicalPartitionIndexingState ("indexing", Integer.valueOf (2));
    m.put(sIndexing.mTag, sIndexing);
    m2.put(sIndexing.mValue, sIndexing);
    sPaused = new LogicalPartitionIndexingState ("paused", Integer.valueOf (3));
    m.put(sPaused.mTag, sPaused);
    m2.put(sPaused.mValue, sPaused);
    sCanceled = new LogicalPartitionIndexingState ("canceled", Integer.valueOf (4));
    m.put(sCanceled.mTag, sCanceled);
    m2.put(sCanceled.mValue, sCanceled);
    // Both maps are assigned only after all five entries are in them.
    sInstanceByTag = m;
    sInstanceByValue = m2;
  }

  Object readResolve() throws ObjectStreamException
  {
    return RJSupport.resolveEnumerationValue (mTag,
        sInstanceByTag, "atg.repository.search.routing.beans.LogicalPartitionIndexingState", "indexingState",
        "atg.repository.search.routing.beans.LogicalPartition");
  }
}
