package atg.md;

/**
 * A Hierarchy defines a set of related Levels of Members, where the Members 
 * at each successive parent Level represent an aggregation of a subset of 
 * the Members along the child Level. For example, a Hierarchy may consist of 
 * a ProductCategory, ProductFamily, and Product Levels. A Hierarchy
 * provides a convenient abstraction to follow a drilldown path 
 * between aggregates and the values that aggregate up to the next parent 
 * element.
 * <p>
 * Constraints on Hierarchies are handled at a Space level. 
 */
public interface Hierarchy {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Hierarchy.java#2 $$Change: 768647 $";

  /**
   * Get the total number of Members in the Hierarchy.
   *
   * @return The total number of Members in the Hierarchy.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public int getNumMembers() throws MDException;

  /**
   * Get a Member in the Hierarchy.
   *
   * @param pMemberIndex - <code>MemberIndex</code> specifying Member Index
   * @return The Member with the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Member getMember(MemberIndex pMemberIndex) throws MDException;

  /**
   * Get all Members in the Hierarchy.
   *
   * @return An array of all Members in the Hierarchy. The array is in index order
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Member[] getMembers() throws MDException;

  /**
   * Create a Member Index corresponding to the specified Level index and
   * Member index.
   *
   * @param pLevelIndex - Level Index in Hierarchy
   * @param pMemberIndex - Member Index in Level
   * @return A Member Index corresponding to the specified Level index and
   * Member index.
   */
  public MemberIndex createMemberIndex(int pLevelIndex, int pMemberIndex)
      throws MDException;

  /**
   * Get the total number of Levels in the Hierarchy.
   *
   * @return The total number of Levels in the Hierarchy.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public int getNumLevels() throws MDException;

  /**
   * Get the Level with the specified index.
   *
   * @param pIndex - Level index
   * @return The Level with the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Level getLevel(int pIndex) throws MDException;

  /**
   * Get the Level with the specified name.
   *
   * @param pName - Level name
   * @return The Level with the specified name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Level getLevel(String pName) throws MDException;

  /**
   * Get all Levels in the Hierarchy.
   *
   * @return An array of the Levels in the Hierarchy.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Level[] getLevels() throws MDException;

  /**
   * Get the Hierarchy meta data associated with the Hierarchy.
   *
   * @return a {@link atg.md.HierarchyMetaData} corresponding to this Hierarchy.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public HierarchyMetaData getHierarchyMetaData() throws MDException;
}
