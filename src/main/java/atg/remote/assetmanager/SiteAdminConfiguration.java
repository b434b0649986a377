package atg.remote.assetmanager;

import atg.remote.assetmanager.configuration.AssetManagerConfiguration;

// --------------------------------------------------------------------
/**
 * This class holds configuration properties for AssetManager/SiteAdmin
 * integration.
 * 
 * The following preferences are defined --
 * <ul>
 *  <li>advancedValidation
 *  <br/>
 *  A true/false value that indicates whether Site Admin will perform
 *  <ul>
 *    <li>template/workspace checking for site deletes</li>
 *    <li>draft/workspace checking for site group status updates</li> 
 *    <li>site definition/workspace and site main line checking for site name updates</li>
 *    <li>site definition/workspace and site main line checking for site template updates</li>
 *  </ul>
 *  when updating and deleting items using SiteManager. The AssetManager UI will
 *  refer to this preference to determine whether it should display site 
 *  specific error messages/warnings in the SiteEditor.
 * </ul> 
 *  <br/>
 *   
 */
// --------------------------------------------------------------------
public class SiteAdminConfiguration extends AssetManagerConfiguration {
    public static final String CLASS_VERSION =
            "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/assetmanager/SiteAdminConfiguration.java#2 $$Change: 768819 $";


    //---------------------------------------- 
    /**
     * This attribute indicates whether cross workspace checking should be enabled
     * when the SiteAtomicService is used by SiteAdmin.
     * These checks include:<br>
     * <br>
     * - template/workspace checking for site deletes<br>
     * - draft/workspace checking for site group status updates<br>
     * - site definition/workspace and site main line checking for site name updates<br>
     * - site definition/workspace and site main line checking for site template updates<br>
     **/
     private boolean mAdvancedValidation = false;
     
    /**
     * Leaves advancedValidation at its default of false, so the cross workspace checks listed
     * above stay off until the property is set.
     */
    public SiteAdminConfiguration() {
    }
    
    /**
      * Sets the advancedValidation attribute.
      * @param pAdvancedValidation a <code>boolean</code> value
      */
    public void setAdvancedValidation(boolean pAdvancedValidation) {
    	// Passing true turns on the workspace and main line checks described in the class comment,
    	// and the AssetManager UI then shows site-specific errors and warnings in the SiteEditor.
    	mAdvancedValidation=pAdvancedValidation;
    }

    // -------------------------------------
     /**
      * Returns the advancedValidation attribute which indicates whether cross workspace checking should be 
      * enabled when SiteAtomicService is used by SiteAdmin.
      *
      * @return the advancedValidation attribute
      **/ 
    public boolean isAdvancedValidation() {
    	// Returns false unless setAdvancedValidation(true) has been called on this instance.
    	return mAdvancedValidation;
    }

   
}
