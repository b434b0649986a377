package atg.web.messaging;

/**
 * This class contains details about a property which failed validation.
 *
 */
public class PropertyMessageDetail extends MessageDetail {
    
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/web/messaging/PropertyMessageDetail.java#2 $$Change: 768666 $";

    //-------------------------------------
    // property propertyName
    //-------------------------------------
    private String mPropertyName = null;
    
    /**
     * @return Value of the propertyName
     */
    public String getPropertyName() { 
        return mPropertyName; 
    }
	
  /**
   * @param pPropertyName Value to set for the propertyName
   */
    public void setPropertyName(String pPropertyName) {
        // Set by MessageTools.createDetailForException only when a DropletFormException has a
        // non-null property path. The name comes from the same exception.
        mPropertyName = pPropertyName;
    }

    //-------------------------------------
    // property propertyPath
    //-------------------------------------
    private String mPropertyPath = null;
    
    /**
     * @return Value of the propertyPath
     */
    public String getPropertyPath() { 
        return mPropertyPath; 
    }
	
  /**
   * @param pPropertyPath Value to set for the propertyPath
   */
    public void setPropertyPath(String pPropertyPath) {
        mPropertyPath = pPropertyPath;
    }
}
