/*
 * Holds one selection as a triple of mode, rule set and selected object. Every select method goes
 * through changeSelection, which ignores a request equal to the current triple and lets each
 * filter refuse. It then stores the triple and notifies the listeners with the caller's context
 * string. Only clearSelection passes a context; the select methods pass null.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.targeting.rules.RuleTree;
import atg.ui.bizui.dcteditor.event.DCTSelectionEvent;
import atg.ui.bizui.dcteditor.event.DCTSelectionFilter;
import atg.ui.bizui.dcteditor.event.DCTSelectionListener;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The selection shared by a targeter's rule views and its rule editor: one
 * selected rule object (a rule set, an include, a clause, a condition or a
 * content/people source), the rule set it is in, and the kind of thing it
 * is. Filters may refuse a change; listeners hear of each change.
 */
public class DCTSelectionModel
{
  //-------------------------------------
  // Selection modes
  public static final int NO_SELECTION = 0;
  /**
   * Modes 1 to 15 tell the views what kind of object the selection holds; NO_SELECTION (0) means
   * the selection is empty.
   */
  public static final int RULESET = 1;
  public static final int REFERENCE = 2;
  public static final int CONTENT_CONDITION = 3;
  public static final int CONTENT_SOURCE_IDS = 4;
  public static final int CONTENT_SOURCE_FOLDERS = 5;
  public static final int CONTENT_SOURCE_GROUPS = 6;
  public static final int CONTENT_SOURCE_ROLES = 7;
  public static final int PEOPLE_CLAUSE = 8;
  public static final int PEOPLE_CONDITION = 9;
  public static final int PEOPLE_SOURCE_GROUPS = 10;
  public static final int CALENDAR_CLAUSE = 11;
  public static final int CALENDAR_CONDITION = 12;
  public static final int ENVIRONMENT_CLAUSE = 13;
  public static final int ENVIRONMENT_CONDITION = 14;
  public static final int RULE = 15;

  //-------------------------------------
  protected int mSelectionMode = NO_SELECTION;
  /**
   * The rule set that contains the selection; for RULESET it is the selection itself.
   */
  protected RuleSet mSelectionRuleSet;
  protected Object mSelection;

  /**
   * Selection listeners, kept in a Swing listener list that fireSelectionChanged walks.
   */
  protected EventListenerList mListeners = new EventListenerList();
  /**
   * Filters in the order they were added, without duplicates.
   */
  protected Vector mFilters = new Vector();

  //-------------------------------------
  public DCTSelectionModel()
  {
  }

  //-------------------------------------
  /** The selected rule object, or null */
  public Object getSelection() { return mSelection; }

  /** The rule set of the selection, or null */
  public RuleSet getSelectionRuleSet() { return mSelectionRuleSet; }

  /** The kind of the selection, one of the mode constants */
  public int getSelectionMode() { return mSelectionMode; }

  /**
   * Emptiness is judged by the mode alone; clearSelection also sets the rule set and object to
   * null.
   */
  public boolean isSelectionEmpty() { return mSelectionMode == NO_SELECTION; }

  //-------------------------------------
  public boolean clearSelection(String pContext)
  { return changeSelection(NO_SELECTION, pContext, null, null); }

  public boolean selectRuleSet(RuleSet pRuleSet)
  { return changeSelection(RULESET, null, pRuleSet, pRuleSet); }

  public boolean selectRule(RuleSet pRuleSet, atg.targeting.rules.AndRuleTree pRule)
  { return changeSelection(RULE, null, pRuleSet, pRule); }

  public boolean selectReference(RuleSet pRuleSet, RuleSetReference pReference)
  { return changeSelection(REFERENCE, null, pRuleSet, pReference); }

  public boolean selectContentCondition(RuleSet pRuleSet, RuleTree pCondition)
  { return changeSelection(CONTENT_CONDITION, null, pRuleSet, pCondition); }

  public boolean selectContentSourceIds(RuleSet pRuleSet, MatchIdRuleTree pIds)
  { return changeSelection(CONTENT_SOURCE_IDS, null, pRuleSet, pIds); }

  public boolean selectContentSourceFolders(RuleSet pRuleSet, InFoldersRuleTree pFolders)
  { return changeSelection(CONTENT_SOURCE_FOLDERS, null, pRuleSet, pFolders); }

  public boolean selectContentSourceGroups(RuleSet pRuleSet, RuleTree pGroups)
  { return changeSelection(CONTENT_SOURCE_GROUPS, null, pRuleSet, pGroups); }

  public boolean selectContentSourceRoles(RuleSet pRuleSet, RuleTree pRoles)
  { return changeSelection(CONTENT_SOURCE_ROLES, null, pRuleSet, pRoles); }

  public boolean selectPeopleClause(RuleSet pRuleSet, RuleTree pClause)
  { return changeSelection(PEOPLE_CLAUSE, null, pRuleSet, pClause); }

  public boolean selectPeopleCondition(RuleSet pRuleSet, RuleTree pCondition)
  { return changeSelection(PEOPLE_CONDITION, null, pRuleSet, pCondition); }

  public boolean selectPeopleSourceGroups(RuleSet pRuleSet, RuleTree pGroups)
  { return changeSelection(PEOPLE_SOURCE_GROUPS, null, pRuleSet, pGroups); }

  public boolean selectCalendarClause(RuleSet pRuleSet, RuleTree pClause)
  { return changeSelection(CALENDAR_CLAUSE, null, pRuleSet, pClause); }

  public boolean selectCalendarCondition(RuleSet pRuleSet, RuleTree pCondition)
  { return changeSelection(CALENDAR_CONDITION, null, pRuleSet, pCondition); }

  public boolean selectEnvironmentClause(RuleSet pRuleSet, RuleTree pClause)
  { return changeSelection(ENVIRONMENT_CLAUSE, null, pRuleSet, pClause); }

  public boolean selectEnvironmentCondition(RuleSet pRuleSet, RuleTree pCondition)
  { return changeSelection(ENVIRONMENT_CONDITION, null, pRuleSet, pCondition); }

  //-------------------------------------
  /**
   * Change the selection, unless a filter refuses it. Listeners are told
   * only when the selection really changed.
   * @return true if the selection now is the one asked for
   */
  protected boolean changeSelection(int pMode, String pContext,
                                    RuleSet pRuleSet, Object pSelected)
  {
    // Compares by identity, not equals. A request matching all three returns true without asking
    // the filters or firing, even if its context differs.
    if (mSelectionMode == pMode && mSelectionRuleSet == pRuleSet && mSelection == pSelected)
      return true;

    // Filters are asked in the order they were added; the first to refuse stops the change,
    // keeping the old selection and firing nothing.
    for (int i = 0; i < mFilters.size(); i++) {
      DCTSelectionFilter filter = (DCTSelectionFilter) mFilters.elementAt(i);
      if (!filter.allowChangeSelection(this, pMode, pContext, pRuleSet, pSelected))
        return false;
    }

    // All three fields are set before firing, so listeners read the whole new selection.
    mSelectionMode = pMode;
    mSelectionRuleSet = pRuleSet;
    mSelection = pSelected;
    fireSelectionChanged(pContext);
    return true;
  }

  //-------------------------------------
  public void addSelectionListener(DCTSelectionListener pListener)
  { mListeners.add(DCTSelectionListener.class, pListener); }

  public void removeSelectionListener(DCTSelectionListener pListener)
  { mListeners.remove(DCTSelectionListener.class, pListener); }

  public void addSelectionFilter(DCTSelectionFilter pFilter)
  { if (!mFilters.contains(pFilter)) mFilters.addElement(pFilter); }

  public void removeSelectionFilter(DCTSelectionFilter pFilter)
  { mFilters.removeElement(pFilter); }

  protected void fireSelectionChanged(String pContext)
  {
    // The array holds pairs, with a listener class at each even index and its listener right after
    // it.
    Object[] listeners = mListeners.getListenerList();
    DCTSelectionEvent event = null;
    // Walking back from the last pair notifies the newest listener first; with three listeners the
    // indexes read are 4, 2 and 0.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == DCTSelectionListener.class) {
        // The event is made only when some listener exists, and all listeners share it.
        if (event == null)
          event = new DCTSelectionEvent(this, pContext);
        ((DCTSelectionListener) listeners[i+1]).selectionChanged(event);
      }
    }
  }
}
