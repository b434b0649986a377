package atg.md;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** An implementation of java.util.ListIterator interface
 *  for cubes.  CubeIterator allows to 1.traverse through cube one
 *  cell at a time.
 *  <P>
 *  2.The sequence in which the cube is traversed is that every
 *  member of the first dimension is selected by being combined
 *  with every other member of the
 *  second dimension.  This process continues, while incrementing
 *  each successive dimension to the next member of its
 *  hierarchy/level until all combinations of members of all
 *  dimensions have been selected, namely, until all the cells
 *  of the cube are traversed.
 *  <P>
 *  3.Consider, 2 dimension - a and b.
 *  Cube C[a,b] can be traversed from cell[a0,b0] to cell[an,bn]
 *  by cycling through
 *
 *  cell[a0,b0]
 *  cell[a1,b0]
 *  cell[a2,b0]
 *   ......
 *  cell[an,b0]
 *  cell[a0,b1]
 *  cell[a1,b1]
 *   ......
 *  cell[an,b1]
 *   ......
 *  cell[a0,bn]
 *   ......
 *  cell[an,bn]
 *
 */
public class CubeIterator implements ListIterator {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/CubeIterator.java#2 $$Change: 768647 $";

  //---------------------------------------

  /** Cube whose members are traversed or iterated */
  Cube mCube;

  void setCube(Cube pCube) {
    mCube = pCube;
  }

  Cube getCube() {
    return mCube;
  }
  // end setCube getCube

  // ------------------------------

  /** Current position of the iteration, it is a 1-dimensional index
   */
  int mIndex;  // index of the member

  void setIndex(int pIndex) {
    mIndex = pIndex;
  }

  int getIndex() {
    return mIndex;
  }
  // end setIndex getIndex

  //--------------------------------------

  /** cell count */
  int mSize = -1;

  /**
   * The cell count is the product of each dimension's getNumMembers(). Three dimensions of 4, 5
   * and 2 members give 40 cells. Any dimension with zero members gives 0, so hasNext() is false
   * from the start.
   */
  int getSize()
    throws MDException {
    // -1 marks "not yet computed". The count is cached after the first call, so later changes in
    // the cube are not reflected.
    if (mSize == -1) {
      int l = 1;
      int numDims = getCube ().getCubeMetaData()
                              .getNumDimensions();

      for (int i = 0; i < numDims; i++) {
        int numMbrs = getCube ().getDimension (i)
                                    .getNumMembers ();
        l *= numMbrs;
      }
      mSize = l;
    }
    return mSize;
  }
  // end getSize

  //--------------------------------------

  /** Current position of the iteration, it is a n-dimensional index
   */
  MemberIndex[] mMembersIndex = null;

  public void setMembersIndex(MemberIndex[] pMembersIndex) {
    mMembersIndex = pMembersIndex;
  }

  public MemberIndex[] getMembersIndex() {
    return mMembersIndex;
  }
  // end setMembersIndex getMembersIndex

  public MemberIndex[] nextMembersIndex() {
    try {
      Cube cube = getCube ();

      CubeMetaData cubeMetaData = cube.getCubeMetaData();

      int numDims = cubeMetaData.getNumDimensions ();

      // The first step starts every dimension at hierarchy 0, level 0, member 0.
      if (mMembersIndex == null) {
        MemberIndex[] membersIndex = new MemberIndex[numDims];

        for (int i = 0; i < numDims; i++)
          membersIndex[i] = cube.getDimension (i)
                                     .createMemberIndex (0, 0, 0);

        return membersIndex;
      }
      else {
        MemberIndex[] membersIndex = new MemberIndex[numDims];

        DimensionIterator dimensionIterator = null;
        boolean hasTicked = false;
        boolean hasReset = false;

        // This works like an odometer with dimension 0 turning fastest. Each exhausted dimension
        // before the first one that can advance is reset to its first member. That one dimension
        // moves one step, and every later dimension keeps its current member.
        for (int i = 0; i < numDims; i++) {
          Dimension dimension = cube.getDimension(i);

          dimensionIterator = new DimensionIterator (dimension, mMembersIndex[i]);

          if (dimensionIterator.hasNext () && !hasTicked) {
            membersIndex[i] = dimensionIterator.nextMemberIndex ();
            hasTicked = true;
            hasReset = false;
          }
          else if (hasTicked) {
            membersIndex[i] = dimensionIterator.getMemberIndex ();
            hasReset = false;
          }
          else {
            dimensionIterator.reset ();
            membersIndex[i] = dimensionIterator.nextMemberIndex ();
            hasReset = true;
          }
        }

        // hasReset stays true only when the last dimension had to wrap too, that is, when every
        // dimension was exhausted. In that case the current position is returned unchanged.
        if (hasReset)
          membersIndex = mMembersIndex;

        return membersIndex;
      }
    }
    catch (MDException mde) {
      // On any MDException the position becomes null, and the caller's next getCell receives that
      // null.
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // end nextMembersIndex

  public MemberIndex[] previousMembersIndex() {
    try {
      Cube cube = getCube ();

      CubeMetaData cubeMetaData = cube.getCubeMetaData();

      int numDims = cubeMetaData.getNumDimensions ();

      // With no current position there is nothing to step back from.
      if (mMembersIndex == null) {
        return null;
      }
      else {
        MemberIndex[] membersIndex = new MemberIndex[numDims];

        DimensionIterator dimensionIterator = null;
        boolean hasTicked = false;
        boolean hasReset = false;

        // This mirrors nextMembersIndex. Exhausted earlier dimensions wrap to the last member of
        // the last level of their last hierarchy, and the first dimension that can step back moves
        // one step.
        for (int i = 0; i < numDims; i++) {
          Dimension dimension = cube.getDimension(i);

          dimensionIterator = new DimensionIterator (dimension, mMembersIndex[i]);

          if (dimensionIterator.hasPrevious () && !hasTicked) {
            membersIndex[i] = dimensionIterator.previousMemberIndex();
            hasTicked = true;
            hasReset = false;
          }
          else if (hasTicked) {
            membersIndex[i] = dimensionIterator.getMemberIndex ();
            hasReset = false;
          }
          else {
            // wrap around to the last member of the last hierarchy/level
            membersIndex[i] = dimension.createMemberIndex(dimension.getNumHierarchies() - 1,
                                                          dimension.getHierarchy(dimension.getNumHierarchies() - 1)
                                                                   .getNumLevels() - 1,
                                                          dimension.getHierarchy(dimension.getNumHierarchies() - 1)
                                                                   .getLevel(dimension.getHierarchy(dimension.getNumHierarchies() - 1)
                                                                                      .getNumLevels() - 1)
                                                                   .getNumMembers() - 1);
            hasReset = true;
          }
        }

        // When every dimension had to wrap, there is no earlier cell, so null is returned.
        if (hasReset)
          membersIndex = null;

        return membersIndex;
      }
    }
    catch (MDException mde) {
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // end previousMembersIndex

  //-----------------------------------

  public CubeIterator (Cube pCube) {
    // The iterator starts before the first cell, with index -1 and no member position. The first
    // next() returns the cell at (0,0,0) in every dimension.
    setCube (pCube);
    setMembersIndex (null);
    setIndex (-1);
  }
  // end constructor CubeIterator

  //-----------------------------------

  /** @return is there a next cell to be traversed */
  public boolean hasNext () {
    try {
      // Valid cell positions run from 0 to getSize() - 1. An MDException is reported as "no next".
      if ((getIndex () + 1) >= getSize ())
        return false;
      else
        return true;
    }
    catch (MDException mde) {
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
      return false;
    }
  }
  // hasNext

  /** @return is there a previous cell to be traversed */
  public boolean hasPrevious () {
    if ((getIndex () - 1) >= 0)
      return true;
    else
      return false;
  }
  // hasPrevious

  /** @return cell at next index */
  public Cell nextCell ()
  throws NoSuchElementException {
    if (!hasNext ())
      throw new NoSuchElementException ();

    setIndex (nextIndex ());
    // nextMembersIndex() reads the stored position, so the new one is stored only after it has
    // been computed from the old.
    setMembersIndex (nextMembersIndex ());

    try {
      // A failing getCell yields null instead of an exception, so next() may return null.
      return getCube ().getCell (getMembersIndex ());
    }
    catch (MDException mde) {
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // nextCell

  /** @return cell at next index */
  public Object next ()
  throws NoSuchElementException {
    return nextCell ();
  }
  // next

  /** @return index of the next position */
  public int nextIndex () {
    try {
      int s = getSize ();
      // The index is clamped at getSize(). If the size cannot be read, the plain index + 1 is
      // returned.
      if ((this.getIndex () + 1) > s) {
        setIndex (s);
        return s;
      }
    }
    catch (MDException mde) {
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
    }
    return (this.getIndex () + 1);
  }
  // end nextIndex

  /** @return cell at previous index */
  public Cell previousCell ()
  throws NoSuchElementException {
    if (!hasPrevious ())
      throw new NoSuchElementException ();

    setIndex (previousIndex ());
    setMembersIndex (previousMembersIndex ());

    try {
      return getCube ().getCell (getMembersIndex ());
    }
    catch (MDException mde) {
      System.err.println ("cubeIterator: " + mde);
      mde.printStackTrace (System.err);
      return null;
    }
  }
  // previousCell

  /** return cell at previous index */
  public Object previous ()
  throws NoSuchElementException {
    return previousCell ();
  }
  // previous

  /** return index of the previous position */
  public int previousIndex () {
    // The index never drops below -1, the position before the first cell.
    if ((getIndex () - 1) < 0) {
      setIndex (-1);
      return -1;
    }
    else
      return (getIndex () - 1);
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
