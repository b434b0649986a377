package atg.search.adapter.content;

import atg.search.adapter.exception.AdapterException;
import atg.search.adapter.loader.AcquireSession;

import java.util.Locale;

/**
 * <p>
 * Represents a source of content that may be indexed as part of ATG Search.
 * <p>
 * This interface is used to localize all of the business rules pertaining to:
 * <ul>
 * <li>the configuration of content items (e.g. which items to index)
 * <li>acquisition of the relevant content items
 * <li>and the metadata associated with the items to be indexed.
 * </ul>
 */
public interface ContentItemSource {
    /**
     * beginAcquire only starts an acquisition. True means it began, not that it finished. False
     * covers both errors and a source that is not configured for acquisition, and an
     * AdapterException may also be thrown. cancelAcquire returns false when an error occurs or
     * nothing is running. Extended status is reliable only after an acquisition completes without
     * errors.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ContentItemSource.java#2 $$Change: 768669 $";
    
    //-------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------
    
    /**
     * <p>
     * Returns the essential status via getInfos() and getErrors(). If no
     * errors exist, and the result of getInfos() is an empty list, the
     * question of whether or not the source is configured correctly is out
     * of scope.
     */
    public ConfigurationStatus getSimpleStatus(Locale pLocale);
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns detailed information about the configuration of the source.
     * <p>
     * @param pCallback          is a call-back for invocation with a configuration
     *                           status after the detail inspection of the configuration
     *                           completes. The content or nature of the detailed inspection
     *                           of the source is out of scope for this interface. It
     *                           must be performed reliably and produce a useful result
     *                           only after the source has been acquired without errors.
     */
    public void getExtendedStatus(StatusCallback pCallback, Locale pLocale);
    
    //-------------------------------------
    
    /**
     * <p>
     * Asynchronously begins an acquisition of the content source using the given
     * session object for feedback.
     * <p>
     * @return true if the acquire process begins successfully, false if there is
     *              error or the source is not configured for this operation
     */
    public boolean beginAcquire(AcquireSession pSession)
        throws AdapterException;
    
    //-------------------------------------
    
    /**
     * <p>
     * Cancels a running acquisition.
     * <p>
     * @return true if the acquisition is canceled.  False if an error occurs or if
     *              an acquisition is not in progress.
     */
    public boolean cancelAcquire();
    
    //-------------------------------------------------------------------------
    // call-back interfaces
    //-------------------------------------------------------------------------
    
    /**
     * <p>
     * Call-back used to report configuration status.
     */
    public interface StatusCallback {
        /**
         * Sources call reportStatus optionally and may never call it, so callers of
         * getExtendedStatus must not block waiting for this callback.
         */
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ContentItemSource.java#2 $$Change: 768669 $";
        
        //-------------------------------------------------------------------------
        // methods
        //-------------------------------------------------------------------------
        
        /**
         * <p>
         * After inspection of a configuration is completed, a source implementation
         * OPTIONALLY responds by invoking this callback with detailed information.
         */
        public void reportStatus(ConfigurationStatus pResult);
    }
}
