package atg.md;

/** Represents a single cell, of multiple variables, of a cube at the
 *  junction of a number of members (one per dimension).
 */
public interface Cell {
  /**
   * A variable is reached either by zero-based position, in the order given by getCellMetaData(),
   * or by name. getVariables() returns the values in that same positional order.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Cell.java#2 $$Change: 768647 $";

  /** Retrieves the value of the i'th variable.
   *  @param pVarIndx A zero-based integer indicating which variable to retreieve.
   *                  The order of the variables is as defined by the cube metadata
   *                  returned from getCellMetaData().
   *  @return Object A value for the variable.
   */
  public Object getVariable(int pVarIndx) throws MDException;

  /** Retrieve the value of a named variable.
   *  @param pVariableName The name of the variable to retrieve.
   *  @return Object A value for the variable.
   */
  public Object getVariable(String pVariableName) throws MDException;

  /** Retrieves an array of values, one for each of the cell's variables.
   *  @return Object[] An array of values for each variable.
   */
  public Object[] getVariables() throws MDException;

  /** @return The CellMetaData object specifying all of the variables
   *          that are present in the cell.
   */
  public CellMetaData getCellMetaData() throws MDException;
}
