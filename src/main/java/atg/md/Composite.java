package atg.md;

/** Represents a composite item composed of a number of Components.
 *  @see Component
 */
public interface Composite {
  /**
   * A child is addressed by an index below getNumChildren(). getChildren() returns those same
   * components as one array.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Composite.java#2 $$Change: 768647 $";

  /** Retrieve the number of components that represent the composite.
   */
  public int getNumChildren()
  throws MDException;

  /** Retrieve the pIndex'th component of the composite.
   */
  public Component getChild(int pIndex)
  throws MDException;

  /** Retrieve the array of components that represent the composite.
   */
  public Component[] getChildren ()
  throws MDException;
}
