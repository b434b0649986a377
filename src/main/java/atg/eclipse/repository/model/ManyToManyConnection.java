package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import org.eclipse.swt.graphics.Image;

/**
 * This class reprsents a "many-to-many" connection in the Making Room MVC
 * model. It extends RepConnection and implements IAttributeSource interface.
 */
public class ManyToManyConnection extends RepConnection implements
                                                       IAttributeSource,
                                                       IItemConnection {

  /**
   * Kept fixed so that previously serialized connections still deserialize after class changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor makes a default manyToMany connection.
   */
  public ManyToManyConnection() {
    // The items stay null, and the setters do not register this connection with either item.
    super();

    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultManyToManyConnectionAttributes(this));
  }

  /**
   * Constructs a manyToMany connection with two items.
   * 
   * @param itemA
   * @param itemB
   */
  public ManyToManyConnection(Item itemA, Item itemB) {
    super();
    // itemA takes the foreign-key side and itemB the primary-key side; both must be non-null or
    // the notification calls throw.
    this.itemA = itemA;
    this.itemB = itemB;
    this.itemA.addForeignKeyRelationship(this);
    this.itemB.addPrimaryKeyRelationship(this);
    //get a set of default atributes for this Connection type
    this.setAttributeList(DefaultAttributeCreator.getDefaultManyToManyConnectionAttributes(this));
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getDisplayType()
   */
  public String getDisplayType() {
    return RepositoryEditorMessages.AttributeEditor_ManyToManyDisplayLabel;
  }

  /**
   * @see atg.eclipse.repository.model.PropertyAwareObject#getIcon()
   */
  public Image getIcon() {
    return RepositoryEditorImages.getImage("ManyToMany_Connector"); //$NON-NLS-1$
  }

  /**
   * @see atg.eclipse.repository.model.RepConnection#refresh()
   */
  public void refresh() {
    // This fires even though both values are null, and the name matches the REFRESH constant.
    firePropertyChange("REFRESH", null, null); //$NON-NLS-1$

  }

}
