package atg.remote.assetmanager.selector.model;

/**
 * This bean represents a context for the asset selector
 */
public class AssetSelectorContext {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorContext.java#2 $$Change: 768697 $";
    
    //-------------------------------------
    // member variables
    
    /**
     * Id of the context item
     */
    private String mContextId;
    
    /**
     * Type of context to constrain on
     */
    private String mType;
    
    /**
     * Id of the site for this context
     */
    private String mSiteId;
    //-------------------------------------
    // properties
    
    
    /**
     * @return the contextId
     */
    public String getContextId() {
        return mContextId;
    }
    /**
     * @param pContextId the contextId to set
     */
    public void setContextId(String pContextId) {
        mContextId = pContextId;
    }
    /**
     * @return the type
     */
    public String getType() {
        return mType;
    }
    /**
     * @param pType the type to set
     */
    public void setType(String pType) {
        mType = pType;
    }
  
    /**
     * @return Returns the mSiteId.
     */
    public String getSiteId() {
        // Null unless it was set. The default constructor leaves all three fields null.
        return mSiteId;
    }

    /**
     * @param siteId The mSiteId to set.
     */
    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }
    
    
    //-------------------------------------
    // constructors
    
    /**
     * Default constructor for bean instantiation
     */
    public AssetSelectorContext() {
        
    }
    
    /**
     * Populated bean constructor
     * @param pType the context type
     * @param pContextId the context id
     * @param pSiteId the site id
     */
    public AssetSelectorContext(String pType, String pContextId, String pSiteId) {
        // Parameters arrive as type, contextId, siteId, which is not the field order. Passing the
        // id first would silently swap type and id.
        mContextId = pContextId;
        mType = pType;
        mSiteId = pSiteId;
    }
    
    
}
