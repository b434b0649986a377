package atg.search.adapter.content;

/**
 * <p>
 * Represents information known about a particular configuration of a content item "source".
 */
public interface ConfigurationStatus {
    /**
     * Read together with ContentItemSource.getSimpleStatus: empty error and info arrays say
     * nothing either way about whether the source is configured correctly.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ConfigurationStatus.java#2 $$Change: 768669 $";
    
    //-------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------
    
    /**
     * <p>
     * Returns a string array of the errors that occur with this configuration.
     * 
     * @return an array of the content item source's error strings
     */
    public String[] getErrors();
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns a string array of the information that exists about this configuration.
     * 
     * @return an array of the content item source's info strings
     */
    public String[] getInfos();
}
