package atg.md;

/** Represents the metadata for a single dimension of a multidimensional cube.
 */
public interface DimensionMetaData {
  /**
   * Hierarchy metadata is reachable by position or by name. The no-argument form returns all of
   * it.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/DimensionMetaData.java#2 $$Change: 768647 $";

  /** Retrieves the friendly name of this dimension structure
   */
  public String getDimensionName()
  throws MDException;

  /** Retrieves a specific level hierarchy information
   */
  public HierarchyMetaData getHierarchyMetaData(int lvlIndx)
  throws MDException;

  public HierarchyMetaData getHierarchyMetaData(String pName)
  throws MDException;

  /** Retrieves dimension level hierarchies
   */
  public HierarchyMetaData[] getHierarchyMetaData()
  throws MDException;
}
