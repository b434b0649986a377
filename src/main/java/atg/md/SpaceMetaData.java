package atg.md;

import java.util.Iterator;

/**
 * A SpaceMetaData is an object that encapsulates meta data for a Space 
 * object. A Space is a logical collection of Cubes, Dimensions, 
 * Projections, and Relationships. 
 * <p>
 * SpaceMetaData objects encapsulate SpaceAttributes that are 
 * common to all Space meta data.
 */
public interface SpaceMetaData {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/SpaceMetaData.java#2 $$Change: 768647 $";

  /**
   * Get the value of a SpaceAttribute using a specified name.
   *
   * @param pIndex - name of SpaceAttribute
   * @return Value of the SpaceAttribute with the specified name
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Object getAttributeValue(String pIndex) throws MDException;

  /**
   * Get an iterator over all of the SpaceAttribute names.
   *
   * @return an iterator over all of the SpaceAttribute names.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Iterator getAttributeNames() throws MDException;

  /**
   * Get an iterator over all of the SpaceAttributes.
   *
   * @return An iterator over all of the SpaceAttributes.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Iterator getAttributes() throws MDException;

  /**
   * Get the Dimension meta data.
   *
   * @return Dimension meta data
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Cube getDimensions() throws MDException;

  /**
   * Get the variable meta data.
   *
   * @return Variable meta data
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Cube getVariables() throws MDException;
}
