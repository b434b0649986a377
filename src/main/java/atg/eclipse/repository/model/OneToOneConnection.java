package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import org.eclipse.swt.graphics.Image;

/**
 * This class reprsents a "one-to-one" connection in the Making Room MVC model.
 * It extends RepConnection and implements the IAttributeSource interface.
 */
public class OneToOneConnection extends RepConnection implements
                                                     IAttributeSource,
                                                     IItemConnection {

  /**
   * Kept fixed so that previously serialized connections still deserialize after class changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor instantiates an empty connection.
   */
  public OneToOneConnection() {
    // The items stay null, and setItemA/setItemB do not register this connection with the items.
    super();
    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOneToOneConnectionAttributes(this));
  }

  /**
   * Constructor associates two items in one to one relationship.
   * 
   * @param itemA
   * @param itemB
   */
  public OneToOneConnection(Item itemA, Item itemB) {
    super();
    // itemA is notified as the foreign-key side and itemB as the primary-key side; both must be
    // non-null.
    this.itemA = itemA;
    this.itemB = itemB;

    //notify items of new connection
    this.itemA.addForeignKeyRelationship(this);
    this.itemB.addPrimaryKeyRelationship(this);

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultOneToOneConnectionAttributes(this));

  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_OneToOneDisplayLabel;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("OneToOne_Connector"); //$NON-NLS-1$
  }

  /**
   * @see atg.eclipse.repository.model.RepConnection#refresh()
   */
  public void refresh() {
    // Null old and new values still fire an event, and the name matches the REFRESH constant.
    firePropertyChange("REFRESH", null, null); //$NON-NLS-1$
  }

}
