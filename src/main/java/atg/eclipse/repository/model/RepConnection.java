package atg.eclipse.repository.model;

/**
 * This class is the base class of all types of connections in the Making Room
 * MVC model.
 */
public class RepConnection extends PropertyAwareObject {

  /**
   * Subclass constructors register itemA as the foreign-key side and itemB as the primary-key
   * side; the setters below notify neither item.
   */
  protected Item itemA, itemB;

  private static final long serialVersionUID = 1L;

  /**
   * Fires a REFRESH event so listeners update the connection.
   */
  public void refresh() {
    firePropertyChange(REFRESH, null, null);
  }

  public Item getItemA() {
    return itemA;
  }

  public Item getItemB() {
    return itemB;
  }

  public void setItemA(Item itemA) {
    this.itemA = itemA;
  }

  public void setItemB(Item itemB) {
    this.itemB = itemB;
  }

}
