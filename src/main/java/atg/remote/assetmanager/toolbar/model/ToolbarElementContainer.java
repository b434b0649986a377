package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * A part of a toolbar that holds toolbar elements.
 */
public interface ToolbarElementContainer {

  /** The elements held, in display order. */
  public List<ToolbarElementState> getElements();
}
