package atg.remote.userprofiling.editor.service.views;

import atg.beans.PropertyNotFoundException;
import atg.core.i18n.MultiBundleFormatter;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetService;
import atg.remote.assetmanager.editor.service.RepositoryAssetViewServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.remote.userprofiling.editor.service.ProfileRepositoryHelper;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.userprofiling.PasswordChangeException;
import atg.userprofiling.ProfileTools;

/**
 * This class handle the general view changes to a user. The view currently has
 * the login and password fields. The password is changed through the
 * {@link ProfileTools}.
 *
 */
public class UserGeneralViewService extends RepositoryAssetViewServiceImpl {

    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/views/UserGeneralViewService.java#2 $$Change: 791340 $";

    /**
     * This message key is reported as is when no formatter is configured.
     */
    private static final String LOGIN_CHANGE_NEEDS_PASSWORD_ERROR = "userGeneralTab.error.loginChangeNeedsPassword";

    //-------------------------------------
    // property: profileTools
    private ProfileTools mProfileTools;
 
    /**
     * Get the ProfileTools instance.
     * @return the ProfileTools.
     */
    public ProfileTools getProfileTools() {
        return mProfileTools;
    }

    /**
     * Set the ProfileTools instance.
     * @param pProfileTools set the ProfileTools.
     */
    public void setProfileTools(ProfileTools pProfileTools) {
        mProfileTools = pProfileTools;
    }
    
    //-------------------------------------
    // property: formatter
    private MultiBundleFormatter mFormatter;

    /**
     * Get value of property formatter.
     */
    public MultiBundleFormatter getFormatter() {
        return mFormatter;
    }

    /**
     * Set value of property formatter.
     */
    public void setFormatter(MultiBundleFormatter pFormatter) {
        mFormatter = pFormatter;
    }

    private ProfileRepositoryHelper mProfileRepositoryHelper;
    
    /**
     * Get value of property profileRepositoryHelper.
     */
    public ProfileRepositoryHelper getProfileRepositoryHelper() {
        return mProfileRepositoryHelper;
    }

    /**
     * Set value of property profileRepositoryHelper.
     */
    public void setProfileRepositoryHelper(ProfileRepositoryHelper pProfileRepositoryHelper) {
        mProfileRepositoryHelper = pProfileRepositoryHelper;
    }

    /**
     * Get the configured ProfileTools, or the ProfileTools of the item's
     * repository if none is configured.
     */
    public ProfileTools getProfileTools(RepositoryItem pItem) {
        // The configured ProfileTools take precedence. The helper is used only when none is
        // configured and the item has a repository. Otherwise the result is whatever
        // getProfileTools() holds, possibly null.
        if (getProfileTools() == null && getProfileRepositoryHelper() != null && pItem != null 
                && pItem.getRepository() != null) {
            return getProfileRepositoryHelper().getProfileTools(pItem.getRepository());
        }
        return getProfileTools();
    }
 
    /**
     * This overridden implementation checks whether the user is changing the
     * login without changing the password. Here we do a simple check to see if
     * they changed the user login without changing the password.
     *
     * @param pEditorInfo The object containing information about the user
     * @param pUpdate - the property changes for the asset.
     */
    public void validateAssetView(AssetEditorInfo pEditorInfo,
                                  AssetViewUpdate pUpdate) {


        super.validateAssetView(pEditorInfo, pUpdate);

        // Further checks are skipped once base validation has reported an error.
        if (pEditorInfo.getAssetService().hasErrors()) {
            return;
        }

        RepositoryItem userItem = null;
        if (pEditorInfo.getAssetWrapper() != null) {
            userItem = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        }

        // Login and password property names come from the property manager rather than being
        // fixed, so they follow that repository's configuration.
        String loginPropertyName = getProfileTools(userItem).getPropertyManager().getLoginPropertyName();

        if (ProfileUtils.isPropertyChanged(pUpdate, loginPropertyName, this)) {

            String passwordPropertyName =
                getProfileTools(userItem).getPropertyManager().getPasswordPropertyName();
            
            // A login change must come with a password change in the same update.
            // applyAssetViewUpdate passes the login to changePassword only when the password also
            // changes.
            if (!ProfileUtils.isPropertyChanged(pUpdate, passwordPropertyName, this)) {

                String errorMessage = getFormatter() == null ? LOGIN_CHANGE_NEEDS_PASSWORD_ERROR : getFormatter().format(LOGIN_CHANGE_NEEDS_PASSWORD_ERROR, ServletUtil.getUserLocale());

                pEditorInfo.getAssetService().addError(errorMessage);
            }
        }

    }
    
    /**
     * Check if login was changed.
     * @param pViewUpdate
     * @param pEditorInfo
     * @param pPropertyName
     * @return
     */
    protected boolean isLoginChanged(AssetViewUpdate pViewUpdate, AssetEditorInfo pEditorInfo, String pPropertyName) {

        // This reports a change only when the update carries the property and the stored value
        // differs.
        if (!ProfileUtils.isPropertyChanged(pViewUpdate, pPropertyName, this)) {
            return false;
        }

        String newPropertyValue = (String) getUpdatedPropertyValue(pViewUpdate, pPropertyName);
        String oldPropertyValue = null;
        
        if (pEditorInfo.getAssetWrapper() != null
                && pEditorInfo.getAssetWrapper().getAsset() instanceof RepositoryItem) {
            RepositoryItem userItem = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
            oldPropertyValue = (String) userItem.getPropertyValue(pPropertyName);
        }

        // A user with no stored value is never counted as changed. A null new value against a
        // stored one is counted.
        return oldPropertyValue != null && !oldPropertyValue.equals(newPropertyValue);
        
    }    

    /**
     * If the password changes, it is set by using the changePassword method
     * on the profile tools. This is overridden here to properly handle the
     * fact that we need to modify the user through the profile tools.
     *
     * @param pEditorInfo The object containing information about the user
     * @param pUpdate - the property changes for the asset.
     */
    public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo,
                                        AssetViewUpdate pUpdate) {
        // The base update runs first. Errors from it or from earlier steps stop the password
        // change, and true is returned either way.
        super.applyAssetViewUpdate(pEditorInfo, pUpdate);
        //if there were errors previously, don't allow any more changes
        if (pEditorInfo.getAssetService().hasErrors()) {
            return true;
        }
        RepositoryItem userItem = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
        String loginPropertyName = getProfileTools(userItem).getPropertyManager().getLoginPropertyName();
        // The login starts as the stored value and is replaced by the edited one if present, so
        // changePassword gets the login the user will have after this update.
        String login = userItem == null ? null : (String)userItem.getPropertyValue(loginPropertyName);
        if (ProfileUtils.isPropertyChanged(pUpdate, loginPropertyName, this)) {
            login = (String)getUpdatedPropertyValue(pUpdate, loginPropertyName);
        }
        
        //only change the password if the value was specified
        String passwordPropertyName =
            getProfileTools(userItem).getPropertyManager().getPasswordPropertyName();
        // An update with no password leaves the password untouched. UserPasswordPropertyService
        // never writes that property itself.
        if (ProfileUtils.isPropertyChanged(pUpdate, passwordPropertyName, this)) {
            String newPassword =
                (String)getUpdatedPropertyValue(pUpdate, passwordPropertyName);
            changePassword(userItem, login, newPassword, pEditorInfo.getAssetService());
        }
        return true;
    }

    /**
     * This method changes the password on the user using a call to
     * changePassword on the profile tools.
     *
     * @param pUser The user
     * @param pLogin The login of the user
     * @param pNewPassword The new password for the user
     * @param pLogger The asset service that errors are reported to
     */
    protected void changePassword(RepositoryItem pUser, String pLogin,
                                  String pNewPassword, AssetService pLogger) {
        Exception exception = null;
        // Failures are not rethrown. Each of the three checked exceptions is logged and its
        // message is added to pLogger, and the method returns normally.
        try {
            getProfileTools(pUser).changePassword(pUser, pLogin, pNewPassword, pNewPassword, null, true,false);
        }
        // If it throws an exception, log it here.
        catch (PasswordChangeException e) {
            exception = e;
        } catch (RepositoryException e) {
            exception = e;
        } catch (PropertyNotFoundException e) {
            exception = e;
        }
        // report that something didn't go right and log it
        if (exception != null) {
            if (isLoggingError()) {
                logError(exception);
            }
            pLogger.addError(exception.getMessage());
        }
    }
    
    /**
     * Get new property value from AssetViewUpdate
     * @param pViewUpdate
     * @param pPropertyName
     * @return
     */
    protected <T> T getUpdatedPropertyValue(AssetViewUpdate pViewUpdate, String pPropertyName) {
        // Only PropertyEditorAssetViewUpdate carries property values, so other update types yield
        // null.
        if (!(pViewUpdate instanceof PropertyEditorAssetViewUpdate)) {
            if (isLoggingDebug()) {
                logDebug(
                        "AssetViewUpdate isn't instance of PropertyEditorAssetViewUpdate. Property update retrival failed");
            }
            return null;
        }
        PropertyEditorAssetViewUpdate viewUpdate = (PropertyEditorAssetViewUpdate) pViewUpdate;
        // The first update with a matching name wins. No match yields null.
        for (PropertyUpdate propertyUpdate : viewUpdate.getPropertyUpdates()) {
            if (pPropertyName.equals(propertyUpdate.getPropertyName())) {
                // The cast to T is unchecked, so a wrong type shows up as a ClassCastException in
                // the caller.
                return (T) propertyUpdate.getPropertyValue();
            }
        }
        return null;
    }    
}
