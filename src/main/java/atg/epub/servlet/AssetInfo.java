/*
 * Holds two separate maps for a user's asset pages, one of page settings and one of the browsed
 * asset's context. Callers read and write the maps directly through the getters, and each map can
 * be emptied without touching the other.
 */
package atg.epub.servlet;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * What a user's asset pages work on (a session component): the attributes
 * that configure the page (component path, item type, view settings...) and
 * the context of the asset being browsed or edited.
 */
public class AssetInfo extends GenericService {

  private final Map<String, Object> mAttributes = new HashMap<String, Object>();
  private final Map<String, Object> mContext = new HashMap<String, Object>();

  /** The attributes of the asset pages; pages and form handlers put their settings here. */
  public Map<String, Object> getAttributes() {
    // Returns the live map, not a copy, so puts made by callers change this component's state.
    return mAttributes;
  }

  /** The context of the asset being browsed or edited (current asset, parent, tab...). */
  public Map<String, Object> getContext() {
    return mContext;
  }

  /** Forgets the attributes. */
  public void clearAttributes() {
    mAttributes.clear();
  }

  /** Forgets the asset context. */
  public void clearContext() {
    mContext.clear();
  }
}
