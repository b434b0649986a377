package atg.ui.repository;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.targeting.DynamicContentMacro;
import atg.ui.bizui.model.TargeterClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentTreeNode;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.repository.model.RepositorySubViewFilter;
import atg.ui.repository.model.RepositoryViewNode;

import java.util.ArrayList;

/**
 * A tree model for a repository tree that displays the repository views
 */
public class RepositoryViewTreeModel
  extends 
    RepositoryTreeModel
{
  
  //-------------------------------------
  static final long serialVersionUID = -5018618992309823260L;

  /**
   * Class version string
   */
  public static String	CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryViewTreeModel.java#2 $$Change: 768647 $";

  //-------------------------------------
  // member variables
  boolean mSubViewTree = false;
  /**
   * When false, doPopulate inserts each view's direct children but does not recurse below them.
   */
  boolean mIncludeSubViews = true;
  ComponentFilter mComponentFilter;

  /**
   * Takes effect only for later doPopulate calls; nodes already built keep their subviews.
   */
  public void setIncludeSubViews(boolean pIncludeSubViews){
    mIncludeSubViews = pIncludeSubViews;
  }

  //----------------------------------------
  /**
   * Constructor.
   * @param pClient
   *          The RepositoryClient that owns this model.  This model
   *          will build the tree from the starting point of this 
   *          RepositoryClient.
   */
  RepositoryViewTreeModel (RepositoryClient pClient, String pRepName) {
    // The root is built before super runs, and only pRepName shapes it. This constructor leaves
    // mSubViewTree false, so the root shows only root view nodes.
    super (pClient, createRoot (pClient,pRepName,null));
    setAsksAllowsChildren (false);
  }

  //----------------------------------------
  /**
   * Constructor.
   * @param pClient
   *          The RepositoryClient that owns this model.  This model
   *          will build the tree from the starting point of this 
   *          RepositoryClient.
   */
  RepositoryViewTreeModel (RepositoryClient pClient,
			   String pRepName,
			   String[] pViewName) {
    // mSubViewTree is set even when pViewName is null. The root then shows every view handed to
    // populate, not only root view nodes.
    super (pClient, createRoot (pClient,pRepName,pViewName));
    mSubViewTree = true;
    setAsksAllowsChildren (false);
  }

  //----------------------------------------
  /**
   * Constructor.
   * @param pClient
   *          The RepositoryClient that owns this model.  This model
   *          will build the tree from the starting point of this 
   *          RepositoryClient.
   */
  RepositoryViewTreeModel (RepositoryClient pClient,
			   String pRepName,
			   String[] pViewName,
			   boolean pIncludeSubViews) {
    // The flag must be set here, before any populate, because doPopulate reads it while recursing.
    this (pClient, pRepName, pViewName);
    mIncludeSubViews = pIncludeSubViews;
  }

  //----------------------------------------
  /**
   * Create RepositoryViewTreeModel for the given repository.
   * @param pClient
   *          The RepositoryClient that owns the repository
   * @param pRepName
   *          The name of the repository to display in the repository
   *          view tree
   *
   */
  public static RepositoryViewTreeModel createViewTreeModel (RepositoryClient pClient,
							     String pRepName) {
    return createViewTreeModel (pClient, pRepName, null);
  }

  //----------------------------------------
  /**
   * Create RepositoryViewTreeModel for the given repository and
   * given view.
   * @param pClient
   *          The RepositoryClient that owns the repository
   * @param pRepName
   *          The name of the repository to display in the repository
   *          view tree
   * @param pViewName
   *          The names of a View in the repository to display in the
   *          view tree
   *
   */
  public static RepositoryViewTreeModel createViewTreeModel (RepositoryClient pClient,
							     String pRepName,
							     String[] pViewName) {
    return createViewTreeModel (pClient, pRepName, pViewName, true);
  }

  //----------------------------------------
  /**
   * Create RepositoryViewTreeModel for the given repository and
   * given view.
   * @param pClient
   *          The RepositoryClient that owns the repository
   * @param pRepName
   *          The name of the repository to display in the repository
   *          view tree
   * @param pViewName
   *          The names of a View in the repository to display in the
   *          view tree
   *
   */
  public static RepositoryViewTreeModel createViewTreeModel (RepositoryClient pClient,
							     String pRepName,
							     String[] pViewName,
                                 boolean includeSubViews) {
    
    // The model is built first so the include-subviews flag is in place before populate walks the
    // views. This path always sets mSubViewTree, so every view given becomes a root child.
    RepositoryViewTreeModel rvtm = new RepositoryViewTreeModel (pClient, pRepName,
								pViewName,
                                includeSubViews);
    if (pViewName == null) {
      rvtm.populate (rvtm.getRepositoryClient().listRepositoryViews(pRepName));
    }
    else {
      ArrayList viewNodeList = new ArrayList();
      // An empty array gives a root with no view children.
      for (int i=0; i<pViewName.length; i++) {
	viewNodeList.add (pClient.createRepositoryViewNode (pRepName, pViewName[i]));
      }
      // A presized array lets toArray fill and return that same array with the right element type.
      RepositoryViewNode viewNodes[] = new RepositoryViewNode[viewNodeList.size()];
      rvtm.populate ((RepositoryViewNode[])viewNodeList.toArray(viewNodes));
    }
    
    return rvtm;
  }

  //------------------------------------
  /**
   * Get a RepositoryViewTreeModel for the given repository name.  The
   * returned model shows the targeters for the repository.
   * @param pRepName
   *          The name of the repository to display in the view tree
   */
  public static RepositoryViewTreeModel createTargeterTreeModel (ProjectModel pModel,
								 String pRepName) {
    return createTargeterTreeModel (pModel, pRepName, null, null);
  }

  //------------------------------------
  /**
   * Get a RepositoryViewTreeModel for the given repository name.  The
   * returned model shows the targeters for the repository.
   * @param pRepName
   *          The name of the repository to display in the view tree
   * @param pFilter
   *          An optional ComponentFilter to include only certain
   *          ComponentTreeObjects in the populated model.
   * @param pViewNames
   *          The names of the views to display in the tree
   */
  public static RepositoryViewTreeModel createTargeterTreeModel (ProjectModel pModel,
								 String pRepName,
								 ComponentFilter pFilter,
								 String[] pViewNames) {
    // Get the parent client tool for this model
    RepositoryClient repositoryClient = (RepositoryClient) pModel.getTool
        ("repositoryClient");
    // The three-argument constructor sets mSubViewTree, so all targeter views sit directly under
    // the root, with subviews included.
    RepositoryViewTreeModel rvtm = new RepositoryViewTreeModel
      (repositoryClient, pRepName, pViewNames);
    // The filter must be set before populate, because doPopulate consults mComponentFilter as it
    // inserts component nodes.
    rvtm.setComponentFilter (pFilter);
    // Tools are looked up by name. The cast throws ClassCastException if a different type is
    // registered under that name.
    TargeterClient targeterClient = (TargeterClient) pModel.getTool
        ("targeterClient");
    rvtm.populate (targeterClient.listRepositoryTargeters (pRepName));
    return rvtm;
  }

  //------------------------------------
  /**
   * Get a RepositoryViewTreeModel for the given repository name.  The
   * returned model shows the groups for the repository, or the given
   * views if any are named.
   * @param pRepName
   *          The name of the repository to display in the tree
   */
  public static RepositoryViewTreeModel createGroupTreeModel (ProjectModel pModel,
							      String pRepName,
							      String[] pViewName) {
    // Get the parent client tool for this model
    RepositoryClient repositoryClient = (RepositoryClient) pModel.getTool
        ("repositoryClient");
    // The two-argument constructor leaves mSubViewTree false. Only root view nodes, whether listed
    // groups or named views, become children of the root.
    RepositoryViewTreeModel rvtm = new RepositoryViewTreeModel
      (repositoryClient, pRepName);
    repositoryClient.getProfileRepository ();
    if (pViewName == null) {
      rvtm.populate (repositoryClient.listRepositoryGroups (pRepName));
    }
    else {
      ArrayList viewNodeList = new ArrayList();
      for (int i=0; i<pViewName.length; i++) {
	viewNodeList.add (repositoryClient.createRepositoryViewNode (pRepName, pViewName[i]));
      }
      RepositoryViewNode viewNodes[] = new RepositoryViewNode[viewNodeList.size()];
      rvtm.populate ((RepositoryViewNode[])viewNodeList.toArray(viewNodes));
    }

    return rvtm;
  }

  //-------------------------------------
  // Private methods
  //

  //----------------------------------------
  /**
   * Method to create root node for this model
   */
  private static RepositoryTreeNode createRoot (RepositoryClient pClient, String pRepName, String[] pViewNames) {
    // pClient and pViewNames play no part; the root depends only on pRepName.
    RepositoryNode rootObj = new RepositoryNode (pRepName, pRepName);
    return new RepositoryTreeNode (rootObj);
  }

  //----------------------------------------
  /**
   * Populate the tree.  This method creates child nodes for the given
   * RepositoryViews.
   */
  protected void populate (RepositoryViewNode[] views) {
    // A null subNode means no sub-view filter, so every root view node is inserted.
    populate(views, null);
  }

  //----------------------------------------
  /**
   * Populate the tree.  This method creates child nodes for the given
   * RepositoryViews.
   *
   * This version accepts a start path string. In practice this is the
   * name of the requested view
   */
  protected void populate (RepositoryViewNode[] views, String subNode) {
    RepositoryTreeNode root = (RepositoryTreeNode) getRoot();
    RepositoryDisplayNode rootnode = root.getRepositoryDisplayNode();
    // The views are stored on the root node first because doPopulate reads them back from there.
    if (rootnode instanceof RepositoryNode) {
      ((RepositoryNode)rootnode).setViews(views);
    }
    // Children are inserted from index 0 without clearing, so the root is expected to have no
    // children yet.
    doPopulate(root, subNode);
  }

  //----------------------------------------
  /**
   * Populate the tree.  This method creates child nodes for the
   * RepositoryViewNodes of the given RepositoryTreeNode.
   */
  public void doPopulate (RepositoryTreeNode node, String subNodeFilter) {
    RepositoryDisplayNode item = node.getRepositoryDisplayNode();
    RepositoryViewNode[] views = null;

    RepositorySubViewFilter filter = null;

    // Only a repository root is narrowed to root view nodes. A view node contributes all of its
    // own views.
    if (item instanceof RepositoryNode) {
      if (!mSubViewTree) {
	RepositoryViewNode[] nodes = ((RepositoryNode)item).getViews();
	ArrayList nodeList = new ArrayList();

	// Every node is tested against subNodeFilter, not only root nodes, and the last name match
	// wins.
	for (int i=0; nodes != null && i<nodes.length; i++) {
	  if (nodes[i].isRootViewNode()) {
	    nodeList.add (nodes[i]);
	  }
      
      if (subNodeFilter != null){
        if (subNodeFilter.equals(nodes[i].getName())){
          filter = new RepositorySubViewFilter(nodes[i]);
        }
      }
	}
	// The presized array is filled and returned by toArray with the element type the cast needs.
	views = new RepositoryViewNode[nodeList.size()];
	views = (RepositoryViewNode[])nodeList.toArray(views);
      }
      else {
	// In a sub-view tree the stored views are used as given, and subNodeFilter is ignored because
	// filter stays null.
	views = ((RepositoryNode)item).getViews();
      }
    }
    else if (item instanceof RepositoryViewNode) {
      views = ((RepositoryViewNode)item).getViews();
    }

    // k counts only inserted children, so component nodes follow the views with no gaps.
    int k=0;
    for (int i=0; views != null && i<views.length; i++) {

      // Non-root views always pass. Root views pass when there is no filter or the filter accepts
      // them.
      if (!views[i].isRootViewNode() || (filter == null) || filter.accept(views[i])){
        RepositoryTreeNode child = new RepositoryTreeNode(views[i]);
        node.insert (child, k++);
        if (mIncludeSubViews){
          // The recursion uses the one-argument doPopulate, so the sub-view filter applies only at
          // this level.
          doPopulate (child);
        }
      }
    }

    ComponentTreeObject[] comps = null;
    // Only view nodes carry components. A repository root gets view children only.
    if (item instanceof RepositoryViewNode) {
      comps = ((RepositoryViewNode)item).getAssociatedComponents();
    }

    if (comps != null && comps.length > 0) {
      // Components are sorted with SORT_ORDER, which puts macros last, and the returned array is
      // used.
      comps = (ComponentTreeObject[]) ArraySorter.sort (comps, getSortOrder());
      for (int j=0; comps != null && j<comps.length; j++) {
	// Filtering happens after sorting, and k advances only on insert, so rejected components leave
	// no holes.
	if (mComponentFilter == null || mComponentFilter.acceptComponent (comps[j])) {
	  ComponentTreeNode child = new ComponentTreeNode (comps[j]);
	  node.insert (child, k++);
	}
      }
    }
  }

  //----------------------------------------
  /**
   * Populate the tree.  This method creates child nodes for the
   * RepositoryViewNodes of the given RepositoryTreeNode.
   */
  public void doPopulate (RepositoryTreeNode node) {
    // Same as the two-argument form, but with no sub-view filter: every selected view is inserted.
    RepositoryDisplayNode item = node.getRepositoryDisplayNode();
    RepositoryViewNode[] views = null;
    if (item instanceof RepositoryNode) {
      if (!mSubViewTree) {
	RepositoryViewNode[] nodes = ((RepositoryNode)item).getViews();
	ArrayList nodeList = new ArrayList();
	for (int i=0; nodes != null && i<nodes.length; i++) {
	  if (nodes[i].isRootViewNode()) {
	    nodeList.add (nodes[i]);
	  }
	}
	views = new RepositoryViewNode[nodeList.size()];
	views = (RepositoryViewNode[])nodeList.toArray(views);
      }
      else {
	views = ((RepositoryNode)item).getViews();
      }
    }
    else if (item instanceof RepositoryViewNode) {
      views = ((RepositoryViewNode)item).getViews();
    }
    // i is declared outside the loop because it ends at views.length, and component nodes continue
    // from that index.
    int i;
    for (i=0; views != null && i<views.length; i++) {
      RepositoryTreeNode child = new RepositoryTreeNode(views[i]);
      node.insert (child, i);
      if (mIncludeSubViews){
        doPopulate (child);
      }
    }

    ComponentTreeObject[] comps = null;
    if (item instanceof RepositoryViewNode) {
      comps = ((RepositoryViewNode)item).getAssociatedComponents();
    }

    if (comps != null && comps.length > 0) {
      comps = (ComponentTreeObject[]) ArraySorter.sort (comps, getSortOrder());
      for (int j=0; comps != null && j<comps.length; j++) {
	if (mComponentFilter == null || mComponentFilter.acceptComponent (comps[j])) {
	  ComponentTreeNode child = new ComponentTreeNode (comps[j]);
	  // Example: with 2 views and 3 accepted components, the components land at indices 2, 3 and
	  // 4.
	  node.insert (child, i++);
	}
      }
    }
  }

  //---------------------------------------------
  /**
   * Does nothing, populate is overriden, see {@link #populate}.
   */
  @Override
  public void populateNode(RepositoryTreeNode node){
    // doPopulate is called directly from populate()
  }

  //------------------------------------
  /**
   * Set the ComponentFilter for this model.  Only ComponentTreeObjects
   * accepted by the ComponentFilter will be displayed in this model.
   * @param pComponentFilter
   *          The component filter to apply to the model
   */
  public void setComponentFilter (ComponentFilter pComponentFilter) {
    mComponentFilter = pComponentFilter;
  }
    
  //------------------------------------
  /**
   * Get the ComponentFilter for this model.  Only ComponentTreeObjects
   * accepted by the ComponentFilter will be displayed in this model.
   * This method may return null.
   * @return The current applied filter, or null if none is applied.
   */
  public ComponentFilter getComponentFilter () {
    return mComponentFilter;
  }


  /**
   * This method returns the SortOrder for this model.
   */
  public SortOrder getSortOrder () {
    // Used on ComponentTreeObject arrays. Any other element type makes the comparator throw
    // ClassCastException.
    return SORT_ORDER;
  }

  /**
   * Used on ComponentTreeNode collections. The comparator casts each element and reads its
   * component.
   */
  public SortOrder getTreeNodeSortOrder() {
    return TREENODE_SORT_ORDER;
  }

  /**************************************************************************/
  
  //-------------------------------------
  // static methods
  //

  /**
   * This sort order sorts the components in the repository view tree model
   * using the sort string of the components, placing dynamic content
   * macros after all other components.
   */
  private static SortOrder SORT_ORDER = new RepositoryViewTreeSortOrder ();
  
  /**
   * Expects both arguments to be ComponentTreeObjects. Any other type throws ClassCastException.
   */
  private static class RepositoryViewTreeSortOrder
    implements
      SortOrder {
    public int order (Object pObject1,
		      Object pObject2)
    {
      ComponentTreeObject cto1 = (ComponentTreeObject) pObject1;
      ComponentTreeObject cto2 = (ComponentTreeObject) pObject2;
      return compareComponentTreeObjects (cto1, cto2);
    }

  } // class RepositoryViewTreeSortOrder
  
  /**************************************************************************/
  
  /**
   * This sort order sorts the component tree nodes in the repository view
   * tree model using the sort string of their components, placing dynamic
   * content macros after all other components.
   */
  private static SortOrder TREENODE_SORT_ORDER = new ComponentTreeNodeSortOrder ();
  
  /**
   * Both arguments must be ComponentTreeNodes with non-null components for the shared comparison
   * to work.
   */
  private static class ComponentTreeNodeSortOrder
    implements
      SortOrder {
    public int order (Object pObject1,
		      Object pObject2)
    {
      ComponentTreeNode node1 = (ComponentTreeNode) pObject1;
      ComponentTreeNode node2 = (ComponentTreeNode) pObject2;
      ComponentTreeObject cto1 = node1.getComponentTreeObject();
      ComponentTreeObject cto2 = node2.getComponentTreeObject();
      
      return compareComponentTreeObjects (cto1, cto2);
    }

  } // class ComponentTreeNodeSortOrder
  
  /**************************************************************************/
  
  private static final int compareComponentTreeObjects (ComponentTreeObject obj1, ComponentTreeObject obj2)
  {
    // Each component must report a non-null class, since isAssignableFrom throws on null. Two
    // non-macros, or two macros, order by String.compareTo on the sort string, which is case
    // sensitive: "Zeta" comes before "alpha" because 'Z' (90) is below 'a' (97).
    boolean isMacro1 = DynamicContentMacro.class.isAssignableFrom (obj1.getComponentClass());
    boolean isMacro2 = DynamicContentMacro.class.isAssignableFrom (obj2.getComponentClass());
    // If one is a macro, and the other isn't then we want that macro displayed last.
    if (isMacro1 ^ isMacro2) {
      // Exactly one is a macro here. A positive result puts obj1 after obj2, so the macro always
      // sorts last.
      return isMacro1 ? 1 : -1;
    }
    else {
      // Sort case sensitive
      return obj1.getSortString().compareTo (obj2.getSortString());
    }
  }
  
}
