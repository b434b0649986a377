package atg.md;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** An advanced ListIterator implementation for Dimensions.  The
 *  DimensionIterator implementation allows queryies for current
 *  MemberIndex, in addition to behavior of a ListIterator.  The
 *  methodology found here is very similar to the implementation
 *  for CubeIterator
 *  @see Dimension
 *  @see MemberIndex
 *  @see java.util.ListIterator
 */
public class DimensionIterator
  implements ListIterator
{
  /** CVS version */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/DimensionIterator.java#2 $$Change: 768647 $";

  //---------------------------------------

  /** Dimension whose members are traversed */
  Dimension mDimension;

  void setDimension (Dimension pDimension) {
    mDimension = pDimension;
  }

  Dimension getDimension () {
    return mDimension;
  }
  // end setDimension getDimension

  //---------------------------------------

  /** Current position of the iteration */
  int mIndex;

  void setIndex (int pIndex) {
    mIndex = pIndex;
  }

  int getIndex () {
    return mIndex;
  }
  // end setIndex getIndex

  //---------------------------------------

  /** Dimension member count */
  int mSize = -1;

  /**
   * -1 marks "not yet computed". The member count is read from the dimension once and then cached.
   */
  int getSize ()
  throws MDException {
    if (mSize == -1) {
      mSize = getDimension ().getNumMembers ();
    }
    return mSize;
  }
  // end getSize

  //---------------------------------------

  /** Current member index of the iteration */
  MemberIndex mMemberIndex = null;

  void setMemberIndex (MemberIndex pMemberIndex) {
    mMemberIndex = pMemberIndex;
  }

  MemberIndex getMemberIndex () {
    return mMemberIndex;
  }
  // end setMemberIndex getMemberIndex

  /** This method returns next member index to be traversed */
  public MemberIndex nextMemberIndex () {
    try {
      MemberIndex memberIndx = getMemberIndex ();

      // With no current member, iteration begins at hierarchy 0, level 0, member 0.
      if (memberIndx == null) {
        // starts at first hierarchy, first level, first member
        return getDimension ().createMemberIndex (0, 0, 0);
      }

      int hierIndx = memberIndx.getHierarchyIndex ();
      int lvlIndx = memberIndx.getLevelIndex ();
      int mbrIndx = memberIndx.getMemberIndex ();

      // check if currently it is at the end of hierarchies,
      // levels and members
      if (hierIndx == getDimension ().getNumHierarchies () - 1 &&
          lvlIndx == getDimension ().getHierarchy (hierIndx).getNumLevels () - 1 &&
          mbrIndx == getDimension ().getHierarchy (hierIndx).getLevel (lvlIndx).getNumMembers () - 1) {
        // At the last member of the last level of the last hierarchy, the same index comes back,
        // so stepping never runs past the end.
        return memberIndx;
      }

      // The member offset advances first. Past the end of a level it moves to member 0 of the next
      // level, and past the last level to level 0 of the next hierarchy. With levels of 3, 3 and 2
      // members in hierarchy 0, (0,0,2) becomes (0,1,0), and (0,2,1) becomes (1,0,0).
      mbrIndx ++;

      if (mbrIndx >= getDimension ().getHierarchy (hierIndx).getLevel (lvlIndx).getNumMembers ()) {
        mbrIndx = 0;
        lvlIndx ++;
        if (lvlIndx >= getDimension ().getHierarchy (hierIndx).getNumLevels ()) {
          lvlIndx = 0;
          hierIndx ++;
        }
      }

      // get next member set
      return getDimension ().createMemberIndex (hierIndx, lvlIndx, mbrIndx);

    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // end nextMemberIndex

  /** This method returns previous member index to be traversed */
  public MemberIndex previousMemberIndex () {
    try {
      MemberIndex memberIndx = getMemberIndex ();

      if (memberIndx == null) {
        // no current member, so there is no previous one
        return null;
      }

      int hierIndx = memberIndx.getHierarchyIndex ();
      int lvlIndx = memberIndx.getLevelIndex ();
      int mbrIndx = memberIndx.getMemberIndex ();

      // check if currently it is at the beginning of hierarchies,
      // levels and members
      if (hierIndx == 0 &&
          lvlIndx == 0 &&
          mbrIndx == 0) {
        // (0,0,0) is the first member, so it has no predecessor.
        return null;
      }

      // Stepping back crosses a level or hierarchy boundary to that unit's last member. With level
      // 0 holding 3 members, (0,1,0) becomes (0,0,2). (1,0,0) becomes the last member of the last
      // level of hierarchy 0.
      if (--mbrIndx < 0) {
        if (--lvlIndx < 0) {
          lvlIndx = getDimension ().getHierarchy (--hierIndx).getNumLevels () - 1;
        }

        mbrIndx = getDimension ().getHierarchy (hierIndx).getLevel (lvlIndx).getNumMembers () - 1;
      }

      // get previous member set
      return getDimension ().createMemberIndex (hierIndx, lvlIndx, mbrIndx);
    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // end previousMemberIndex

  //---------------------------------------------------------

  /** This is constructor that starts traversal from the first
   *  member
   * @param pDimension is the dimension to traverse
   */
  public DimensionIterator (Dimension pDimension)
  throws MDException {
    setDimension (pDimension);
    setMemberIndex (null);
    // -1 means "before the first member".
    setIndex (-1);
  }
  // end DimensionIterator

  /** This is constructor that starts traversal from the a given
   *  member.  The given member must be a valid member in the
   *  dimension
   * @param pDimension is the dimension to traverse
   * @param pMemberIndex is the index from where traversal should
   *                     start
   */
  public DimensionIterator (Dimension pDimension,
                            MemberIndex pMemberIndex)
  throws MDException {
    setDimension (pDimension);
    setMemberIndex (pMemberIndex);
    // The flat position adds the member counts of all earlier hierarchies, then of the earlier
    // levels in this hierarchy, then the member offset. If hierarchy 0 reports 8 members and level
    // 0 of hierarchy 1 holds 3, then (1,1,1) maps to 8 + 3 + 1 = 12.
    if (pMemberIndex != null) {
      int index = 0;
      for (int i = 0; i < pMemberIndex.getHierarchyIndex (); i++)
        index += pDimension.getHierarchy (i).getNumMembers ();

      for (int i = 0; i < pMemberIndex.getLevelIndex (); i++)
        index += pDimension.getHierarchy (pMemberIndex.getHierarchyIndex ()).getLevel (i).getNumMembers ();

      index += pMemberIndex.getMemberIndex ();

      setIndex (index);
    }
    else
      setIndex (-1);
  }
  // end DimensionIterator

  /** This method resets the iteration. The process may start from the
   *  first member
   */
  public void reset () {
    setIndex (-1);
    setMemberIndex (null);
  }
  // end reset

  //---------------------------------------
  //--------- ListIterator Interface ------
  //---------------------------------------

  /** @return is there a next member to be traversed */
  public boolean hasNext () {
    try {
      // The flat index is compared with getNumMembers(). An MDException is reported as "no next".
      if ((getIndex ()+1) >= getSize ())
        return false;
      else
        return true;
    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
      return false;
    }
  }
  // hasNext

  /** @return is there a previous member to be traversed */
  public boolean hasPrevious () {
    if ((getIndex ()-1) >= 0)
      return true;
    else
      return false;
  }
  // hasPrevious

  /** @return member at next index */
  public Member nextMember ()
  throws NoSuchElementException {
    if (!hasNext ())
      throw new NoSuchElementException ();

    setIndex (nextIndex ());
    // nextMemberIndex() reads the stored member index, so the result is stored only after it has
    // been computed.
    setMemberIndex (nextMemberIndex ());

    try {
      MemberIndex mbrIndx = getMemberIndex ();
      // A failing getMember yields null instead of an exception.
      return getDimension ().getMember (mbrIndx);
    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // nextMember

  /** @return member at next index */
  public Object next ()
  throws NoSuchElementException {
    return nextMember ();
  }
  // next

  /** @return index of the next position */
  public int nextIndex () {
    try {
      int s = getSize ();
      // The index is clamped at the member count. If the count cannot be read, the plain index + 1
      // is returned.
      if ((this.getIndex ()+1) > s) {
        setIndex (s);
        return s;
      }
    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
    }
    return (this.getIndex ()+1);
  }
  // end nextIndex

  /** @return member at previous index */
  public Object previousMember ()
  throws NoSuchElementException {
    if (!hasPrevious ())
      throw new NoSuchElementException ();

    setIndex (previousIndex ());
    setMemberIndex (previousMemberIndex ());

    try {
      MemberIndex mbrIndx = getMemberIndex ();
      return getDimension ().getMember (mbrIndx);
    }
    catch (MDException mde) {
      System.err.println ("dimIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // previousMember

  /** return member at previous index */
  public Object previous ()
  throws NoSuchElementException {
    return previousMember ();
  }
  // previous

  /** return index of the previous position */
  public int previousIndex () {
    // The index never drops below -1, the position before the first member.
    if ((getIndex ()-1) < 0) {
      setIndex (-1);
      return -1;
    }
    else
      return (getIndex ()-1);
  }
  // end previousIndex

  /** removal is not supported */
  public void remove ()
  throws UnsupportedOperationException {
    // Iteration is read-only, and add and set are rejected the same way.
    throw new UnsupportedOperationException ();
  }
  // end remove

  public void add (Object pObject)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException ();
  }

  public void set (Object pObject)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException ();
  }
}
