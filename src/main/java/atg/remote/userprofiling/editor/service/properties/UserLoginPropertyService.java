package atg.remote.userprofiling.editor.service.properties;

import atg.core.i18n.MultiBundleFormatter;
import atg.multisite.ProfileRealmManager;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.remote.userprofiling.editor.service.ProfileRepositoryHelper;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.userprofiling.ProfileTools;

/**
 * This class validates that user login is not changed to an existing login.
 *
 */
public class UserLoginPropertyService extends RepositoryAssetPropertyServiceImpl {

    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/UserLoginPropertyService.java#2 $$Change: 791340 $";


    private static final String USER_WITH_SAME_LOGIN_EXISTS_ERROR = "userLoginEditor.error.otherUserWithSameLoginExists";

    /**
     * This key is chosen over the plain one only when a realm manager was recorded during a
     * lookup.
     */
    private static final String USER_WITH_SAME_LOGIN_AND_PR_EXISTS_ERROR =
            "userLoginEditor.error.otherUserWithSameLoginAndRealmExists";
    
    //-------------------------------------
    // property: profileRepositoryHelper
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
    
    /**
     * These fields are written by otherUserWithSameLoginExists and read afterwards by
     * validatePropertyUpdate. The message choice therefore follows the most recent lookup on this
     * instance.
     */
    private String mCurrRealmId = null;
    private ProfileRealmManager mProfileRealmMngr = null;

    /**
     * This overridden implementation validates property update on existence
     * other user with same login. If same user exists - error is added to
     * AssetEditorInfo.
     */
    public void validatePropertyUpdate(AssetEditorInfo pEditorInfo,
                                       PropertyUpdate pUpdate) {

        super.validatePropertyUpdate(pEditorInfo, pUpdate);

        // The duplicate check is skipped once base validation has already reported an error.
        if (pEditorInfo.getAssetService().hasErrors()) {
            return;
        }

        String loginToCheck = (String) pUpdate.getPropertyValue();
        if (loginToCheck != null) {
          // Trimming lets "bob " match an existing "bob".
          loginToCheck = loginToCheck.trim();
        }

        if (otherUserWithSameLoginExists(loginToCheck, pEditorInfo.getAssetWrapper())) {

            // mProfileRealmMngr is only assigned during a lookup and is never reset to null.
            String unformattedMessage = mProfileRealmMngr != null 
                    ? USER_WITH_SAME_LOGIN_AND_PR_EXISTS_ERROR 
                    : USER_WITH_SAME_LOGIN_EXISTS_ERROR;
            // Without a formatter the raw message key is reported.
            String errorMessage =
                getFormatter() == null ? unformattedMessage : getFormatter().format(unformattedMessage,
                        loginToCheck, ServletUtil.getCurrentRequest());
            pEditorInfo.getAssetService().addError(errorMessage);
        }

    }

    /**
     * Checks if other user with same login exists. 
     * @param pLoginToCheck
     * @param pCurrentUser
     * @return true if other user exists, false - if there are no other users.
     */
    protected boolean otherUserWithSameLoginExists(String pLoginToCheck, AssetWrapper pCurrentUser) {
        RepositoryItem currUser = null;
        RepositoryItem userWithSameLogin = null;
        ProfileTools profileTools = getProfileTools();

        if (pCurrentUser != null) {
            currUser = (RepositoryItem) pCurrentUser.getAsset();
            // Configured profileTools take precedence. Otherwise the helper supplies the tools for
            // the edited user's own repository.
            if (profileTools == null && getProfileRepositoryHelper() != null) {
                profileTools = getProfileRepositoryHelper().getProfileTools(currUser.
                        getRepository());
            }
        }
        // This is local to every call, so the finally block only pops a realm that this call
        // pushed.
        String currRealmId = null;
        ProfileRealmManager realmMngr = null;
        try {
            if (profileTools != null) {
                if (profileTools.getProfileRealmManager() != null) {
                    realmMngr = profileTools.getProfileRealmManager();
                    mProfileRealmMngr = realmMngr;
                    currRealmId = currUser != null ? (String) currUser.getPropertyValue("realmId") : null;
                    if (currRealmId != null) {
                        // The user's realm is pushed so the login lookup is scoped to it. Users
                        // without a realmId are looked up with no realm pushed.
                        realmMngr.setForceEnabled();
                        realmMngr.pushRealmId(currRealmId);
                    }
                }
            }
            userWithSameLogin = profileTools.getItem(pLoginToCheck, null);
        } finally {
            // Pop and unset pair with the push and set above and run even when getItem throws, so
            // the realm does not stay pushed on the shared manager.
            if (currRealmId != null) {
                realmMngr.popRealmId(currRealmId);
                realmMngr.unsetForceEnabled();
            }
        }

        if (userWithSameLogin == null) {
            return false;
        }

        String currentUserId = null;
        if (pCurrentUser != null) {
            currentUserId = pCurrentUser.getId();
        }

        // A match with the same id is the user being edited and is not a conflict. With no current
        // user, any match counts.
        return !userWithSameLogin.getRepositoryId().equals(currentUserId);
    }
}
