package atg.reporting.service.md;

import atg.md.Cube;
import atg.md.MDException;
import atg.md.SpaceMetaData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Metadata for a space: dimensions, variables and a map of named attribute values.
 */
public class SpaceMetaDataImpl implements SpaceMetaData {
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/SpaceMetaDataImpl.java#2 $$Change: 768666 $";

  /**
   * Method to set the mAttributeMap property
   * @param   Map
   */
  void
  setAttributeMap(Map pAttributeMap)
  {
    mAttributeMap = pAttributeMap;
  }
  /**
   * Map containing the attributes and their values
   */
  Map mAttributeMap = new HashMap();

  /**
   * Method to get the mAttributeMap property
   * @return  Map
   */
  Map
  getAttributeMap()
  {
    return mAttributeMap;
  }

  /**
   * Method to set the mDimensions property
   * @param   Cube
   */
  void
  setDimensions(Cube pDimensions)
  {
    mDimensions = pDimensions;
  }
  /**
   * Cube representing the fixed-level space
   */
  Cube mDimensions;

  /**
   * Method to get the mDimensions property
   * @return  Cube
   */
  public Cube
  getDimensions()
  {
    return mDimensions;
  }

  /**
   * Method to set the mVariables property
   * @param   Cube
   */
  public void
  setVariables(Cube pVariables)
  {
    mVariables = pVariables;
  }
  /**
   * Cube containing the variables that make up the fixed level space
   */
  Cube mVariables;

  /**
   * Method to get the mVariables property
   * @return  Cube
   */
  public Cube
  getVariables()
  {
    return mVariables;
  }

  /**
   * Constructor
   * @param pDimensions Cube containing the fixed level space
   * @param pVariables Cube containing space that defines the variables
   * @param pAttributes Map containing the attributes of the cell data
   */
  public
  SpaceMetaDataImpl(Cube pDimensions, Cube pVariables, Map pAttributes)
  {
    setDimensions(pDimensions);
    setVariables(pVariables);
    // A null map keeps the empty default. A non-null map is stored by reference, not copied, so
    // setAttributeValue writes into the caller's map.
    if (pAttributes != null)
      setAttributeMap(pAttributes);
  }

    public Object
    getAttributeValue(String pAttributeName) throws MDException {
        // Returns null both for an unknown name and for a name mapped to null.
        return getAttributeMap().get(pAttributeName);
    }

    void
    setAttributeValue(String pAttributeName, Object pValue) throws MDException {
        getAttributeMap().put(pAttributeName, pValue);
    }

    /**
       * Get an iterator of the names of the attributes that have values associated with them
       * @return  Iterator containing the names of the attributes with values
       */
    public Iterator
    getAttributeNames() throws MDException {
        // These iterators are live views over the map; changing the map while iterating may throw
        // ConcurrentModificationException.
        return getAttributeMap().keySet().iterator();
    }

    /**
     * Returns an iterator of the attributes for this space meta data
     */
    public Iterator
    getAttributes() throws MDException {
      return getAttributeMap().entrySet().iterator();
    }

}
