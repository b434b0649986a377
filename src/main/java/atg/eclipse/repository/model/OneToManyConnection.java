package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents a "one-to-many" connection. It extends RepConnection
 * and implements the IAttributeSource interface.
 */
public class OneToManyConnection extends RepConnection implements
                                                       IAttributeSource,
                                                       IItemConnection {

  /**
   * Kept fixed so that previously serialized connections still deserialize after class changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor makes an empty connection with default attributes.
   */
  public OneToManyConnection() {
    // The items stay null here, and setItemA/setItemB later do not notify the items of this
    // connection.
    super();

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOneToManyConnectionAttributes(this));
  }

  /**
   * Constructs a oneToMany connection with a single item and a multiple item.
   * 
   * @param singleItem
   * @param multipleItem
   */
  public OneToManyConnection(Item singleItem, Item multipleItem) {
    // Both items must be non-null, and they are notified before the default attributes are built.
    super();
    // The single item takes the foreign-key side and the multiple item the primary-key side.
    this.itemA = singleItem;
    this.itemB = multipleItem;

    //notify items of new connection
    this.itemA.addForeignKeyRelationship(this);
    this.itemB.addPrimaryKeyRelationship(this);

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOneToManyConnectionAttributes(this));
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_OneToManyDisplayLabel;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("OneToMany_Connector"); //$NON-NLS-1$
  }

}
