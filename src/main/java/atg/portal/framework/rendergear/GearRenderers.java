/*
 * Collects one renderer per gear id for a page and returns them by id when each gear's place is
 * rendered. The linked map keeps the order in which gears were first added.
 */
package atg.portal.framework.rendergear;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gear renderers prepared for one page, by gear id: a page first prepares a renderer for
 * each of its gears, then renders each in its place.
 */
public class GearRenderers
{
  final Map<String, GearRenderer> mRenderers = new LinkedHashMap<String, GearRenderer>();

  /** Adds the renderer under the id of its gear, replacing one prepared earlier for that gear. */
  public void addGearRenderer(GearRenderer pRenderer) {
    mRenderers.put(pRenderer.getGear().getId(), pRenderer);
  }

  /** The renderer prepared for the gear, or null. */
  public GearRenderer getGearRenderer(String pGearId) {
    return mRenderers.get(pGearId);
  }
}
