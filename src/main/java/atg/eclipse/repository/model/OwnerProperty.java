package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents an "Owner Property" in the Making Room MVC Model. It
 * extends PropertyAwareObject and implements ICommentNode and IAttributeSource.
 */
public class OwnerProperty extends PropertyAwareObject implements ICommentNode,
                                                      IAttributeSource {

  //list of attached comments
  private ArrayList commentConnectionList = new ArrayList();

  private static final long serialVersionUID = 1L;

  /**
   * Constructs a "Owner property" with the specified name.
   * 
   * @param name
   *          the specified name
   */
  public OwnerProperty(String name) {
    // setAttributeList calls the overridden modifyName, so a NAME event fires during construction
    // with the default name.
    super();

    //get a set of default atributes for this type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOwnerPropertyAttributes(this));

    // A null name keeps the name taken from the default attributes.
    if (name != null && name != "") { //$NON-NLS-1$
      //set the name of the new item
      this.setName(name);
    }

  }

  /**
   * Constructs a default Owner property
   */
  public OwnerProperty() {
    super();

    //get a set of default atributes for this type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOwnerPropertyAttributes(this));

  }

  /**
   * This method not only changes the name of the owner property but also fires
   * event "NAME" to the listeners interested in changes to this property
   * 
   * @param name
   */
  public void modifyName(String name) {
    // Unlike Option, this class inherits the base setName, so only the "name" attribute follows
    // the new name.
    setName(name);
    firePropertyChange("NAME", null, name); //$NON-NLS-1$    
  }

  /**
   * Method to add CommentConnection associating this owner property with a comment
   * 
   * @see atg.eclipse.repository.model.ICommentNode#addCommentConnection(atg.eclipse.repository.model.RepConnection)
   */
  public void addCommentConnection(RepConnection conn) {
    // There is no duplicate check, so the same connection added twice appears twice.
    commentConnectionList.add(conn);
    firePropertyChange("INPUT", null, conn);
  }

  /**
   * Method to remove a CommentConnection connecting this owner property and a comment
   * 
   * @see atg.eclipse.repository.model.ICommentNode#removeCommentConnection(atg.eclipse.repository.model.RepConnection)
   */
  public void removeCommentConnection(RepConnection conn) {
    // Only the first matching entry is removed, and INPUT fires whether or not conn was present.
    commentConnectionList.remove(conn);
    firePropertyChange("INPUT", conn, null);
  }

  /**
   * Method to get list of CommentConnections
   * 
   * @return list of CommentConnections
   */
  public List getCommentConnectionList() {
    // This is the live list, so changes made through it bypass the INPUT events.
    return commentConnectionList;
  }

  /**
   * Goes through the list of CommentConnections and adds the comments
   * themselves to an ArrayList which is returned.
   * 
   * @return an ArrayList of Comment objects
   */
  public List getCommentList() {
    List list = new ArrayList();
    Iterator it = getCommentConnectionList().iterator();
    while (it.hasNext()) {
      // Entries must be CommentConnection instances, otherwise the cast throws.
      CommentConnection conn = (CommentConnection) it.next();
      list.add(conn.getComment());
    }
    return list;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("OwnerProperty"); //$NON-NLS-1$
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_OwnerPropertyDisplayLabel;
  }

}
