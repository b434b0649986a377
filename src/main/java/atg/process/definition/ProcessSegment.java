/*
 * Collects one segment's triggers, conditions and actions as the parser builds them. Every event
 * goes into the event list, and a global event also goes into a second list. Actions are kept as
 * three parallel lists of names, instances and parameter maps whose entries at the same index
 * belong together, so addAction must be the only way to add one. Getters return the live lists.
 */
package atg.process.definition;

import atg.process.action.Action;
import atg.process.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One segment of a process definition: the events (or times) that start it, the conditions
 * that the subject must meet, and the actions fired in order.
 */
public class ProcessSegment
{
  String mName;
  List mEventNames = new ArrayList();
  List mGlobalEventNames = new ArrayList();
  List mTimes = new ArrayList();
  List mFilters = new ArrayList();
  List mActionNames = new ArrayList();
  List mActions = new ArrayList();
  List mActionParameters = new ArrayList();

  public ProcessSegment(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }

  public List getEventNames() { return mEventNames; }

  /** Names of the events of this segment that are global (not sent for one subject) */
  public List getGlobalEventNames() { return mGlobalEventNames; }

  /** Times that start this segment, each a map of the time element's values */
  public List getTimes() { return mTimes; }

  public List getFilters() { return mFilters; }

  public List getActionNames() { return mActionNames; }

  public List getActions() { return mActions; }

  /** The parameter expressions of each action, in action order */
  public List getActionParameters() { return mActionParameters; }

  /**
   * Simple membership test on the full event list, which holds global events as well.
   */
  public boolean isTriggeredBy(String pEventName) {
    return mEventNames.contains(pEventName);
  }

  public boolean isGlobalEvent(String pEventName) {
    return mGlobalEventNames.contains(pEventName);
  }

  void addEvent(String pEventName, boolean pGlobal) {
    mEventNames.add(pEventName);
    // A global event is added to both lists, so the global list is always a subset of the event
    // list.
    if (pGlobal)
      mGlobalEventNames.add(pEventName);
  }

  void addTime(Map pTime) { mTimes.add(pTime); }

  void addFilter(Filter pFilter) { mFilters.add(pFilter); }

  void addAction(String pActionName, Action pAction, Map pParameters) {
    // All three lists grow together so that index i in each refers to the same action.
    mActionNames.add(pActionName);
    mActions.add(pAction);
    mActionParameters.add(pParameters);
  }

  public String toString() {
    return "segment[" + mName + " events=" + mEventNames + " actions=" + mActionNames + "]";
  }
}
