package atg.remote.multisite.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.MultiBundleFormatter;
import atg.multisite.ProfileRealmManager;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl;
import atg.remote.multisite.service.SiteAdminUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

/**
 * Asset editor property service for the synthesized property representing the profile realm that a site with certain 
 * profile type repository, belongs to.
 * It determines the right site realm by looking it up through the profile realm manager and displays the default
 * realm in case the site does not belong to a specific realm.
 * When the value is updated, it will update the corresponding site-realm mapping. 
 *
 */

public class SiteRealmPropertyService extends RepositoryAssetSynthPropertyServiceImpl {


    /**
     * Class version
     */
    public static String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/editor/service/SiteRealmPropertyService.java#2 $$Change: 791340 $";

    /**
     * The stored property holding the realm's id; the editor shows the synthesized "realm"
     * property, and updates are redirected to this one.
     */
    public static final String SITE_REALM_PROPERTY_NAME = "realmId";
    public static final String SITE_REALM_FAKE_NAME = "realm";

    /** The formatter. */
    private MultiBundleFormatter mFormatter;
    private ProfileRealmManager mProfileRealmManager;

    /**
     * Gets the formatter.
     * 
     * @return the formatter
     */
    public MultiBundleFormatter getFormatter() {
        return mFormatter;
    }

    /**
     * Sets the formatter to be used to look up validation messages.
     * 
     * @param pFormatter the formatter
     */
    public void setFormatter(MultiBundleFormatter pFormatter) {
        mFormatter = pFormatter;
    }
    
    
    /**
     * @return the profileRealmManager
     */
    public ProfileRealmManager getProfileRealmManager() {
        return mProfileRealmManager;
    }

    /**
     * @param pProfileRealmManager the profileRealmManager to set
     */
    public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) {
        mProfileRealmManager = pProfileRealmManager;
    }
    
    /* (non-Javadoc)
     * Overriden to check if there is a valid realm value in case the site does not have a realm (is not in a realm site group)
     * 
     * @see atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl#createPropertyState(atg.remote.assetmanager.editor.service.AssetEditorInfo, atg.beans.DynamicPropertyDescriptor, atg.web.viewmapping.MappedPropertyView)
     */
    @Override
    public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pDesc,
            MappedPropertyView pPropertyView) {
        PropertyState propState = super.createPropertyState(pEditorInfo, pDesc, pPropertyView);
        //its a site without a profile realm, or which realm is invalid 
        if (propState.getValue() == null) {
            // A null value means no realm could be resolved. It is reported as a warning, so the
            // editor still opens with the property empty.
            pEditorInfo.getAssetService().addWarning(
                    getFormatter().format("SiteRepository.siteConfiguration.realmId.invalidRealmError", ServletUtil.getCurrentRequest()));    
        } 
        return propState;
    }
    
    protected Object retrievePropertyValue(RepositoryItem pItem, String pPropertyName,
            DynamicPropertyDescriptor pDesc, PropertyDescriptorState pDescriptorState)
                    throws RepositoryException {
        final String realmId = (String) pItem.getPropertyValue(SITE_REALM_PROPERTY_NAME);
        RepositoryItem realm = mProfileRealmManager.getRealmForSite(pItem.getRepositoryId());
        // The default realm is shown only when the site has neither a mapping nor a stored
        // realmId. A stored id the manager cannot resolve yields null, which triggers the warning
        // in createPropertyState.
        if (realm == null && realmId == null) {
            realm = SiteAdminUtils.getDefaultRealm();
        }
        return realm;
    }

    
    protected boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo, RepositoryItem pItem, PropertyUpdate pUpdate)
    {
        Object oldValue = pItem.getPropertyValue(SITE_REALM_PROPERTY_NAME);
        //the new value arrives as a URI; compare by its id
        String newValue = SiteAdminUtils.getIdFromUri(pUpdate.getPropertyValue().toString()); 
        // A null stored id counts as the default realm. Picking the default realm for a site with
        // no realmId is therefore not a modification, while picking any other id is.
        return oldValue == null ? !SiteAdminUtils.getDefalutRealmId().equals(newValue) 
                                : !oldValue.equals(newValue);
    }    
    
    /* (non-Javadoc)
     * Converts the value to a profile realm, or null if it is not a known realm
     * 
     * @see atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl#convertValue(java.lang.Object, java.lang.Class)
     */
    @Override
    protected Object convertValue(Object pValue, @SuppressWarnings("rawtypes") Class pClass)
    throws IllegalArgumentException
    {
        //the default profile realm is managed in its own way, it's not necessary to perform any changes.
        if (SiteAdminUtils.isDefaulProfileRealm(pValue)) {
            // The default realm is returned as is, without asking the realm manager.
            return SiteAdminUtils.getDefaultRealm();
        } 
        //even though the right realm is assigned in the dropdown, we might whant to prevent modifications of
        //this property to any repository item that is not a profile realm repository item
        if (mProfileRealmManager.getRealm(SiteAdminUtils.getIdFromUri(pValue.toString())) == null) {
            return null;
        }
        return super.convertValue(pValue, pClass);
    }


    /** {@inheritDoc}
     * Overriding the original method so that the name of this property is the "realmId" for updating.
     */
    @Override
    protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo, MutableRepositoryItem pItem, PropertyUpdate pUpdate)
    {
        if (SiteAdminUtils.isDefaulProfileRealm(pUpdate.getPropertyValue())) {
            // Choosing the default realm is stored as a null realmId. The property is renamed
            // first so the base update writes the stored property directly.
            pUpdate.setPropertyName(SITE_REALM_PROPERTY_NAME);
            pUpdate.setPropertyValue(null);
            super.applyItemPropertyUpdate(pEditorInfo, pItem, pUpdate);
            return;
        }
        
        RepositoryItem realm = mProfileRealmManager.getRealm(SiteAdminUtils.getIdFromUri(pUpdate.getPropertyValue().toString()));
        // An unknown realm adds an editor error against "realm", and the item is left unmodified.
        if (realm == null) {
            pEditorInfo.getAssetService().addError(
                    "realm", 
                    getFormatter().format("SiteRepository.siteConfiguration.realmId.editorError", ServletUtil.getCurrentRequest()));
            return;
        }
       
        super.applyItemPropertyUpdate(pEditorInfo, pItem, pUpdate);
        
    }

    /**
     * Updating the site by property["realmId"], not by property["realm"]
     */
    @Override
    protected void performActualItemPropertyUpdate(MutableRepositoryItem pItem, String pPropertyName, Object pNewValue) {
        // Writes the realm's id, not the item, into realmId; a null value clears the mapping.
        super.performActualItemPropertyUpdate(pItem, SITE_REALM_PROPERTY_NAME, 
                                              pNewValue != null ? ((RepositoryItem)pNewValue).getRepositoryId() : null);
    }
}
