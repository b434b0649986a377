package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents an "Inheritance" connection in the Making Room MVC
 * model. It extends RepConnection and implements IAttributeSource interface.
 */
public class InheritanceConnection extends RepConnection implements
                                                         IAttributeSource {

  /**
   * Kept fixed so that previously serialized connections still deserialize after class changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor.
   */
  public InheritanceConnection() {
    // itemA and itemB stay null here, and setItemA/setItemB later do not notify the items of this
    // connection.
    super();

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultInheritanceConnectionAttributes(this));
  }

  /**
   * Creates a connection instance.
   * 
   * @param superType
   *          Super type Item
   * @param subType
   *          Sub type Item
   */
  public InheritanceConnection(Item superType, Item subType) {
    // The arguments come supertype first, but the subtype is stored as itemA and the supertype as
    // itemB.
    super();

    //connect sub type and super type
    this.itemA = subType;
    this.itemB = superType;

    //notify sub type and super type
    this.itemA.addForeignKeyRelationship(this);
    // The subtype takes the foreign-key side and the supertype the primary-key side, so both items
    // must be non-null.
    this.itemB.addPrimaryKeyRelationship(this);

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultInheritanceConnectionAttributes(this));
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_InheritanceDisplayLabel;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("Inheritance_Connector"); //$NON-NLS-1$
  }

  /**
   * @see atg.eclipse.repository.model.RepConnection#refresh()
   */
  public void refresh() {
    // This still fires with null old and new values, because PropertyChangeSupport only suppresses
    // equal non-null values.
    firePropertyChange("REFRESH", null, null); //$NON-NLS-1$

  }

}
