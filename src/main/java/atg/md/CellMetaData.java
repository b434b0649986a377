package atg.md;

/** Describes the metadata for a single cell, of multiple variables, of a cube.
 */
public interface CellMetaData {
  /**
   * The index and name lookups describe the same variables. The no-argument form returns one entry
   * per variable, and an empty array for a cell with none, as in Cubes.EMPTY_CELL.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/CellMetaData.java#2 $$Change: 768647 $";

  /**
   * @return the number of variables in the cell
   */
  public int getNumVariables() throws MDException;

  /**
   * Gets the variable metadata corresponding to the variable index to be retrieved
   * @param pVarIndx the index of the variable whose metadata needes to be retrieved.
   *        The order of the variables is as defined in a Cube.
   * @return VariableMetaData corresponding to pVarIndx
   */
  public VariableMetaData getVariableMetaData(int pVarIndx) throws MDException;

  /**
   * Gets the variable metadata corresponding to the variable Name to be retrieved
   * @param pVariableName the name of the variable whose metadata needes to be retrieved.
   * @return VariableMetaData corresponding to pVariableName
   */
  public VariableMetaData getVariableMetaData(String pVariableName) throws MDException;

  /**
   * @return an array of metadata, one for each of the cell's variables.
   */
  public VariableMetaData[] getVariableMetaData() throws MDException;

}
