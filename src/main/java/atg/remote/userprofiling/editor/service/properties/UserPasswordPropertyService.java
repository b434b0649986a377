package atg.remote.userprofiling.editor.service.properties;

import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.PasswordRepositoryPropertyService;
import atg.repository.MutableRepositoryItem;
import atg.security.PasswordRuleChecker;

import java.util.Collections;

/**
 * This service overrides the base implementaion of
 * {@link PasswordRepositoryPropertyService} in order to not even touch the
 * password property of the user profile in the {@link #applyItemPropertyUpdate}.
 *
 */
public class UserPasswordPropertyService extends PasswordRepositoryPropertyService {

    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/UserPasswordPropertyService.java#2 $$Change: 791340 $";
    
    //-------------------------------------
    // property: passwordRuleChecker
    private PasswordRuleChecker mPasswordRuleChecker;

    /**
     * Get value of property passwordRuleChecker.
     */
    public PasswordRuleChecker getPasswordRuleChecker() {
        return mPasswordRuleChecker;
    }

    /**
     * Set value of property passwordRuleChecker.
     */
    public void setPasswordRuleChecker(PasswordRuleChecker pPasswordRuleChecker) {
        mPasswordRuleChecker = pPasswordRuleChecker;
    }

  
    /**
     * Overriden here to check password rule checker if defined.
     */
    public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {

        // Rules are checked only after base validation passes, so at most one of these error
        // sources reports per update.
        super.validatePropertyUpdate(pEditorInfo, pUpdate);

        if (pEditorInfo.getAssetService().hasErrors()) {
            return;
        }

        PasswordRuleChecker passwordChecker = getPasswordRuleChecker();
        // With no checker configured, every password is accepted here. Rules are checked with an
        // empty map of extra values.
        boolean newPasswordIsNotValid =
            (passwordChecker != null) &&
                    !passwordChecker.checkRules((String) pUpdate.getPropertyValue(), Collections.emptyMap());

        if (newPasswordIsNotValid) {
            // The error is attached to the property name and uses the description of the last rule
            // the checker evaluated, which is the one that failed.
            pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(),
                                                   passwordChecker.getLastRuleCheckedDescription());
        }
    }
    
    /**
     * This is overridden so that it doesn't do anything. The password is set
     * by the call to changePassword in the UserGeneralViewService.
     *
     * @param pEditorInfo - the object containing information about the user
     * @param pItem - The user
     * @param pUpdate - the update to the property.
     */
    protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo,
                                           MutableRepositoryItem pItem,
                                           PropertyUpdate pUpdate) {

    }  
}
