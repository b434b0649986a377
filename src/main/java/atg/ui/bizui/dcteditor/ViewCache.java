/*
 * Holds the view of each rule object in one map, and every access is synchronized on the cache, so
 * threads that look up, record or drop views all see one consistent map and size.
 */
package atg.ui.bizui.dcteditor;

import java.util.IdentityHashMap;

/**
 * Maps each rule object (rule node, rule set reference) to the view that
 * displays it. Rule objects are keyed by identity, so two equal rules in
 * different places keep views of their own.
 */
public class ViewCache
{
  /**
   * The map is untyped, so callers cast the views they get back. put and remove return null both
   * when no view was recorded and when null was.
   */
  protected IdentityHashMap mViews = new IdentityHashMap();

  public ViewCache()
  {
  }

  /** The view displaying the rule object, or null */
  public synchronized Object get(Object pRuleObject)
  {
    return mViews.get(pRuleObject);
  }

  /** Record the view displaying the rule object; returns the view it replaces */
  public synchronized Object put(Object pRuleObject, Object pView)
  {
    return mViews.put(pRuleObject, pView);
  }

  /** Forget the view of the rule object; returns it */
  public synchronized Object remove(Object pRuleObject)
  {
    return mViews.remove(pRuleObject);
  }

  public synchronized void clear()
  {
    mViews.clear();
  }

  public synchronized int size()
  {
    return mViews.size();
  }
}
