package atg.md;

/** Represents the metadata for a multidimensional cube.
 */
public interface CubeMetaData {
  /**
   * getNumDimensions() fixes the length of every MemberIndex or LevelIndex array passed to a Cube.
   * Dimension metadata is reachable by position or by name.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/CubeMetaData.java#2 $$Change: 768647 $";

  /** Retrieves number of dimensions the cube has
   */
  public int getNumDimensions()
  throws MDException;

  public DimensionMetaData getDimensionMetaData(int pIndex)
  throws MDException;

  public DimensionMetaData getDimensionMetaData(String pName)
  throws MDException;

  public DimensionMetaData[] getDimensionMetaData()
  throws MDException;

  public CellMetaData getCellMetaData()
  throws MDException;
}
