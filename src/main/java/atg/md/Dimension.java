package atg.md;

/** Represents a single dimension of a multidimensional cube.
 *  Dimensions consist of one or more hierarchies that may
 *  contain one or more levels.  Levels and hierarchies and
 *  dimensions collect and contain the members on which
 *  members may be queries.  Levels are a group of members
 *  that are logically equivalent to one another and of the
 *  lowest (most detailed) grain within the scope of the
 *  enclosing hierarchy.  For example, within a hierarchy
 *  called "US Geography," a reasonable lowest grain for a
 *  location dimension is STATE.  All members of the STATE
 *  level are logically equivalent to one another and all
 *  members of the level can be logically labeled with a
 *  standard "state" identifier (e.g., MA, CA, etc).
 *  Hierarchies themselves are composed of one or more levels.
 *  The reason for this is that dimensions can potentially
 *  hierarchically structure their data in multiple (potentially
 *  disparate) ways.  Namely having multiple hierarchies allows
 *  for multiple rollup structurings.  Hierarchies may also be
 *  used to hide logical "foundation" members from the external
 *  receiver of query results.
 *  <PRE>
 *  <B>Example:</B>
 *
 *  Consider a Time dimension.  In particular consider a business
 *  that needs to investigate facts organized sometimes by the
 *  "calendar" calendar and sometimes by the fiscal year (its
 *  own calendar).
 *  The "calendar" calendar may be structured:
 *
 *  US Calendar Hierarchy:
 *  
 *  Level             Member
 *  ----------------------
 *  Calendar Year     1988
 *  Calendar Year     1989
 *  Calendar Year     1990
 *  Calendar Quarter  1988q3
 *  Calendar Quarter  1988q4
 *  Calendar Quarter  1989q1
 *  Calendar Month    Jan-88
 *  Calendar Month    Feb-88
 *  ...
 *  <NL>
 *  Fiscal calendar hierarchy:
 *  <NL>
 *  Level               Member
 *  ----------------------
 *  Fiscal Year       1989
 *  Fiscal Year       1990
 *  Fiscal Year       1991
 *  Fiscal Quarter    1989Q1
 *  Fiscal Quarter    1989Q2
 *  Fiscal Month      Feb-89
 *  Fiscal Month      Mar-89
 *  </PRE>
 *  Note that the leaf levels (e.g., Calendar Month, Fiscal Month)
 *  are not needed to be exposed by each hierarchy in order to
 *  be accounted for in the over all dimension.  Also note that
 *  in this example a deliberate overlap of level domains is
 *  depicted.  For example, the Calendar Quarter and Fiscal Quarter
 *  levels have two members in common.
 */
public interface Dimension {
  /**
   * A member is addressed by a (hierarchy, level, member) triple. Each part is zero-based and must
   * stay below the count at its own level: getNumHierarchies(), that hierarchy's getNumLevels(),
   * and that level's getNumMembers(). In the class example, createMemberIndex(0, 1, 2) names
   * 1989q1 in the calendar hierarchy. createLevelIndex takes the first two parts under the same
   * limits. Members shared between hierarchies are counted and listed once under one of their
   * offsets, so getNumMembers() here can be smaller than the sum over all levels. In the example,
   * Calendar Quarter and Fiscal Quarter share two members. The iterators walk members hierarchy by
   * hierarchy, level by level, and then by member offset. getHierarchy(String) throws MDException
   * for a name that does not exist in this dimension.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Dimension.java#2 $$Change: 768647 $";

  /** Retrieve the number of members in the dimension.
   *  @return The number of members in this dimension.
   */
  public int getNumMembers ()
  throws MDException;

  /** Retrieve the identified member in this dimension.
   *  @param pMemberIndex The zero-based member ordinal to retrieve.
   *                      In all hierarchies, levels and partition
   *                      offsets duplicated members receive only
   *                      one of the duplicated member ordinals.
   *                      The first is passed back to the caller
   *                      with the member content.
   *  @return The member identified by the parameter.
   */
  public Member getMember (MemberIndex pMemberIndex)
  throws MDException;

  /** Retrieve all of the members for this dimension. In the case that
   *  the underlying plannable cube has multiple hierarchies with shared
   *  (e.g., overlapping levels) members are only listed once, and take
   *  on only one of the shared member offsets.
   *  @return An array of all of this dimensions members.
   */
  public Member[] getMembers ()
  throws MDException;

  /** Create a MemberIndex from the constituent hierarchy, level and
   *  member offsets.  The parameters are zero-based offsets into the
   *  dimension's metadata hierarchies, each hierarchy's levels and
   *  within each level the offset of the member.  It must adhere to
   *  specific restrictions.  The pHierarchy offset must be non-negative
   *  and must not exceed the number of hierarches in this dimension
   *  less one.  The Level cannot be negative and must not exceed one
   *  less than the number of levels in the hierarchy identified by the
   *  pHierarchyIndex.  The final pMemberIndex must be non-negative and
   *  must not exceed the number of members in the level less one.
   *  @param pHierarchyIndex The zero-based offset in the dimension
   *                         metadata pointing to the hierarchy
   *                         that contains the required member.
   *  @param pLevelIndex The zero-based offset into the specified
   *                     hierarchy metadata that points to the level
   *                     that contains the required member.
   *  @param pMemberIndex The zero-based offset into the specified
   *                      level data, pointing to the required member.
   *  @return A member index that represents the data.
   */
  public MemberIndex createMemberIndex (int pHierarchyIndex,
                                        int pLevelIndex,
                                        int pMemberIndex)
  throws MDException;

  /** Retrieve the number of levels in the dimension.
   *  @return The number of levels in this dimension.
   */
  public int getNumLevels()
  throws MDException;

  /** Retrieve the identified level in this dimension.
   *  @param pLevelIndex The zero-based level index to retrieve.
   *  @return The level identified by the parameter.
   */
  public Level getLevel (LevelIndex pLevelIndex)
  throws MDException;

  /** Retrieve the levels for this dimension. In the case that
   *  the underlying plannable cube has multiple hierarchies with shared
   *  (e.g., overlapping levels) levels are only listed once, and take
   *  on only one of the shared level offsets.
   *  @return An array of all of this dimensions levels.
   */
  public Level[] getLevels()
  throws MDException;

  /** Create a LevelIndex from the constituent hierarchy and level offsets.
   *  Their valid ranges are explained more fully in createMemberIndex(..)
   *  method.
   *  @param pHierarchyIndex The zero-based offset in the dimension metadata
   *                         pointing to the hierarchy
   *                         that contains the required level.
   *  @param pLevelIndex The zero-based offset into the specified
   *                     hierarchy data that points to the level.
   *  @return A level index that represents the data.
   */
  public LevelIndex createLevelIndex (int pHierarchyIndex,
                                      int pLevelIndex)
  throws MDException;

  /** Retrieve the number of hierarchies in the dimension.
   *  @return The number of hierarchies in this dimension.
   */
  public int getNumHierarchies()
  throws MDException;

  /** Retrieve the identified hierarchy in this dimension.
   *  @param pIndex The zero-based hierarchy index to retrieve.
   *  @return The hierarchy identified by the parameter.
   */
  public Hierarchy getHierarchy (int pIndex)
  throws MDException;

  /** Retrieve the identified hierarchy in this dimension.
   *  @param pName The name of the hierarchy to reteive.
   *  @return The named hierarchy for the dimension.
   *  @throws MDException if the specified hierarchy does not exist
   *          in this dimension.
   */
  public Hierarchy getHierarchy (String pName)
  throws MDException;

  /** Retrieve the hierarchies for this dimension.
   *  @return An array of all of this dimensions hierarchies.
   */
  public Hierarchy[] getHierarchies ()
  throws MDException;

  /** Retrieve the metadata from the root dimension object.
   *  @return DimensionMetaData The metadata for this dimension.
   */
  public DimensionMetaData getDimensionMetaData ()
  throws MDException;
}
