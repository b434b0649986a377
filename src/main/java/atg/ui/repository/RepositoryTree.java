package atg.ui.repository;

import atg.ui.common.DevToolTip;
import atg.ui.common.DevTree;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.event.RepositoryObjectSelectionEvent;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryLinkNode;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class RepositoryTree extends DevTree implements 
   TreeExpansionListener,
   TreeSelectionListener,
   RepositoryDisplayComponent,
   MouseListener, MouseMotionListener, 
   ValidActions
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryTree.java#2 $$Change: 768647 $";
  public static int NEXT = 0;
  public static int PREV = 1;
  protected static int ADD_SELECTION = 0;
  protected static int REMOVE_SELECTION = 1;
  protected static int SET_SELECTION = 2;
  // the current project model
  protected ProjectModel mProjectModel;
  protected RepositoryClient mRepositoryClient;
  protected String mRepositoryName;
  /** Identifies a RepositoryTree - useful for distinguishing it in a UI with multiple RepositoryTree
      objects. **/
  private String mKey;
  /** True if application allows node drops/dragging **/
  protected boolean mAllowDnD;
  /** True if transient tasks are allowed **/
  protected boolean mAllowTransientTask;

  public RepositoryTree() {
    this(null);
  }
  
  public RepositoryTree(ProjectModel pModel) {
    super();
    setRootVisible(true);
    // The tree starts in single selection; setMultiSelect can widen it.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    addTreeExpansionListener(this);
    addTreeSelectionListener(this);
    setShowsRootHandles(true);
    setProjectModel(pModel);
    setInsertLocation(NO_INSERT);
    setDragInProgress(false);
    setDropRow(NO_DROP_ROW);
  }
  
  /**
   * Passing false clears the flag but does not remove listeners that are already registered.
   * Enabling drag and drop also forces single selection.
   */
  public void allowDnD(boolean pAllow) {
    mAllowDnD = pAllow;
    if (mAllowDnD == true) {
      addMouseListener(this);
      addMouseMotionListener(this);
      setMultiSelect(false);
    }
  }
  
  /**
   * Each call with true registers this tree as a mouse listener again, including when allowDnD has
   * already done so.
   */
  public void allowTransientTasks(boolean pAllow) {
    mAllowTransientTask = pAllow;
    if (mAllowTransientTask == true) {
      addMouseListener(this);
    }
  }
  
  public void setMultiSelect(boolean pMulti) {
    getSelectionModel().setSelectionMode(pMulti ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : 
      TreeSelectionModel.SINGLE_TREE_SELECTION);
  }
  
  /**
   *
   * @param pModel Model space to use for the RepositoryTree
   */
  public void setProjectModel(ProjectModel pModel) {
    // A null model is ignored, so the previous model and repository client are kept. The
    // no-argument constructor relies on this.
    if (pModel != null) {
      mProjectModel = pModel;
      // The repository client is looked up from the model under the "repositoryClient" tool name
      // and cast without a check.
      mRepositoryClient = (RepositoryClient)mProjectModel.getTool("repositoryClient");
    }
  }
  
  /**
   *
   * @return mProjectModel - the current ProjectModel of this RepositoryTree
   */
  public ProjectModel getProjectModel() {
    return mProjectModel;
  }
  
  /**
   *
   * @param pName of new repository
   */
  public abstract void setRepositoryName(String pName);
  
  /**
   *
   * @return mRepositoryName
   */
  public String getRepositoryName() {
    return mRepositoryName;
  }
  
  public boolean isInitialized() {
    // Initialized means a repository name has been set.
    return mRepositoryName != null;
  }
  
  public void selectNextNode() {
    Object obj = getLastSelectedPathComponent();
    selectNextPrevNode(NEXT, obj, getSelectionPath());
  }
  
  public void selectPreviousNode() {
    Object obj = getLastSelectedPathComponent();
    selectNextPrevNode(PREV, obj, getSelectionPath());
  }
  
  /**
   * Returns true for any node that allows children, even when it has none after loading.
   */
  private boolean checkAndPopulateNode(Object obj) {
    if (obj instanceof RepositoryTreeNode) {
      RepositoryTreeNode treeNode = (RepositoryTreeNode)obj;
      if (treeNode.getAllowsChildren()) {
        populateNode(treeNode);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Moves the selection one step in depth-first order, loading children on the way. The walk stops
   * only at a node that is not a RepositoryTreeNode or does not allow children, so a container is
   * never selected by this method. If no step is possible the selection stays as it is.
   */
  void selectNextPrevNode(int type, Object    obj, 
                          TreePath   treePath)
  {
    if (treePath == null) {
      return;
    }
    Object[] objPath = treePath.getPath();
    // checkAndPopulateNode loads children as a side effect. Going NEXT from a container steps into
    // it, so the sibling step is skipped. Going PREV, or from a leaf, first steps to the sibling
    // or to an ancestor's sibling.
    if (!checkAndPopulateNode(obj) || (checkAndPopulateNode(obj)
                                 && type == PREV)) {
      objPath = getNextPrevNode(type, objPath);
      if (objPath != null && objPath.length > 0) {
        obj = objPath[objPath.length - 1];      
      }
    }
    // Descends into the first child (NEXT) or the last child (PREV) until a leaf is reached. A
    // container with no children is passed over by a further sibling step. A null obj ends the
    // loop because checkAndPopulateNode(null) is false.
    while (checkAndPopulateNode(obj) && objPath != null) {
      // The path is copied one slot longer, because getNextPrevNode writes into the array it is
      // given.
      Object[] objChildPath = new Object[objPath.length + 1];
      System.arraycopy(objPath, 0, objChildPath, 0, objPath.length);
      int count = getModel().getChildCount(obj);      
      if (count > 0) {
        if (type == NEXT) {          
          obj = getModel().getChild(obj, 0);
          objChildPath[objChildPath.length - 1] = obj;
        } 
        else if (type == PREV) {          
          obj = getModel().getChild(obj, count - 1);
          objChildPath[objChildPath.length - 1] = obj;
        }
        objPath = objChildPath;
      }
      else {
        objPath = getNextPrevNode(type, objPath);
        if (objPath != null && objPath.length > 0) {
          obj = objPath[objPath.length - 1];
        } 
        else {
          obj = null;
        }
      }
    } 
    if (objPath != null) {
      TreePath newPath = new TreePath(objPath);
      setSelectionPath(newPath);
    }
  }
  
  /**
   * Returns the path to the adjacent sibling of the last element. When there is none, it retries
   * one level up. Example: in [root, A, a2] where A holds a1, a2, a3, NEXT gives [root, A, a3]; if
   * a2 were last it gives [root, B]. It returns null once only the root is left. When a sibling
   * exists, the given array is overwritten in place.
   */
  Object[] getNextPrevNode(int type, Object[] objPath) 
  {
    if (objPath.length > 1) {
      Object obj = objPath[objPath.length - 1];
      Object objParent = objPath[objPath.length - 2];
      Object[] objParentPath = new Object[objPath.length - 1];
      int index = getModel().getIndexOfChild(objParent, obj);
      if (type == NEXT 
      && index + 1 < getModel().getChildCount(objParent)) {
        Object newObj = getModel().getChild(objParent, index + 1);
        objPath[objPath.length - 1] = newObj;                
      } 
      else if (type == PREV && index - 1 >= 0) {
        Object newObj = getModel().getChild(objParent, index - 1);
        objPath[objPath.length - 1] = newObj;                
      } 
      else {
        System.arraycopy(objPath, 0, objParentPath, 0, objParentPath.length);
        objPath = getNextPrevNode(type, objParentPath);                
      }
    } 
    else {
      objPath = null;
    }
    return objPath;
  }
  
  /**
   * @return the RepositoryDisplayNode object set for the currently selected node, if any. If nothing is selected, null is returned.
   */
  public RepositoryDisplayNode getSelectedRepositoryDisplayNode() {
    DefaultMutableTreeNode node = 
      (DefaultMutableTreeNode)getLastSelectedPathComponent();
    if(node != null) {
      Object obj = node.getUserObject();
      if(obj instanceof RepositoryDisplayNode){
        return (RepositoryDisplayNode)obj;
      }
      else{
        return null;
      }
    }
    else{
      return null;
    }
  }
  
  public RepositoryDisplayNode[] getSelectedRepositoryDisplayNodes() {
    // Returns null when nothing is selected. Each selected node's user object is cast without a
    // type check.
    TreePath[] treePath = getSelectionPaths();
    if (treePath == null) {
      return null;
    }
    RepositoryDisplayNode[] treeObjs = new RepositoryDisplayNode[treePath.length];
    for(int i=0; i< treePath.length; i++) {
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)treePath[i].getLastPathComponent();
      treeObjs[i]=(RepositoryDisplayNode)node.getUserObject();
    }
    return treeObjs;
  }
  
  /**
   * @param pPath the path of the node by which the RepositoryDisplayNode being returned will be choosen.
   * @return the RepositoryDisplayNode object set for the node by represended by the TreePath. If the node has no such object set null is returned.
   */
  public RepositoryDisplayNode getRepositoryDisplayNodeFromPath(TreePath pPath) {
    // pPath must not be null, and its last component must be a DefaultMutableTreeNode.
    DefaultMutableTreeNode node = 
      (DefaultMutableTreeNode)pPath.getLastPathComponent();
    if(node != null) {
      Object obj = node.getUserObject();
      if(obj instanceof RepositoryDisplayNode){
        return (RepositoryDisplayNode)obj;
      }
      else{
        return null;
      }
    }
    else{
      return null;
    }
  }
  
  /**
   * Adds the Swing tree node which is associated with the given RepositoryDisplayNode to the current selection.
   *
   * @param pTreeObj the RepositoryDisplayNode of the tree node to be added to the current selection.
   */
  public void addSelectedRepositoryDisplayNode(RepositoryDisplayNode pTreeObj) {
    changeSelectedRepositoryDisplayNode(pTreeObj, ADD_SELECTION);
  }
  
  /**
   * Removes the Swing tree node which is associated with the given RepositoryDisplayNode to the current selection.
   *
   * @param pTreeObj the RepositoryDisplayNode of the tree node to be removed from the current selection.
   */
  public void removeSelectedRepositoryDisplayNode(RepositoryDisplayNode pTreeObj) {
    changeSelectedRepositoryDisplayNode(pTreeObj, REMOVE_SELECTION);
  }
  
  /**
   * Sets a selection path for the Swing tree node which is associated with the given RepositoryDisplayNode.
   *
   * @param pTreeObj the RepositoryDisplayNode to be selected.
   */
  public void setSelectedRepositoryDisplayNode(RepositoryDisplayNode pTreeObj) {
    changeSelectedRepositoryDisplayNode(pTreeObj, SET_SELECTION);
  }
  
  /**
   * Either adds the Swing tree node which is associated with the given RepositoryDisplayNode to the current selection, sets its selection path, or removes it from the currently selected paths.
   *
   * @param pTreeObj the RepositoryDisplayNode which is used to determine which Swing tree node the change will happen to.
   * @param pTypeOfChange one of ADD_SELECTION, REMOVE_SELECTION or SET_SELECTION this determines the type of change that will be applied to the selected Swing tree node.  ADD_SELECTION will add the node represented by pTreeObj to the current selections.  REMOVE_SELECTION will remove the node represented pTreeObj from the current selections.  SET_SELECTION will set the node represented by pTreeObj to be the only selection.
   */
  public void changeSelectedRepositoryDisplayNode(RepositoryDisplayNode pTreeObj, int pTypeOfChange) {
    // A null node clears the selection only in single-selection mode. In multi-selection mode the
    // call does nothing.
    if(pTreeObj == null){
      if(this.getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION){
        setSelectionPath(null);
      }
      return;
    }
    String selPath = null;
    // Non-link item nodes are located by their tree path string, which can load and expand
    // ancestors. All other nodes are located by identity among the nodes already loaded.
    if(pTreeObj instanceof RepositoryItemNode && !(pTreeObj instanceof RepositoryLinkNode)){
      selPath = ((RepositoryItemNode)pTreeObj).getItemPath();
    }
    
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)getModel().getRoot();
    if(selPath == null)
    {
      Enumeration e = node.preorderEnumeration();
      while(e.hasMoreElements()){
        // Without an item path, the match is by identity (==), so only the very same
        // RepositoryDisplayNode instance is found.
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
        if(child.getUserObject() instanceof RepositoryDisplayNode) {
          RepositoryDisplayNode currentNode = (RepositoryDisplayNode)child.getUserObject();
          if(currentNode == pTreeObj) {
            TreePath path = new TreePath(((DefaultTreeModel)getModel()).getPathToRoot(child));
            if (pTypeOfChange == ADD_SELECTION)
              this.addSelectionPath(path);
            else if(pTypeOfChange == REMOVE_SELECTION)
              this.removeSelectionPath(path);
            else if(pTypeOfChange == SET_SELECTION){
              setSelectionPath(path);
              scrollPathToVisible(path);
            }
            return;
          }
        }
      }
    }
    else{
      Enumeration e = node.preorderEnumeration();
      while(e.hasMoreElements()){
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
        if(child.getUserObject() instanceof RepositoryDisplayNode) {
          String currentPath = ((RepositoryDisplayNode)child.getUserObject()).getTreePath();
          if(currentPath == null){
            continue;
          }
          if (currentPath.equals(selPath)) {
            TreePath path = new TreePath(((DefaultTreeModel)getModel()).getPathToRoot(child));
            if (pTypeOfChange == ADD_SELECTION)
              this.addSelectionPath(path);
            else if(pTypeOfChange == REMOVE_SELECTION)
              this.removeSelectionPath(path);
            else if(pTypeOfChange == SET_SELECTION){
              setSelectionPath(path);
              scrollPathToVisible(path);
            }
            return;
          }
          else if(selPath.indexOf(currentPath) == 0){
            populateNode((RepositoryTreeNode)child);
            TreePath treePath = new TreePath(((DefaultTreeModel)getModel()).getPathToRoot(child));
            if(!isExpanded(treePath)){
              expandPath(treePath);
              // The walk restarts at this child so that its newly loaded children are visited.
              // Nodes after it in the old enumeration are not visited.
              e = child.preorderEnumeration();
            }
          }
        }
      }
    }
    // No match was found. In single-selection mode the selection is cleared; in multi-selection
    // mode it is left unchanged.
    if(getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION){
      setSelectionPath(null);
    }
  }
  
  Vector mRepositoryObjectSelectionListeners = new Vector();
  public void addRepositoryObjectSelectionListener(RepositoryObjectSelectionListener l) {
    // A listener already registered is not added twice.
    if(!mRepositoryObjectSelectionListeners.contains(l)) {
      mRepositoryObjectSelectionListeners.addElement(l);
    }
  }
  
  public void removeRepositoryObjectSelectionListener(RepositoryObjectSelectionListener l) {
    mRepositoryObjectSelectionListeners.removeElement(l);
  }
  
  public void fireRepositoryObjectSelected(RepositoryObjectSelectionEvent evt) {
    Enumeration e = mRepositoryObjectSelectionListeners.elements();
    while(e.hasMoreElements()) {
      RepositoryObjectSelectionListener l =
        (RepositoryObjectSelectionListener)e.nextElement();
      l.repositoryObjectSelected(evt);
    }
  }
  
  /**
   * Finds the RepositoryItemNodes in the tree which match the given items.
   *
   * @param pItems the items to look up in the tree.
   * @return the first matching node for each item that was found, or null if no item matched.
   */
  public RepositoryItemNode[] findMatchingRepositoryItemNodes(ClientRepositoryItem[] pItems)
  {
    if(pItems == null){
      return null;
    }
    TreeModel model = this.getModel();
    if(model == null){
      return null;
    }
    Vector v = new Vector();
    // Items without a match are left out, so the result can be shorter than pItems and its indices
    // need not line up with them. An empty result becomes null.
    int i,numItems = pItems.length;
    for(i=0;i<numItems;i++){
      RepositoryItemNode node = this.findMatchingRepositoryItemNode((TreeNode)model.getRoot(), pItems[i]);
      if(node != null){
        v.add(node);
      }
    }
    if(v.isEmpty()){
      return null;
    }
    RepositoryItemNode[] nodes = new RepositoryItemNode[v.size()];
    v.copyInto(nodes);
    return nodes;
  }
  
  /**
   * Recursively searches through the children of `pNode' for the given `pItem' and returns the first one which represents this item.
   *
   * @param pNode The TreeNode in reference to which the search should be done.
   * @param pItem The item to match against the RepositoryItemNodes in the tree.
   * @return The first RepositoryItemNode equal to `pItem', or null if none is found.
   */
  public RepositoryItemNode findMatchingRepositoryItemNode(TreeNode pNode, ClientRepositoryItem pItem)
  {
    // Searches only children that are already loaded, depth-first: each child is tested and then
    // its subtree before the next sibling. pNode itself is never tested. A match is whatever
    // RepositoryItemNode.equals reports for the item.
    int i,numChildren = pNode.getChildCount();
    for(i=0;i<numChildren;i++){
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)pNode.getChildAt(i);
      Object obj = child.getUserObject();
      if(obj instanceof RepositoryItemNode){
        RepositoryItemNode item = (RepositoryItemNode)obj;
        if(item.equals(pItem)){
          return item;
        }
      }
      RepositoryItemNode item = findMatchingRepositoryItemNode(child, pItem);
      if(item != null){
        return item;
      }
    }
    return null;
  }
  
  /**
   * Notifies repository object selection listeners of the changed
   * selection and fires a valid actions event.
   *
   * @param e the current TreeSelectionEvent
   */
  public void valueChanged(TreeSelectionEvent e) {
    TreePath[] paths = e.getPaths();
    Vector added = new Vector();
    Vector removed = new Vector();
    // Paths whose node has no RepositoryDisplayNode are skipped. Empty added or removed lists are
    // passed on as null arrays, not as empty ones.
    for (int i = 0; paths != null && i < paths.length; i++) {
      RepositoryDisplayNode treeobj = getRepositoryDisplayNodeFromPath(paths[i]);
      if(e.isAddedPath(paths[i]) && treeobj != null){
        added.addElement(treeobj);
      }
      else if(treeobj != null){
        removed.addElement(treeobj);
      }
    }
    RepositoryDisplayNode[] addedTreeObjs = null;
    if(added.size() > 0){
      addedTreeObjs = new RepositoryDisplayNode[added.size()];
      added.copyInto(addedTreeObjs);
    }
    RepositoryDisplayNode[] removedTreeObjs = null;
    if(removed.size() > 0){
      removedTreeObjs = new RepositoryDisplayNode[removed.size()];
      removed.copyInto(removedTreeObjs);
    }
    // Selection listeners are notified before the valid-actions event is fired.
    fireRepositoryObjectSelected(new RepositoryObjectSelectionEvent(this,
      getSelectedRepositoryDisplayNode(), addedTreeObjs, removedTreeObjs));
    
    // notify listeners of the valid actions
    fireValidActionsEvent();
  }
     
  /** Sets a String key identifier to be used with this RepositoryTree. 
      This is not required, but it is useful in cases involving multiple
      RepositoryTree objects within the UI.*/
  public void setKey(String pKey){
    mKey = pKey;
  }
  
  /**
   * @return String key used to identify this RepositoryTree
   */
  public String getKey(){
    return mKey;
  }

  /**
   * Populates children of the expanded node
   *
   * @param e the current TreeExpansionEvent
   */
  public void treeExpanded(TreeExpansionEvent e) {
    // Every expanded node is expected to be a RepositoryTreeNode, and the model a
    // RepositoryTreeModel.
    populateNode((RepositoryTreeNode)e.getPath().getLastPathComponent());
  }
  
  public void populateNode(RepositoryTreeNode pNode) {
    // Already loaded nodes are not loaded again. The busy indicator is ended in finally, so it is
    // cleared even if loading throws.
    if (!pNode.isPopulated()) {
      UIUtilities.startBusyOperation(this);
      try {
        ((RepositoryTreeModel)getModel()).populateNode(pNode);
      }
      finally {
        UIUtilities.endBusyOperation(this);
      }
    }
  }
  
  Vector mValidActionsListeners = new Vector();
  public void addValidActionsListener(ValidActionsListener l) {
    // A listener already registered is not added twice.
    if(!mValidActionsListeners.contains(l)) {
      mValidActionsListeners.addElement(l);
    }
  }
  
  /**
   * Removes from the list of valid action listeners.
   * @param l action listeners
   */
  public void removeValidActionsListener(ValidActionsListener l) {
    mValidActionsListeners.removeElement(l);
  }
  
  /**
   * Fires a ValidActionsEvent
   */
  public void fireValidActionsEvent() {
    getValidActions();
    Enumeration e = mValidActionsListeners.elements();
    
    while(e.hasMoreElements()) {
      ValidActionsListener l = (ValidActionsListener)e.nextElement();
      // A new event is built for each listener, so each one gets the values current at its turn.
      l.validActionsChanged(
        new ValidActionsEvent(this, getValidActions(), getValidActionTypes()));
    }
  }
  
  public int getValidActions() {
    if (getSelectedRepositoryDisplayNode() == null){
      return ValidActionsEvent.ADD_VALID;
    }
    return ValidActionsEvent.DELETE_VALID | ValidActionsEvent.ADD_VALID | ValidActionsEvent.DUPLICATE_VALID;
  }
  
  public String[] getValidActionTypes(){
    return null;
  }
  
  /**
   * Refreshes the contents of the tree.
   */
  public abstract void refresh();
  
  public void treeCollapsed(TreeExpansionEvent e){
  }
  //////////////////////////////////////////////////////////////////////
  // Drag and drop impl...
  /** The RepositoryTreeNode selected on mouse pressed (drag) **/
  protected RepositoryTreeNode mSourceSelectNode = null;
  /** The RepositoryTreeNode being dragged. A drop onto this same node is ignored. **/
  protected RepositoryTreeNode mSourceDragNode = null;
  protected RepositoryTreeNode mLastValidDropNode = null;
  protected Cursor mCurrentCursor = null;
  
  public void mouseClicked(MouseEvent e){
    return;
  }
  
  public void mousePressed(MouseEvent e){
    if (mAllowDnD == false) return;
    
    Point p = e.getPoint();
    TreePath path = getClosestPathForLocation(p.x, p.y);
    if(path != null){
      RepositoryTreeNode node = (RepositoryTreeNode)path.getLastPathComponent();
      TreeNode rootNode = (TreeNode)getModel().getRoot();
      TreeNode parentNode = node.getParent();
      // Only nodes deeper than the root's direct children can become a drag source. Pressing on
      // the root or a top-level node clears the source.
      if(parentNode != null && !parentNode.equals(rootNode)){
        mSourceSelectNode = node;
      }
      else{
        mSourceSelectNode = null;
      }
    }
  }
  
  public void mouseReleased(MouseEvent e){
    if (mAllowDnD == false) return;
    
    // Drag and drop impl
    // Clean up state...
    setDragInProgress(false);
    setDropRow(NO_DROP_ROW);
    
    // Puts back the cursor saved at the start of the drag, then forgets it so the next drag saves
    // a fresh one.
    if (mCurrentCursor != null) {
      setCursor(mCurrentCursor);
      mCurrentCursor = null;
    }
    // Handle the drop operation
    if(mSourceSelectNode != null && mSourceDragNode != null){
      Point p = e.getPoint();
      TreePath path = getClosestPathForLocation(p.x, p.y);
      // path is used without a null check here, unlike in mousePressed.
      RepositoryTreeNode targetNode = (RepositoryTreeNode)path.getLastPathComponent();
      // Check if this is a valid operation...
      if(!mSourceDragNode.equals(targetNode) && targetNode.equals(mLastValidDropNode) ){
        if (e.isControlDown()) {
          doCopy(mSourceDragNode, targetNode);
        } else {
          doMove(mSourceDragNode, targetNode);
        }
      }
      // After op is performed, remove source selection...
      setInsertLocation(NO_INSERT);
      mSourceSelectNode = null;
      mSourceDragNode = null;
      mLastValidDropNode = null;
    }
    else{
      mLastValidDropNode = null;
    }
  }
  
  public void mouseEntered(MouseEvent e){
  }

  public void mouseExited(MouseEvent e){
  }

  public void mouseDragged(MouseEvent e){
    if (mAllowDnD == false) return;
    if(mSourceSelectNode == null){
      return;
    }
    
    setDragInProgress(true);
    // The original cursor is saved only on the first drag event, so later events do not save the
    // no-drop cursor.
    if (mCurrentCursor == null) {
      mCurrentCursor = getCursor();
    }
    setInsertLocation(NO_INSERT);
    // Shows a no-drop cursor, with the copy or move form chosen by the Control key, and clears any
    // insert indicator.
    setCursor(e.isControlDown() ? DragSource.DefaultCopyNoDrop :
                                  DragSource.DefaultMoveNoDrop);
  }
  
  public void mouseMoved(MouseEvent e){
  }
  
  public abstract boolean doCopy(RepositoryTreeNode pSourceNode,
    RepositoryTreeNode pTargetNode);
  public abstract boolean doMove(RepositoryTreeNode pSourceNode,
    RepositoryTreeNode pTargetNode);
  
  //
  // PUBLIC METHODS
  //
  public JToolTip createToolTip() {
    DevToolTip tooltip = new DevToolTip();
    tooltip.setFont(getFont());
    return tooltip;
  }
  
  // Transient drag and drop attributes
  protected boolean isDragInProgress(){
    return mDragInProgress;
  }
  
  protected void setDragInProgress(boolean pDragging){
    mDragInProgress = pDragging;
  }
  
  protected transient boolean mDragInProgress;
  
  ///////////
  // Drawing methods
  // insertion indicator positioning...
  
  /**
  * Specifies if a line drawn between rows denotes a node insert
  * before or after the child at a given row.
  */
  // no insert
  public static int NO_INSERT = 0;
  public static int INSERT_ABOVE = 1;
  public static int INSERT_BELOW = 2;
  
  protected int getInsertLocation(){
    return mInsertLocation;
  }
  
  protected void setInsertLocation(int pInsert){
    mInsertLocation = pInsert;
  }
  
  protected transient int mInsertLocation;
  
  /**
   * Sentinel for no drop row. getRowRect returns null while it is set.
   */
  public static int NO_DROP_ROW = -2;
  
  protected int getDropRow(){
    return mDropRow;
  }
  
  protected void setDropRow(int pRow){
    mDropRow = pRow;
  }
  
  protected Rectangle getRowRect(){
    if(getDropRow() != NO_DROP_ROW){
      Rectangle rowRect = getRowBounds(getDropRow());
      // The two-argument Rectangle constructor puts the row's size at the origin; the row's
      // position is not kept.
      return new Rectangle(rowRect.width, rowRect.height);
    }
    
    return null;
  }
  
   /**
    * Bounds of the insertion line relative to the lower of the two rows around the drop point. x
    * is how far the upper row is indented past the lower one. Width is the horizontal overlap of
    * both rows. Example: top x=40 w=100 and bottom x=20 w=80 give x=20 and width 100-40=60. y and
    * height come from the bottom row.
    */
   protected Rectangle getInsertAboveRect() {
     Rectangle topRect = null;
     Rectangle bottomRect = null;
     if (mInsertLocation == INSERT_ABOVE) {
       topRect = getRowBounds(getDropRow() - 1);
       bottomRect = getRowBounds(getDropRow());
       // getRowBounds gives null for a row outside the tree, so dropping above the first row falls
       // back to the bottom row's size at the origin.
       if (topRect == null) {
         // special case: no row above
         return new Rectangle(0, 0, bottomRect.width,
                              bottomRect.height);
       }
     }
     else if (mInsertLocation == INSERT_BELOW) {
       topRect = getRowBounds(getDropRow());
       bottomRect = getRowBounds(getDropRow() + 1);
       if (bottomRect == null) {
         // special case: no row below
         return new Rectangle(0, 0, topRect.width, topRect.height);
       }
     }
     
     // Both rows are null only when mInsertLocation is NO_INSERT, and then null is returned.
     if (topRect != null && bottomRect != null) {
       int top = 0;
       // start
       if (topRect.getX() > bottomRect.getX()) {
         top = (int)(topRect.getX() - bottomRect.getX());
       }
       int width = 0;
       // width
       if (topRect.getX() + topRect.getWidth() >
           bottomRect.getX() + bottomRect.getWidth()) {
         // top extends further right
         if (topRect.getX() > bottomRect.getX()) {
           // bottom right edge - top indent
           width = (int)(bottomRect.getX() + bottomRect.getWidth() -
                         topRect.getX());
         }
         else {
           // width = bottom
           width = (int)bottomRect.getWidth();
         }
       }
       else {
         // bottom extends further right
         if (topRect.getX() > bottomRect.getX()) {
           // top right edge - bottom indent
           width = (int)(topRect.getX() + topRect.getWidth() -
                         bottomRect.getX());
         }
         else {
           // width = top
           width = (int)topRect.getWidth();
         }
       }

       return new Rectangle(top, (int)(bottomRect.getY()),
                            width, (int)(bottomRect.getHeight()));
     }

     return null;
   }

  /**
   * Like getInsertAboveRect, but x is how far the lower row is indented past the upper one, and y
   * and height come from the top row. Example: top x=20 w=100 and bottom x=40 w=60 give x=20 and
   * width 60.
   */
  protected Rectangle getInsertBelowRect(){
    Rectangle topRect = null;
    Rectangle bottomRect = null;

    if(mInsertLocation == INSERT_ABOVE){
      topRect = getRowBounds(getDropRow() - 1);
      bottomRect = getRowBounds(getDropRow());
      if(topRect == null){
        // special case: no row above
        return new Rectangle(0,
                             0,
                             bottomRect.width,
                             bottomRect.height);
      }
    }
    else if(mInsertLocation == INSERT_BELOW){
      topRect = getRowBounds(getDropRow());
      bottomRect = getRowBounds(getDropRow() + 1);
      if(bottomRect == null){
        // special case: no row below
        return new Rectangle(0,
                             0,
                             topRect.width,
                             topRect.height);
      }
    }

    if(topRect != null && bottomRect != null){
      int top = 0;

      // given overlap start + indent
      if(topRect.getX() > bottomRect.getX()){
        top = 0;
      }
      else{
        top = (int)(bottomRect.getX() - topRect.getX());
      }
      int width = 0;

      // width
      if((topRect.getX() + topRect.getWidth()) > (bottomRect.getX() + bottomRect.getWidth())){
        // top extends further right...
        if(topRect.getX() > bottomRect.getX()){
          // bottom right edge - top indent
          width = (int)(bottomRect.getX() + bottomRect.getWidth() - topRect.getX());
        }
        else{
          // width = bottom
          width = (int)bottomRect.getWidth();
        }
      }
      else{
        // bottom extends further right...
        if(topRect.getX() > bottomRect.getX()){
          // top right edge - bottom indent
          width = (int)(topRect.getX() + topRect.getWidth() - bottomRect.getX());
        }
        else{
          // width = top
          width = (int)topRect.getWidth();
        }
      }

      return new Rectangle(top,
                           (int)(topRect.getY() ),
                           width,
                           (int)(topRect.getHeight()));
    }

    return null;
  }
  
  protected transient int mDropRow;
}
