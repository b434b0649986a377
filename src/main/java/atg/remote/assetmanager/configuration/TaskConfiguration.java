/*
 * Holds a task's settings as read by TaskParser: its identifying names, a set of required rights,
 * panes keyed by pane id, and view mappings keyed by mode. getItemMappingConfiguration ties the
 * view mappings to a repository item by choosing a mapping from the item's descriptor name within
 * the requested mode.
 */
package atg.remote.assetmanager.configuration;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The asset manager's configuration for a task (of a workflow) or an
 * activity: its panes, the access rights a user needs for it, its view
 * mappings and its properties.
 */
public class TaskConfiguration extends ConfigurationBase {

  /**
   * The parser's key: the workflow name and task name joined by the task id delimiter.
   */
  protected String mId;
  protected String mActivityId;
  protected String mWorkflowName;
  protected String mTaskName;
  protected Set<String> mAccessRights = new HashSet<String>();
  protected Map<String, PaneConfiguration> mPanes = new LinkedHashMap<String, PaneConfiguration>();
  protected Map<String, ViewMappingConfiguration> mViewMappings = new LinkedHashMap<String, ViewMappingConfiguration>();

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getActivityId() { return mActivityId; }
  public void setActivityId(String pActivityId) { mActivityId = pActivityId; }

  public String getWorkflowName() { return mWorkflowName; }
  public void setWorkflowName(String pWorkflowName) { mWorkflowName = pWorkflowName; }

  public String getTaskName() { return mTaskName; }
  public void setTaskName(String pTaskName) { mTaskName = pTaskName; }

  /** The access rights a user needs (any one of them) to work in this configuration; none means anyone. */
  public Set<String> getAccessRights() { return mAccessRights; }
  public void setAccessRights(Set<String> pAccessRights) { mAccessRights = pAccessRights; }

  public Map<String, PaneConfiguration> getPanes() { return mPanes; }
  public void setPanes(Map<String, PaneConfiguration> pPanes) { mPanes = pPanes; }

  /** Returns a pane, or null. */
  public PaneConfiguration getPane(String pId) { return mPanes.get(pId); }

  /** View mappings by mode. */
  public Map<String, ViewMappingConfiguration> getViewMappings() { return mViewMappings; }
  public void setViewMappings(Map<String, ViewMappingConfiguration> pViewMappings) { mViewMappings = pViewMappings; }

  /**
   * Returns the item mapping of an item in a mode: the one for its type, else
   * the mode's default one, else null.
   */
  public ItemMappingConfiguration getItemMappingConfiguration(RepositoryItem pItem, String pMappingMode)
    throws RepositoryException
  {
    ViewMappingConfiguration viewMapping = mViewMappings.get(pMappingMode);
    // An unknown mode gives null at once, without consulting any default mapping.
    if (viewMapping == null)
      return null;
    // The lookup key is the item's descriptor name. For example, an item of descriptor product in
    // mode edit takes the product entry of the edit view mapping. A missing entry, or a value that
    // is not an ItemMappingConfiguration, falls back to the mode's default, which may itself be
    // null.
    Object mapping = viewMapping.getItemMappings().get(pItem.getItemDescriptor().getItemDescriptorName());
    return (mapping instanceof ItemMappingConfiguration) ? (ItemMappingConfiguration) mapping
      : viewMapping.getDefaultItemMapping();
  }

  /**
   * Exposes the same live pane map as getPanes, untyped.
   */
  public Map getChildren() { return mPanes; }
}
