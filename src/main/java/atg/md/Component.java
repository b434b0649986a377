package atg.md;

/** Represents the parent for a component of a composite.
 */
public interface Component {
  /**
   * getParent() returns the Composite that holds this component among its children.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Component.java#2 $$Change: 768647 $";

  /** Retrieve the parent Composite of this component.
   *  @return The parent of this component.
   */
  public Composite getParent ()
  throws MDException;
}
