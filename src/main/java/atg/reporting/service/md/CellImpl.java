/*
 * Holds one cube cell as an array of variable values whose positions match the cell metadata, plus
 * a nested MetaData class that describes those variables. CubeImpl builds one MetaData per cube
 * and shares it among all its cells. A lookup by name finds the variable's position in the
 * metadata and reads the value at the same position.
 */
package atg.reporting.service.md;

import atg.md.Cell;
import atg.md.CellMetaData;
import atg.md.MDException;
import atg.md.VariableMetaData;

/** A cell of a cube of the relational multidimensional service: the values of its variables. */
public class CellImpl implements Cell {

  CellMetaData mCellMetaData;
  /**
   * Index i holds the value of the variable at index i of mCellMetaData; all entries are null when
   * the cube has no rows for the cell.
   */
  Object[] mVariables;

  public CellImpl(CellMetaData pCellMetaData, Object[] pVariables) {
    mCellMetaData = pCellMetaData;
    mVariables = pVariables;
  }

  public Object getVariable(int pVarIndx) throws MDException {
    if (pVarIndx < 0 || pVarIndx >= mVariables.length)
      throw new MDException("Invalid index specified: " + pVarIndx);
    return mVariables[pVarIndx];
  }

  public Object getVariable(String pVariableName) throws MDException {
    VariableMetaData[] vars = mCellMetaData.getVariableMetaData();
    for (int i = 0; i < vars.length; i++) {
      // Exact name match by linear scan; the first variable with that name wins.
      if (vars[i].getVariableName().equals(pVariableName))
        return mVariables[i];
    }
    throw new MDException("Invalid name specified: " + pVariableName);
  }

  /**
   * Returns a copy, so changing the returned array leaves the cell unchanged.
   */
  public Object[] getVariables() throws MDException { return mVariables.clone(); }

  public CellMetaData getCellMetaData() throws MDException { return mCellMetaData; }

  public String toString() { return java.util.Arrays.asList(mVariables).toString(); }

  /** The variables of a cube's cells. */
  static class MetaData implements CellMetaData {
    VariableMetaData[] mVariableMetaData;

    MetaData(VariableMetaData[] pVariableMetaData) {
      mVariableMetaData = pVariableMetaData;
    }

    public int getNumVariables() throws MDException { return mVariableMetaData.length; }

    public VariableMetaData getVariableMetaData(int pVarIndx) throws MDException {
      if (pVarIndx < 0 || pVarIndx >= mVariableMetaData.length)
        throw new MDException("Invalid index specified: " + pVarIndx);
      return mVariableMetaData[pVarIndx];
    }

    public VariableMetaData getVariableMetaData(String pVariableName) throws MDException {
      for (int i = 0; i < mVariableMetaData.length; i++) {
        if (mVariableMetaData[i].getVariableName().equals(pVariableName))
          return mVariableMetaData[i];
      }
      throw new MDException("Invalid name specified: " + pVariableName);
    }

    /**
     * Returns the internal array itself, unlike the cell's getVariables.
     */
    public VariableMetaData[] getVariableMetaData() throws MDException { return mVariableMetaData; }
  }
}
