package atg.commerce.csr.returns;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;

/**
 *  This copier is the default implementation for Copier.
 *
 */
public class GenericCopier
  extends GenericService
  implements Copier
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/GenericCopier.java#2 $$Change: 791340 $";


    //------------------------------------------------------------------------
    //--------------------- PROPERTIES ---------------------------------------
    //------------------------------------------------------------------------


  //------------------------------------
  // property: includedProperties
  String[] mIncludedProperties;
  /**
   * Set the IncludedProperties property.
   * @param pIncludedProperties a String array.
   */
  public void setIncludedProperties(String[] pIncludedProperties) {
    // The array is stored as given. Properties are copied in its order.
    mIncludedProperties = pIncludedProperties;
  }
  /**
   * Return includedProperties property.
   * @return includedProperties property.
   */
  public String[] getIncludedProperties() {
    return mIncludedProperties;
  }

  //------------------------------------------------------------------------
  //--------------------- METHODS ------------------------------------------
  //------------------------------------------------------------------------

  //------------------------------------------------------------------------
  /**
   * Creates destination object based upon the object type.
   *@param pObjectType The object type of the object to create.
   *@return null.
   * @exception CopierException
   */
  public Object createDestination( String pObjectType )
          throws CopierException
  {
    // This implementation never creates an object and always returns null.
    return null;
  }

  //------------------------------------------------------------------------
  /** Common copy method. This method is used to copy properties from the
   * source object to the destination object based upon property inclusion
   * by the user.  Use CopierManager to register a Copier instance for
   * any properties that are to be included.
   *@param pSrcObject Source object to copy from.
   *@param pDestinationObject Destination object to copy to.
   *@return A fully copied object.
   * @exception CopierException
   * @see CopierManager
   */
  public Object copy(Object pSrcObject, Object pDestinationObject)
          throws CopierException
  {
    // If either side is null, the result is null rather than the destination, so callers must
    // check the returned value.
    if ((pSrcObject == null) || (pDestinationObject == null))
      return null;

    if (getIncludedProperties() == null) {
      return pDestinationObject;
    }

    // An empty list copies nothing and hands back the destination unchanged.
    if ((getIncludedProperties() == null) || (getIncludedProperties().length <= 0)) {
      return pDestinationObject;
    }
    // copy the properties listed in the includedProperties array.
    for (int i=0; i<getIncludedProperties().length; i++) {
      try {
        // Each name is resolved through DynamicBeans on both objects, so the same property name
        // must exist on source and destination.
        Object value = DynamicBeans.getPropertyValue(pSrcObject, getIncludedProperties()[i]);
        DynamicBeans.setPropertyValue(pDestinationObject, getIncludedProperties()[i], value);
      }
      catch (PropertyNotFoundException pnfe)
      {
        // A missing property is logged and skipped while the rest are still copied, so the result
        // may be only partly copied.
        if (isLoggingError()) {
          logError(pnfe);
        }
      }
    }

    // Returns the same destination instance that was passed in.
    return pDestinationObject;
  }

} // end of GenericCopier class
