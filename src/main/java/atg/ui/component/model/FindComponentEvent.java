/*
 * Events reported during a component search, carrying no payload, a found ComponentTreeObject, or
 * the path being searched. Each constructor passes its payload to FindEvent unchanged.
 */
package atg.ui.component.model;

import atg.ui.common.model.FindEvent;

/**
 * A FindEvent for components: searching a naming context, a component found
 * (its ComponentTreeObject), or the search complete.
 */
public class FindComponentEvent extends FindEvent
{
  public static String CLASS_VERSION = "$Id$";

  public FindComponentEvent(int pId)
  {
    super(pId);
  }

  public FindComponentEvent(int pId, ComponentTreeObject pComponent)
  {
    super(pId, pComponent);
  }

  public FindComponentEvent(int pId, String pPath)
  {
    super(pId, pPath);
  }
}
