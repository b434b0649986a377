package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents an "Option" (enumeration type value) in the
 * Making Room MVC model. It extends PropertyAwareObject and implements
 * ICommentNode and IAttributeSource.
 */
public class Option extends PropertyAwareObject implements ICommentNode,
                                               IAttributeSource {

  //list of comments that are connected to this option
  private ArrayList commentConnectionList = new ArrayList();

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an "Option" object (enumeration type value) with the
   * specified name.
   * 
   * @param name
   *          Specified name
   */
  public Option(String name) {
    // setAttributeList calls the overridden modifyName, so construction already fires a NAME event
    // and syncs "resource" and "value" to the default name.
    super();

    //get a set of default atributes for this type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOptionAttributes(this));

    // A null name keeps the name taken from the default attributes.
    if (name != null && name != "") { //$NON-NLS-1$
      //set the name of the new item
      this.setName(name);
    }
  }

  /**
   * Constructs a default Option (enumeration value)
   */
  public Option() {
    super();

    //get a set of default atributes for this type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOptionAttributes(this));

  }

  /**
   * This method not only changes the name of the option but also fires event
   * "NAME" to the listeners interested in changes to this property
   * 
   * @param name
   */
  public void modifyName(String name) {
    // setName runs first so that listeners read the new name; the event always fires because the
    // old value is null.
    setName(name);
    firePropertyChange("NAME", null, name); //$NON-NLS-1$
  }

  /**
   * Sets the name in the name attribute. It also sets the "resource" and
   * "value" attributes to the same value.
   * 
   * @param name
   *          new name
   */
  public void setName(String name) {
    // be sure to change the Name in the attribute too
    this.name = name;
    // Unlike the base version, this keeps "resource" and "value" equal to "name", so all three
    // agree after any rename. The lookup table is rebuilt afterwards so attributesTable reflects
    // the new values.
    Iterator it = attributes.iterator();
    while (it.hasNext()) {
      Attribute element = (Attribute) it.next();
      String attName = element.getName();
      if (attName.equals("name") || attName.equals("resource") || //$NON-NLS-1$ //$NON-NLS-2$
          attName.equals("value")) { //$NON-NLS-1$
        element.setValue(name);
      }
    }

    //create/recreate our quick attributes map
    this.attributesTable = Util.attributeListToHashtable(this.attributes);
  }

  /**
   * Method to establish a relationship between a comment and this option
   * 
   * @see atg.eclipse.repository.model.ICommentNode#addCommentConnection(atg.eclipse.repository.model.RepConnection)
   */
  public void addCommentConnection(RepConnection conn) {
    // There is no duplicate check, so adding the same connection twice lists it twice.
    commentConnectionList.add(conn);
    firePropertyChange("INPUT", null, conn);
  }

  /**
   * Method to remove a comment connection from the list. Fires an event to
   * listeners
   * 
   * @see atg.eclipse.repository.model.ICommentNode#removeCommentConnection(atg.eclipse.repository.model.RepConnection)
   */
  public void removeCommentConnection(RepConnection conn) {
    // Only the first matching entry is removed, and INPUT fires even if conn was not in the list.
    commentConnectionList.remove(conn);
    firePropertyChange("INPUT", conn, null);
  }

  /**
   * Method to return the list of comment connections
   * 
   * @return List of comment connections
   */
  public List getCommentConnectionList() {
    // This is the live list, so changes made through it fire no events.
    return commentConnectionList;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("Option"); //$NON-NLS-1$
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_OptionDisplayLabel;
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
      // Every entry must be a CommentConnection, otherwise the cast throws ClassCastException.
      CommentConnection conn = (CommentConnection) it.next();
      list.add(conn.getComment());
    }
    return list;
  }

}
