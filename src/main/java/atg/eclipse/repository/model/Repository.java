package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlDocumentProperties;
import org.eclipse.core.resources.IFile;

/**
 * This class represents a "Repository" in the Making Room MVC model. It extends
 * PropertyAwareObject and implments the IAttributeSource interface.
 */
public class Repository extends PropertyAwareObject implements
                                           IAttributeSource {

  // List containing the repository's children (items, external repositories and etc.)
  private ArrayList children = new ArrayList();
  // Map containing the repository's children. For Repository children names
  // should be unique.
  private Map childrenMap = new HashMap();

  //flag indicating whether manual layout is desired
  private boolean layoutManualDesired = true;
  //flag indicating whether manual layout is allowed
  private boolean layoutManualAllowed = false;
  //flag indicating whether comments should be displayed
  private boolean showComments = true;

  // Zoom level for graphical editor
  private double zoom = 1.0;

  /**
   * Kept fixed so that previously serialized repositories still deserialize after class changes.
   */
  private static final long serialVersionUID = 1L;

  private IFile currentRepFile;
  private IFile currentSecuredFile;

  //for Xml model
  private XmlDocumentProperties docProperties;

  private boolean xmlcombine = false;
  private byte[] originalRepXmlOneConfigLayerDown;
  private byte[] originalSecuredXmlOneConfigLayerDown;

  /**
   * Constructs a repository object with specified name.
   * 
   * @param name
   *          Specified name
   */
  public Repository(String name) {
    super();

    //get a set of default atributes for this type
    this.setAttributeList(DefaultAttributeCreator.getDefaultRepositoryAttributes(this));

    // setAttributeList already applies the default name, and a null name keeps it.
    if (name != null && name != "") { //$NON-NLS-1$
      //set the name of the new repository
      this.setName(name);
    }
  }

  /**
   * Adds a new PropertyAwareObject to repository
   * 
   * @param child
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addChild(PropertyAwareObject child) {
    // children and childrenMap must stay in step, and every add and remove here updates both. A
    // duplicate name replaces the earlier map entry while the list keeps both, so getChild finds
    // only the latest one.
    children.add(child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Addes new PrepertyAwareObject to repository at a specific position.
   * 
   * @param child
   * @param index
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addChild(PropertyAwareObject child, int index) {
    // index must lie between 0 and the current size, otherwise ArrayList throws
    // IndexOutOfBoundsException before the map is touched.
    children.add(index, child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Adds new Item to repository
   * 
   * @param child
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addNewItem(Item child) {
    children.add(child);
    // The child is keyed by its name at insertion time, so renaming it later leaves its map entry
    // under the old key.
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Adds new Item to repository at a specific position.
   * 
   * @param child
   * @param index
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addNewItem(Item child, int index) {
    children.add(index, child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Adds existing Item to repository
   * 
   * @param child
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addExistingItem(Item child) {
    children.add(child);
    childrenMap.put(child.getName(), child);
    // Listeners get ADDEXISTINGCHILD here and ADDNEWCHILD from addNewItem; the list and map
    // updates are identical.
    firePropertyChange(ADDEXISTINGCHILD, null, child);
  }

  /**
   * Adds existing Item to repository in a specific position.
   * 
   * @param child
   * @param index
   * 
   * @conditions Duplicate check for new items should be performed elsewhere
   */
  public void addExistingItem(Item child, int index) {
    children.add(index, child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDEXISTINGCHILD, null, child);
  }

  /**
   * Adds new ExternalRepository to repository
   * 
   * @param child
   * 
   * @conditions Duplicate check for new external repositories should be
   *             performed elsewhere
   */
  public void addNewExternalRepository(ExternalRepository child) {
    children.add(child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Adds new ExternalRepository to repository in a specific position.
   * 
   * @param child
   * @param index
   * 
   * @conditions Duplicate check for new external repositories should be
   *             performed elsewhere
   */
  public void addNewExternalRepository(ExternalRepository child, int index) {
    children.add(index, child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDNEWCHILD, null, child);
  }

  /**
   * Adds existing ExternalRepository to repository
   * 
   * @param child
   * 
   * @conditions Duplicate check for new external repositories should be
   *             performed elsewhere
   */
  public void addExistingExternalRepository(ExternalRepository child) {
    children.add(child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDEXISTINGCHILD, null, child);
  }

  /**
   * Adds existing ExternalRepository to repository in a specific position.
   * 
   * @param child
   * @param index
   * 
   * @conditions Duplicate check for new external repositories should be
   *             performed elsewhere
   */
  public void addExistingExternalRepository(ExternalRepository child, int index) {
    children.add(index, child);
    childrenMap.put(child.getName(), child);
    firePropertyChange(ADDEXISTINGCHILD, null, child);
  }

  /**
   * Removes repository's child.
   * 
   * @param child
   */
  public void removeChild(PropertyAwareObject child) {
    // This removes the first equal list entry, but the map entry for the child's current name,
    // which may belong to another child with that name.
    children.remove(child);
    childrenMap.remove(child.getName());
    firePropertyChange(REMOVECHILD, child, null);
  }

  /**
   * Retrieves repository's child by name.
   * 
   * @param name
   * @return Repository's child
   */
  public PropertyAwareObject getChild(String name) {
    // Returns null when no child was added under this name.
    return (PropertyAwareObject) childrenMap.get(name);
  }

  /**
   * Returns a List containing all repository children
   * 
   * @return List List of all repository children
   */
  public List getChildren() {
    // This is the live list, so adding or removing through it skips childrenMap and fires no
    // event.
    return children;
  }

  /**
   * Returns a List containing all repository items
   * 
   * @return List List of all repository items
   */
  public List<Item> getItems() {
    // A new list is built on each call, in child order, and only Item children are included.
    List<Item> items = new ArrayList<Item>();
    Iterator it = children.iterator();
    while (it.hasNext()) {
      Object element = it.next();
      if (element instanceof Item) {
        items.add((Item) element);
      }
    }
    return items;
  }

  /**
   * Collects the non-empty "repository" attribute values of all properties
   * in all tables of all items.
   * 
   * @return List of linked repository paths
   */
  public List<String> getLinkedRepositories() {
    List<String> linkedReps = new ArrayList<String>();
    //iterate items
    for (Item item : this.getItems()) {
      //iterate tables
      for (Table table : item.getTableList()) {
        //iterate properties
        for (Property property : table.getPropertyList()) {
          Hashtable attyTable = property.getAttributesTable();
          // The cast assumes attribute values are Strings. Null and empty paths are skipped and
          // duplicates are kept, so two properties pointing to the same path add it twice.
          String repPath = (String) attyTable.get("repository"); //$NON-NLS-1$
          if (repPath != null && !"".equals(repPath)) { //$NON-NLS-1$
            linkedReps.add(repPath);
          }
        }
      }
    }
    return linkedReps;
  }

  /**
   * @param layoutManualAllowed
   *          The layoutManualAllowed to set.
   */
  public void setLayoutManualAllowed(boolean layoutManualAllowed) {
    // Unlike setLayoutManualDesired, this fires no event.
    this.layoutManualAllowed = layoutManualAllowed;
  }

  /**
   * Accessor to the show comments flag. Return TRUE if comments should be
   * visible.
   */
  public boolean isShowComments() {
    return showComments;
  }

  /**
   * Mutator for the show comments flag.
   * 
   * @param showComments
   */
  public void setShowComments(boolean showComments) {
    this.showComments = showComments;

    //adjust items and their comments
    Iterator it = this.getChildren().iterator();
    while (it.hasNext()) {
      Object element = it.next();
      if (element instanceof Item) {
        Item item = (Item) element;
        // Only Item children are updated; other child types are skipped.
        item.setVisibleComments(showComments);
      }
    }

    // The old value is null, so the event fires even when the flag did not change.
    firePropertyChange(SHOWCOMMENTS, null, new Boolean(showComments));
  }

  /**
   * Convenience method that fires a REFRESH command to the controller to force
   * complete refresch of the tree.
   */
  public void forceRefresh() {
    firePropertyChange("REFRESH", null, null); //$NON-NLS-1$

  }

  /**
   * Accessor to the layout manual flag. Returns TRUE if the repository is in
   * free layout mode.
   * 
   * @return boolean
   */
  public boolean isLayoutManualDesired() {
    // This defaults to true, while layoutManualAllowed defaults to false.
    return layoutManualDesired;
  }

  /**
   * Mutator for the manual layout flag.
   * 
   * @param layoutManualDesired
   */
  public void setLayoutManualDesired(boolean layoutManualDesired) {
    this.layoutManualDesired = layoutManualDesired;
    // LAYOUT fires with a null old value, so listeners are notified on every call.
    firePropertyChange(LAYOUT, null, new Boolean(layoutManualDesired));
  }

  /**
   * Accessor for the layout manual flag.
   * 
   * @return True if the users are allowed to manually position items. False
   *         oderwise.
   */
  public boolean isLayoutManualAllowed() {
    return layoutManualAllowed;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    // No event fires, so listeners must read the zoom themselves.
    this.zoom = zoom;
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    // currentRepFile must be set first, otherwise getFullPath is called on null and throws
    // NullPointerException.
    return RepositoryEditorMessages.AttributeEditor_RepositoryDisplayLabel
        + " " + this.getCurrentRepFile().getFullPath().toString(); //$NON-NLS-1$
  }

  /**
   * @return the docProperties
   */
  public XmlDocumentProperties getDocProperties() {
    return docProperties;
  }

  /**
   * @param docProperties
   *          the docProperties to set
   */
  public void setDocProperties(XmlDocumentProperties docProperties) {
    this.docProperties = docProperties;
  }

  /**
   * @return the current repository file
   */
  public IFile getCurrentRepFile() {
    return currentRepFile;
  }

  /**
   * @param currentFile
   *          the current repository file to set
   */
  public void setCurrentRepFile(IFile currentFile) {
    this.currentRepFile = currentFile;
  }

  /**
   * @return boolean
   */
  public boolean isXmlcombine() {
    return xmlcombine;
  }

  /**
   * @param xmlcombine
   */
  public void setXmlcombine(boolean xmlcombine) {
    this.xmlcombine = xmlcombine;
  }

  /**
   * @return the originalRepXmlOneConfigLayerDown
   */
  public byte[] getOriginalRepXmlOneConfigLayerDown() {
    return originalRepXmlOneConfigLayerDown;
  }

  /**
   * @param originalXmlOneConfigLayerDown
   *          the originalRepXmlOneConfigLayerDown to set
   */
  public void setOriginalRepXmlOneConfigLayerDown(
                                                  byte[] originalXmlOneConfigLayerDown) {
    // The array is stored and later returned as given, without copying.
    this.originalRepXmlOneConfigLayerDown = originalXmlOneConfigLayerDown;
  }

  /**
   * @return the originalSecuredXmlOneConfigLayerDown
   */
  public byte[] getOriginalSecuredXmlOneConfigLayerDown() {
    return originalSecuredXmlOneConfigLayerDown;
  }

  /**
   * @param originalSecuredXmlOneConfigLayerDown
   *          the originalSecuredXmlOneConfigLayerDown to set
   */
  public void setOriginalSecuredXmlOneConfigLayerDown(
      byte[] originalSecuredXmlOneConfigLayerDown) {
    this.originalSecuredXmlOneConfigLayerDown = originalSecuredXmlOneConfigLayerDown;
  }

  /**
   * @return the currentSecuredFile
   */
  public IFile getCurrentSecuredFile() {
    return currentSecuredFile;
  }

  /**
   * @param currentSecuredFile the currentSecuredFile to set
   */
  public void setCurrentSecuredFile(IFile currentSecuredFile) {
    this.currentSecuredFile = currentSecuredFile;
  }

}
