/*
 * Carries one browse tree node to the client as plain properties.
 * GSABrowseManager.createNodeStateForAsset fills it from a repository item or a virtual file, and
 * BrowseService returns lists of these nodes from getChildren. Beyond its defaults it holds no
 * logic.
 */
package atg.remote.assetmanager.browse.model;

import java.util.Collection;

/**
 * A node of a browse tree as the client shows it: its id, label and icon,
 * the asset it stands for (its URI, type and repository), the types that can
 * be placed under it, and whether it can be opened.
 */
public class NodeState {

  /**
   * The manager builds this id as the parent's id, a slash and the item's own id, such as
   * "root/prod1".
   */
  private String mNodeId;
  private String mLabel;
  private String mIcon;
  private String mAssetId;
  private String mAssetTypeName;
  private String mRepositoryName;
  private String mLocation;
  private Collection<String> mPossibleChildTypes;
  /**
   * True unless set. Only virtual file nodes are set, from isDirectory, so repository item nodes
   * can always be opened.
   */
  private boolean mAllowLoad = true;
  /**
   * False unless set. For a repository item it is true when any list is configured under the
   * item's type, whether or not that list has items.
   */
  private boolean mHasChildren;

  public String getNodeId() { return mNodeId; }
  public void setNodeId(String pNodeId) { mNodeId = pNodeId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getIcon() { return mIcon; }
  public void setIcon(String pIcon) { mIcon = pIcon; }

  /** The asset URI of the node's asset, or null for a node that stands for no asset. */
  public String getAssetId() { return mAssetId; }
  public void setAssetId(String pAssetId) { mAssetId = pAssetId; }

  public String getAssetTypeName() { return mAssetTypeName; }
  public void setAssetTypeName(String pAssetTypeName) { mAssetTypeName = pAssetTypeName; }

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  /** Where the node is in the tree (the ids of its ancestors). */
  public String getLocation() { return mLocation; }
  public void setLocation(String pLocation) { mLocation = pLocation; }

  /**
   * Normalized type names, in configuration order and each given once.
   */
  public Collection<String> getPossibleChildTypes() { return mPossibleChildTypes; }
  public void setPossibleChildTypes(Collection<String> pTypes) { mPossibleChildTypes = pTypes; }

  /** Whether the client may open the node to load its children. */
  public boolean getAllowLoad() { return mAllowLoad; }
  public void setAllowLoad(boolean pAllowLoad) { mAllowLoad = pAllowLoad; }

  public boolean getHasChildren() { return mHasChildren; }
  public void setHasChildren(boolean pHasChildren) { mHasChildren = pHasChildren; }
}
