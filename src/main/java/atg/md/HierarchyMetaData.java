package atg.md;

/**
 * A HierarchyMetaData is an object that encapsulates meta data for Hierarchies and associated 
 * Levels. A Hierarchy is a ordered collection of Levels along a 
 * Dimension. For example, a Time Hierarchy may consist of a Day, Month, 
 * and Year Levels. HierarchyMetaData objects are intended to be 
 * shared among instances of Hierarchy and LevelMetaData objects are 
 * intended be shared among instances of Level. 
 */
public interface HierarchyMetaData {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/HierarchyMetaData.java#2 $$Change: 768647 $";

  /**
   * Get the name of this Hierarchy: usually a string property expression 
   * used to access the Hierarchy.
   *
   * @return Hierarchy name
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String getName() throws MDException;

  /**
   * Get the Level meta data for a specified Level index in the Hierarchy.
   *
   * @param pIndex - index of the specified Level
   * @return Level meta data specified by pIndex.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public LevelMetaData getLevelMetaData(int pIndex) throws MDException;

  /**
   * Get the Level meta data by a specified Level name.
   *
   * @param pName - name of the specified Level
   * @return Level meta data specified by pName.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public LevelMetaData getLevelMetaData(String pName) throws MDException;

  /**
   * Get the LevelMetaData objects for this HierarcyMetaData. The array is an 
   * index order, e.g., <code>HierarchyMetaData.getLevelMetaData()[1]</code>
   * is the same as <code>HierarchyMetaData.getLevelMetaData(1)</code>
   *
   * @return A sequential array of Level meta data objects
   * @exception MDException when an error occurs during the fetch operation.
   */
  public LevelMetaData[] getLevelMetaData() throws MDException;
}
