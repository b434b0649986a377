/*
 * Ties login to the Profile repository. Each identity operation first lets BasicIdentityManager
 * change the user's personae for its user authority. It then loads the matching profile into the
 * shared mProfile through mProfileTools. If no profile is found, the personae captured before the
 * call are put back, so a failed lookup leaves the user with the personae it had before. logout
 * and isLoggedIn combine the superclass state with the profile, and password salts come from
 * ProfileTools when one is set. Both profile and profileTools must be set before the identity
 * methods run, because those methods dereference them directly.
 */
package atg.security;

import atg.repository.RepositoryItem;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileTools;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class is an implementation of the atg.security.IdentityManager
 * interface.  It does authentication, security and role checking against
 * the Profile repository.  It allows a user to be validated based on ID
 * or by login and password.
 *
 **/

public class ProfileIdentityManager extends BasicIdentityManager {
    // ----------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/security/ProfileIdentityManager.java#2 $$Change: 768647 $";

    // ----------------------------------------------------------
    private static final ResourceBundle sResources =
                            ResourceBundle.getBundle ("atg.security.ProfileIdentityManagerResources");

    /**
     * Both message patterns are read once, when the class loads, so a missing bundle or key makes
     * class initialization fail. Each pattern is later formatted with the id or login as its
     * single argument.
     */
    private static final String LOG_MISSING_ID_PROFILE = sResources.getString("logMissingIdProfile");
    private static final String LOG_MISSING_LOGIN_PROFILE = sResources.getString("logMissingLoginProfile");

    // ----------------------------------------------------------
    /**
     * The Profile instance to use for persistence operations.
     **/
    private Profile mProfile;
    
    /**
     * Returns the Profile to use for persistence operations.
     **/
    public Profile getProfile () { return mProfile; }

    /**
     * The profile set here is the object that the login methods fill in place and that logout
     * clears, so its data source tracks the current identity.
     */
    public void setProfile (Profile pProfile) {
        mProfile = pProfile;
    }
    
    /**
     * Pointer to a ProfileTools wrapper object for common profile operations
     **/
    private ProfileTools mProfileTools;

    public ProfileTools getProfileTools () { return mProfileTools; }
    /**
     * mProfileTools does the repository lookups for all three login methods; only getPasswordSalt
     * checks it for null and falls back to the superclass.
     */
    public void setProfileTools (ProfileTools pProfileTools) {
    	mProfileTools = pProfileTools;
    }
    
    // ----------------------------------------------------------
    /**
     * This method is called when assuming identity by id, if the
     * id needs to be canonicalized to be consistent with UserAuthority
     * user ids (by default, no canonicalization is performed)
     **/

    protected String profileIdToUserAuthorityId (String pId) {
        // Returns the id unchanged. A subclass can override this to map the id passed to the
        // superclass, while the profile lookup in assumeIdentityById still uses the raw id.
        return pId;
    }

    // ----------------------------------------------------------
    // interface IdentityManager

    /**
     * This implementation calls its superclass to assume the
     * identity and then gets the Profile for the identity from
     * the repository.
     *
     * @return true if the identity of the user was successfully assumed.
     **/

    @Override
    public boolean assumeIdentityById (String pId) {
        // Personae are captured before the superclass changes them, so they can be restored if the
        // profile lookup fails.
        Persona oldPersonae [] = getUser().getPersonae (getUserAuthority());
        // If the superclass refuses the converted id, nothing has changed yet and the method
        // returns false without touching the profile.
        if (!super.assumeIdentityById (profileIdToUserAuthorityId (pId)))
            return false;

        else if (!mProfileTools.locateUserFromId (pId, mProfile)){
            if (isLoggingError()) {
                logError(MessageFormat.format(LOG_MISSING_ID_PROFILE, pId));
            }
            // Putting the old personae back undoes the superclass step, so the user is not left
            // holding an identity that has no profile.
            try {
            	getUser().setPersonae (getUserAuthority(), oldPersonae);
            } catch (InvalidPersonaException ex) {
                // Shouldn't be possible; these Personae came from the User
            }
            return false;
        }

        else
            return true;
    }

    /**
     * This implementation calls its superclass to assume the
     * identity and then gets the Profile for the identity from
     * the repository.
     *
     * @return true if the identity of the user was successfully assumed.
     **/

    @Override
    public boolean assumeIdentityByLogin (String pLogin) {
        Persona oldPersonae [] = getUser().getPersonae (getUserAuthority());
        if (!super.assumeIdentityByLogin (pLogin))
            return false;
        // The current repository item is saved before the lookup. After a failed lookup it is put
        // back first, and the personae are restored next, so both return to their earlier state
        // whatever the lookup did to mProfile.
        RepositoryItem oldProfileItem = mProfile.getDataSource();
        if (!mProfileTools.locateUserFromLogin(pLogin, mProfile)) {
            mProfile.setDataSource(oldProfileItem);
            
            if (isLoggingError()) {
                logError(MessageFormat.format(LOG_MISSING_LOGIN_PROFILE, pLogin));
            }
            try {
            	getUser().setPersonae (getUserAuthority(), oldPersonae);
            } catch (InvalidPersonaException ex) {
                // Shouldn't be possible; these Personae came from the User
            }
            return false;
        }
        else
            return true;
    }

    /**
     * Returns true (and calls super and assumes identity for user) if user 
     * exists in the profile repository, and the given password matches
     * the password database.
     **/

    @Override
    public boolean authenticateByPassword(String pLogin, String pPassword)
        throws SecurityException
    {
        Persona oldPersonae [] = getUser().getPersonae (getUserAuthority());
        // The superclass checks the password, and the profile is looked up only after that
        // succeeds, so a wrong password never loads a profile.
        if (!super.authenticateByPassword (pLogin, pPassword))
            return false;
        // A failed profile lookup turns a correct password into a false result, with the earlier
        // personae restored.
        if (!mProfileTools.locateUserFromLogin(pLogin, mProfile)){
            if (isLoggingError()) {
                logError(MessageFormat.format(LOG_MISSING_LOGIN_PROFILE, pLogin));
            }
            try {
            	getUser().setPersonae (getUserAuthority(), oldPersonae);
            } catch (InvalidPersonaException ex) {
                // Shouldn't be possible; these Personae came from the User
            }
            return false;
        }
        return true;
    }
    
    /**
     * Logs out this ProfileIdentityManager.  
     **/

    @Override
    public void logout () {

        super.logout();
        // Runs after the superclass has cleared its login state; a null data source detaches the
        // profile from the former user's repository item.
        mProfile.setDataSource(null);
    }

    /**
     * Returns true if this is currently logged in from the last login
     * attempt.
     **/

    @Override
    public boolean isLoggedIn () {
        if (!super.isLoggedIn())
            return false;
        // Both conditions must hold: the superclass must report a login, and the profile must not
        // report itself transient.
        return !mProfile.isTransient();
    }

    /**
     * Returns the password salt for the given login
     **/

    @Override
    protected String getPasswordSalt (String pLogin) {
    	// When no ProfileTools is configured, the superclass supplies the salt instead.
    	if (getProfileTools() != null){
    		return getProfileTools().passwordSaltForLogin(pLogin);
    	}
    	else{
    		return super.getPasswordSalt(pLogin);
    	}
    }

    // ----------------------------------------------------------
    /**
     * The constructor
     **/

    public ProfileIdentityManager () {
        super();
    }

  
    // ----------------------------------------------------------
    // Non-API methods

    /**
     * This method is used by the test harness to exercise
     * the API
     **/

    public void testHarness () {
        // Runs against the thread's current user and reports each failed expectation through
        // logError instead of throwing, so one run shows every failing step. It logs out between
        // steps, and no step leaves the manager logged in at the end.
        User user = ThreadSecurityManager.currentUser();
        if (user == null) {
            logError("No current user!  Aborting test.");
            return;
        }
        UserAuthority authority = getUserAuthority();
        // The persona for a fixed profile id that later steps expect the user to hold after each
        // kind of login. The harness stops early if the authority has none.
        Persona testPersona = authority.getPersona ("600");
        if (testPersona == null) {
            logError ("No profile found for DPS user 'jack'.  Do "
                      + "you have DSSJ2EEDemo loaded?  Aborting test.");
            return;
        }

        // Test logout

        logout();
        if (isLoggedIn ())
            logError ("isLoggedIn() returned true after logout()");

        // Test assume identity by login

        if (!assumeIdentityByLogin ("jack"))
            logError ("assumeIdentityByLogin() failed for 'jack'");
        if (!isLoggedIn ())
            logError ("isLoggedIn() returned false after assumeIdentityByLogin()");
        // Each login path is checked for both the login flag and the persona, so a login that
        // updates only one of them is reported.
        if (!user.hasPersona (testPersona))
            logError ("Current user does not have 'jack' persona after assumeIdentityByLogin()");

        logout();
        if (isLoggedIn ())
            logError ("isLoggedIn() returned true after second logout()");

        // Test assume identity by ID

        if (!assumeIdentityById ("600"))
            logError ("assumeIdentityByLogin() failed for ID '600'");
        else {
            // These checks run only when the call succeeded, so a single failure is not reported
            // three times.
            if (!isLoggedIn ())
                logError ("isLoggedIn() returned false after assumeIdentityById()");
            if (!user.hasPersona (testPersona))
                logError ("Current user does not have 'jack' persona after assumeIdentityById()");

        }

        logout();
        if (isLoggedIn ())
            logError ("isLoggedIn() returned true after third logout()");
        
        // Test password login

        try {
            // A SecurityException is logged rather than propagated, so the remaining steps still
            // run.
            if (!authenticateByPassword ("jack", "jack"))
                logError ("Authentication by password failed for user 'jack' password 'jack'");
            else {
                if (!isLoggedIn ())
                    logError ("isLoggedIn() returned false after authenticateByPassword()");
                if (!user.hasPersona (testPersona))
                    logError ("Current user does not have 'jack' persona after authenticateByPassword()");

            }
        } catch (SecurityException ex) {
            logError ("Unexpected exception calling authenticateByPassword()", ex);
        }

        logout();
        if (isLoggedIn ())
            logError ("isLoggedIn() returned true after fourth logout()");

        // Test checkAuthenticationByPassword()

        try {
            if (!checkAuthenticationByPassword ("jack", "jack"))
                logError ("Authentication check by password failed for user 'jack' password 'jack'");
            // checkAuthenticationByPassword is expected to verify credentials without logging in,
            // so isLoggedIn must still be false here.
            if (isLoggedIn ())
                logError ("User is logged in after checkAuthenticationByPassword()");
        } catch (SecurityException ex) {
            logError ("Unexpected exception calling checkAuthenticationByPassword()", ex);
        }
    }
}
