/*
 * Holds one pane's settings as filled in by the pane parser: plain fields for its id and labels,
 * plus an ordered id list and an insertion-ordered map of child panes that together describe the
 * panes nested inside it. The id list (mPaneIds) and the map (mPanes) are separate collections
 * that the parser fills side by side. getPane and getChildren both read only the map, so an id
 * named in the order list but never defined as a child is simply absent from lookups.
 */
package atg.remote.assetmanager.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pane of the asset manager, or a view within a pane: its id, display
 * name, the panes (views) it holds in order and the one shown first, and
 * the client component that shows it.
 */
public class PaneConfiguration extends ConfigurationBase {

  protected String mId;
  protected String mDisplayName;
  protected String mDisplayNameResource;
  protected String mResourceBundle;
  /**
   * Id of the child pane shown first; nothing here checks it against mPaneIds or mPanes.
   */
  protected String mInitialPane;
  protected List<String> mPaneIds = new ArrayList<String>();
  /**
   * LinkedHashMap keeps the child panes in the order they were added, so iterating the map follows
   * that order.
   */
  protected Map<String, PaneConfiguration> mPanes = new LinkedHashMap<String, PaneConfiguration>();
  protected ViewComponentConfiguration mViewComponent;
  protected ToolbarConfiguration mToolbarConfiguration;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pResource) { mDisplayNameResource = pResource; }

  public String getResourceBundle() { return mResourceBundle; }
  public void setResourceBundle(String pResourceBundle) { mResourceBundle = pResourceBundle; }

  public String getInitialPane() { return mInitialPane; }
  public void setInitialPane(String pInitialPane) { mInitialPane = pInitialPane; }

  /** The ids of the held panes, in display order. */
  public List<String> getPaneIds() { return mPaneIds; }
  public void setPaneIds(List<String> pPaneIds) { mPaneIds = pPaneIds; }

  public Map<String, PaneConfiguration> getPanes() { return mPanes; }
  public void setPanes(Map<String, PaneConfiguration> pPanes) { mPanes = pPanes; }

  /** Returns a held pane, or null. */
  public PaneConfiguration getPane(String pId) { return mPanes.get(pId); }

  public ViewComponentConfiguration getViewComponent() { return mViewComponent; }
  public void setViewComponent(ViewComponentConfiguration pViewComponent) { mViewComponent = pViewComponent; }

  public ToolbarConfiguration getToolbarConfiguration() { return mToolbarConfiguration; }
  public void setToolbarConfiguration(ToolbarConfiguration pToolbar) { mToolbarConfiguration = pToolbar; }

  /**
   * Returns the same live map as getPanes, untyped, so a change made through either one is seen
   * through both.
   */
  public Map getChildren() { return mPanes; }
}
