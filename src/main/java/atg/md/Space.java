package atg.md;

/**
 * A Space defines the multidimensional boundaries of a Cube.  A Space
 * is nearly completely defined by its meta data.  Each Space reads
 * its meta data and internalizes the associated Dimensions.  A Space
 * can be modified, augmented or reduced by adding or removing
 * Projections.  The Projections are inserted into the Space and
 * persist until they are reduced or removed.  Through the use of
 * Projections successive Dimensions may be added or removed from the
 * Space.  A Space also provides convenient mechanisms for navigating
 * the meta data associated with the Space. In order to obtain a 
 * projection from a Space, the Hierarchy and Level indices 
 * used in the Space must be obtained.
 */
public interface Space {

  /** 
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Space.java#2 $$Change: 768647 $";

  /**
   * Get the name of the Space.
   *
   * @return The name of the Space.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String getName() throws MDException;

  /**
   * Create a new Projection with a specified name.
   *
   * @param pProjectionName - name of the Projection
   * @return A new Projection with a specified name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Projection createProjection(String pProjectionName) throws MDException;

  /**
   * Project a Cube using te specified projection.
   *
   * @param pProjection - Projection to use to created the Cube
   * @return The resulting Cube from the Projection operation. Note the 
   * Cube may be an in-memory or persistent cube.
   * @exception MDException when an error occurs during the fetch operation
   *    
   */
  public Cube project(Projection pProjection) throws MDException;

  /**
   * Close the Space. This implies all resources associated with the 
   * Space are disposed and no other operations can be performed on the
   * Space or any of its members. Any children Member objects of this
   * Space must throw a MDException with the root cause of
   * IllegalAccessException if they are attempted to be used after
   * calling close().
   * 
   * Any call to close() after the first successful call must be ignored.
   *
   * @exception MDException when an error occurs during the fetch operation
   */
  public void close() throws MDException;

  /**
   * Get the meta data associated with the Space.
   *
   * @return The meta data associated with the Space.
   * @exception MDException when an error occurs during the fetch operation
   *    
   */
  public SpaceMetaData getSpaceMetaData() throws MDException;
}
