package atg.md;

/**
 * A MemberIndex is a utility class used to quickly access a Member in a 
 * Space. Using the MemberIndex interface, the Hierarchy index, 
 * Level index, and Member index of a Member in a Space is 
 * exposed directly to traversal mechanism for performance 
 * reasons. A MemberIndex object can be obtained from a Hierarchy 
 * via its createMemberIndex(int, int) method.
 */
public interface MemberIndex {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/MemberIndex.java#2 $$Change: 768647 $";

  /**
   * Get the Hierarchy index associated with a MemberIndex object. If a 
   * MemberIndex object uses a Hierarchy index that is out of bounds, an 
   * MDException is thrown.
   *
   * @return The Hierarchy index for this MemberIndex object
   * @exception MDException with the root cause of <code>java.lang.IndexOutOfBoundsException</code> 
   * if Hierarchy index is not in the proper range indexed by the Space
   */
  public int getHierarchyIndex() throws MDException;

  /**
   * Get the Level index associated with a MemberIndex object. If a 
   * MemberIndex object uses a Level index that is out of bounds, a 
   * MDException is thrown.
   *
   * @return The Level index for this MemberIndex object
   * @exception MDException with the root cause of <code>java.lang.IndexOutOfBoundsException</code> 
   * if Level index is not in the proper range indexed by the Space
   */
  public int getLevelIndex() throws MDException;

  /**
   * Get the Member index associated with a MemberIndex object. If a 
   * MemberIndex object uses a Member index that is out of bounds, an 
   * MDException is thrown.
   *
   * @return The Member index for this MemberIndex object
   * @exception MDException with the root cause of <code>java.lang.IndexOutOfBoundsException</code> 
   * if Member index is not in the proper range indexed by the Space
   */
  public int getMemberIndex() throws MDException;
}
