package atg.md;

/** Represents a multidimensional cube's data in a matrix of cells.
 *  Each cell contains one or more variables that have been computed
 *  for a unique combination of members that make-up a member from
 *  each of the cube's dimensions.
 *  <BR>
 *  Member Identifiers:
 *  <BR>
 *  Each member of a dimension of a cube is identified by a positional offset
 *  identifier called a MemberIndex.  The MemberIndex is a three-tuple of <I>H,
 *  L, O</I> where <I>H</I> corresponds to the zero-based ordinal of the
 *  hierarchy, <I>L</I> corresponds to the zero-based ordinal of the
 *  level and <I>O</I> corresponds to the zero-based ordinal of the member
 *  with the given hierarchy and level.
 *  <BR>
 *  <I>Example:</I>
 *  <BR>
 *  Assume that a Time dimension has two hierarchies named <I>CalendarHier</I>
 *  and <I>FiscalHier</I> where the calendar hierarchy consists of levels
 *  <I>CalYear, CalQuarter, and CalMonth</I> and the fiscal
 *  hierarchy consists of levels <I>FiscalYear, FiscalQuarter, and FiscalMonth</I>.
 *  <PRE>
 *  Identifier  Description
 *  ---------------------------------------------
 *  (0, 0, 0)   Time / CalendarHier / CalendarYear / 1988
 *  (0, 0, 1)   Time / CalendarHier / CalendarYear / 1989
 *  (0, 0, 2)   Time / CalendarHier / CalendarYear / 1990
 *  (0, 1, 0)   Time / CalendarHier / CalendarQuarter / 1988q3
 *  (0, 1, 1)   Time / CalendarHier / CalendarQuarter / 1988q4
 *  (0, 1, 2)   Time / CalendarHier / CalendarQuarter / 1989q1
 *  (0, 2, 0)   Time / CalendarHier / CalendarMonth / Jan-88
 *  (0, 2, 1)   Time / CalendarHier / CalendarMonth / Feb-88
 *  (1, 0, 0)   Time / FiscalHier / FiscalYear / 1989
 *  (1, 0, 1)   Time / FiscalHier / FiscalYear / 1990
 *  (1, 0, 2)   Time / FiscalHier / FiscalYear / 1991
 *  (1, 1, 0)   Time / FiscalHier / FiscalQuarter / 1989q1
 *  (1, 1, 1)   Time / FiscalHier / FiscalQuarter / 1989q2
 *  (1, 2, 0)   Time / FiscalHier / FiscalMonth / Jan-89
 *  </PRE>
 */
public interface Cube {
  /**
   * Every MemberIndex array passed here needs one entry per dimension, in dimension order, so its
   * length is getCubeMetaData().getNumDimensions(). For example, take a cube whose dimensions are
   * Time then Product. The array [(0,2,1), (0,0,3)] selects the cell for Feb-88 in the class
   * example and for member 3 of level 0 of the first Product hierarchy. getVariable(indexes, i)
   * and getVariable(indexes, name) reach one variable of that same cell directly. The variable
   * positions follow getCellMetaData(), as in Cell. getVariableArray instead takes one LevelIndex
   * per dimension, also in dimension order. It returns the values of one variable across the
   * addressed levels as a single Object, whose runtime type depends on the implementation.
   * Dimension lookup by name is case-sensitive. CubeIterator counts the cells as the product of
   * getNumMembers() over all dimensions. Two dimensions with 14 and 5 members give 70 cells.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Cube.java#2 $$Change: 768647 $";

  /** Retrieves this cube's name.
   *  @return String The name of this cube.
   */
  public String getName()
  throws MDException;

  /** Retrieve the cell at the definite offsets given by the pMemberIndexes
   *  parameter.  The parameter consists of the member offsets for each
   *  dimension defined for the cube.  The offsets must always be specified
   *  and must be in the order that the dimensions are defined for the cube.
   *  @param pMemberIndexes An array of member indexes, listed in order
   *                        of their dimensionality in the cube, that
   *                        correspond to a unique cell in the cube.
   *  @return Cell The cell at the junction of the specified indexes.
   */
  public Cell getCell(MemberIndex[] pMemberIndexes)
  throws MDException;

  /** Retrieve a variable of a cell at the definite offsets given by the
   *  pMemberIndexes parameter.  The parameter consists of the member
   *  offsets for each dimension defined for the cube.  The offsets
   *  must always be specified and must be in the order that the
   *  dimensions are defined for the cube.
   *  @param pMemberIndexes An array of member indexes, listed in order
   *                        of their dimensionality in the cube, that
   *                        correspond to a unique cell in the cube.
   *  @param pIndex A zero-based integer indicating which variable
   *                to retreieve.  The order of the variables is as
   *                defined by the cube metadata returned from
   *                getCellMetaData().
   *  @return Object the value of the variable.
   */
  public Object getVariable(MemberIndex[] pMemberIndexes, int pIndex)
  throws MDException;

  /** Retrieve a variable of cell at the definite offsets given by the
   *  pMemberIndexes parameter.  The parameter consists of the member
   *  offsets for each dimension defined for the cube.  The offsets
   *  must always be specified and must be in the order that the
   *  dimensions are defined for the cube.
   *  @param pMemberIndexes An array of member indexes, listed in order
   *                        of their dimensionality in the cube, that
   *                        correspond to a unique cell in the cube.
   *  @param pName The name of the variable to retreieve.
   *  @return Object the value of the variable.
   */
  public Object getVariable(MemberIndex[] pMemberIndexes, String pName)
  throws MDException;

  /** Retrieve the Dimension at the definite dimensional offset given
   *  by the pIndex parameter.
   *  @param pIndex A zero-based integer indicating which dimension to retrieve.
   *                The order of the dimensions is as defined by the cube
   *                metadata returned from getCubeMetaData().
   *  @return Dimension The dimension that corresponds to the passed index.
   */
  public Dimension getDimension(int pIndex)
  throws MDException;

  /** Retrieve the Dimension with the specified name.
   *  @param pName The name (case-sensitive) of the Dimension to retrieve.
   *  @return Dimension The dimension that corresponds to the passed name.
   */
  public Dimension getDimension(String pName)
  throws MDException;

  /** Retrieves an array of variables for a cell in the cube.
   *  @param pLevelIndexes An array of level indexes, listed in order
   *                       of their dimensionality in the cube, that
   *                       correspond to a level offset setting.
   *  @param pIndex A zero-based integer indicating which variable to retreieve.
   *                The order of the dimensions is as defined by the cube
   *                metadata returned from getCubeMetaData().
   *  @return Object An array of variables for a cell in the cube.
   */
  public Object getVariableArray(LevelIndex[] pLevelIndexes, int pIndex)
  throws MDException;

  /** Retrieves an array of variables for a cell in the cube.
   *  @param pLevelIndexes An array of level indexes, listed in order
   *                       of their dimensionality in the cube, that
   *                       correspond to a level offset setting.
   *  @param pName The name of the variable to retreieve.
   *  @return Object An array of variables for a cell in the cube.
   */
  public Object getVariableArray(LevelIndex[] pLevelIndexes, String pName)
  throws MDException;

  /** @return CubeMetaData The meta data associated with this cube.
   */
  public CubeMetaData getCubeMetaData()
  throws MDException;
}
