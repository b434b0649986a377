package atg.md;

/**
 * A LevelIndex is a utility class used to quickly access a Level in a 
 * Space. Using the LevelIndex interface, the Hierarchy index and Level 
 * index of a Level in a Space is exposed directly to traversal 
 * mechanism for performance reasons.
 */
public interface LevelIndex {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/LevelIndex.java#2 $$Change: 768647 $";

  /**
   * Get the Hierarchy index associated with a LevelIndex object. If a 
   * LevelIndex object uses a Hierarchy index that is out of bounds, an 
   * MDException is thrown.
   *
   * @return The hierarchy index for this LevelIndex object
   * @exception MDException with the root cause of <code>java.lang.IndexOutOfBoundsException</code> 
   * if Hierarchy index is not in the proper range indexed by the Space
   */
  public int getHierarchyIndex() throws MDException;

  /**
   * Get the Level index associated with a LevelIndex object. If a 
   * LevelIndex object uses a Level index that is out of bounds, 
   * an MDException is thrown.
   *
   * @return The Level index for this LevelIndex object
   * @exception MDException with the root cause of <code>java.lang.IndexOutOfBoundsException</code> 
   * if Level index is not in the proper range indexed by the Space
   */
  public int getLevelIndex() throws MDException;
}
