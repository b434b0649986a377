/*
 * Keeps a session's site attributes in a concurrent map, so several requests of one session can
 * read and write them at the same time.
 */
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session-scoped keeper of what a session knows about the sites it visits, as named attributes
 * (for example "lastVisitedSite", the Site last visited in the session).
 */
public class SiteSessionManager extends GenericService
{
  /**
   * ConcurrentHashMap takes no null keys or values, which is why the getter screens out null names
   * and the setter turns a null value into a removal.
   */
  private final Map<String, Object> mAttributes = new ConcurrentHashMap<String, Object>();

  /** @return the value of the named attribute of this session, or null */
  public Object getAttribute(String pName) {
    return pName == null ? null : mAttributes.get(pName);
  }

  /** Sets the named attribute of this session; a null value removes it. */
  public void setAttribute(String pName, Object pValue) {
    if (pValue == null)
      mAttributes.remove(pName);
    else
      mAttributes.put(pName, pValue);
  }
}
