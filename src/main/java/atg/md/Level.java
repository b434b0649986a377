package atg.md;

/**
 * A Level is collection of Members along one Dimension of a Hierarchy. 
 * Where a Hierarchy defines the range of Levels along a Dimension, and 
 * a Level defines a group of Members within a single Dimension. A 
 * Hierarchy is made up of one or more Level objects. 
 * <p>
 * A Level complements its corresponding LevelMetaData with actual 
 * Members. Its is often thought of as a collection of related units of 
 * information such as stores in a city or customers in a sales region.
 */
public interface Level {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Level.java#2 $$Change: 768647 $";

  /**
   * Get the total number of the Members in the Level.
   *
   * @return The total number of the Members in the Level.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public int getNumMembers() throws MDException;

  /**
   * Get the Member with the specified index.
   *
   * @param pIndex - index of Member
   * @return The Member with the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Member getMember(int pIndex) throws MDException;

  /**
   * Get all Members in the Level.
   *
   * @return Members in the Level.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Member[] getMembers() throws MDException;

  /**
   * Get the Level meta data.
   *
   * @return Level meta data associated with Level.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public LevelMetaData getLevelMetaData() throws MDException;
}
