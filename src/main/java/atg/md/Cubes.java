/*
 * Provides a shared empty Cell. Its variable array and metadata report zero variables, and every
 * lookup by index or name throws MDException, so callers get a consistent empty value rather than
 * null.
 */
package atg.md;

/** Utility and default objects for Cubes
 */
public class Cubes {

  /**
   * Private, so the class cannot be instantiated from outside; it serves only as a holder for
   * static members.
   */
  private Cubes() 
  {
  }
  
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Cubes.java#2 $$Change: 768647 $";

  public static final Cell EMPTY_CELL = new Cell() {
    /** CVS version */
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Cubes.java#2 $$Change: 768647 $";

    // Reports zero variables, so any index or name is out of range and throws MDException,
    // matching the cell's own getVariable methods.
    CellMetaData mCellMetaData = new CellMetaData() {
        public int getNumVariables() throws MDException {
          return 0;
        }

        public VariableMetaData getVariableMetaData(int pVarIndx) throws MDException {
          throw new MDException("Invalid index specified: " + pVarIndx);
        }

        public VariableMetaData getVariableMetaData(String pVariableName) throws MDException {
          throw new MDException("Invalid name specified: " + pVariableName);
        }

        public VariableMetaData[] getVariableMetaData() throws MDException {
          return new VariableMetaData[0];
        }
    };

    public Object getVariable(int pVarIndx) throws MDException {
      throw new MDException("Invalid index specified: " + pVarIndx);
    }

    public Object getVariable(String pVariableName) throws MDException {
      throw new MDException("Invalid name specified: " + pVariableName);
    }

    public Object[] getVariables() throws MDException {
      return new Object[0];
    }

    public CellMetaData getCellMetaData() throws MDException {
      return mCellMetaData;
    }

    // Identity equality means only this one instance equals EMPTY_CELL.
    public boolean equals(Object pObject) {
      return (this == pObject);
    }

    // A constant hash stays consistent with identity equality.
    public int hashCode() {
      return 0;
    }
  };
}
