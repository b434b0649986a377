package atg.ui.common.model;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModuleInterface;
import atg.applauncher.UpdateAgent;
import atg.core.net.RegisteringUnicastRemoteObject;
import atg.nucleus.DynamoEnv;
import atg.nucleus.Nucleus;
import atg.security.AdminChangePasswordService;
import atg.security.ExpiredPasswordAdminService;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DynamoUpdateAgentImpl extends RegisteringUnicastRemoteObject implements UpdateAgent {

    /**
     * Version control ID for this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DynamoUpdateAgentImpl.java#2 $$Change: 768621 $";

    /**
     * Sets no fields, so each property below stays null, or 0 for the port, until its setter is
     * called.
     */
    public DynamoUpdateAgentImpl()
      throws RemoteException
    {
    }

    // Methods from atg.applauncher.UpdateAgent
    public String[] getModuleNames() {
        // With no launcher for this class, or modules that can't be resolved, returns an empty
        // array rather than null.
        AppLauncher launcher = AppLauncher.getAppLauncher(getClass());
        if (launcher == null)
            return new String[0];
        List modules;
        try {
            modules = launcher.getModules();
        } catch (AppLauncherException exc) {
            return new String[0];
        }
        // Each module entry is cast to AppModuleInterface, and the names keep the launcher's
        // module order.
        String[] names = new String[modules.size()];
        for (int i = 0; i < modules.size(); i++) {
            names[i] = ((AppModuleInterface) modules.get(i)).getName();
        }
        return names;
    }

    public URL getDynamoModuleResourceBaseURL() {
        try {
            return new URL("http", getHostName(), getAdminPort(), getDynamoModuleResourcePathPrefix());
        } catch (MalformedURLException exc) {
            return null;
        }
    }

    public URL getModuleResourceBase() {
        try {
            return new URL("http", getHostName(), getAdminPort(), getModulePathPrefix());
        } catch (MalformedURLException exc) {
            return null;
        }
    }

    public URL getModuleResourceBaseForDAS() {
        String pathPrefix = getModulePathPrefixForDAS();
        // Unlike the other two URL getters, this one returns null for an unset or empty prefix
        // before building any URL.
        if (null == pathPrefix || pathPrefix.length() == 0)
            return null;
        try {
            return new URL("http", getHostName(), getAdminPort(), pathPrefix);
        } catch (MalformedURLException exc) {
            return null;
        }
    }

    // Helper methods

    String mHostName = null;
    public void setHostName(String pHostName) {
	mHostName = pHostName;
    }

    public String getHostName() {
	return mHostName;
    }

    /**
     * Stays 0 until setAdminPort is called, and becomes the port of every URL built above.
     */
    int mAdminPort;

    public void setAdminPort(int pPort) {
	mAdminPort = pPort;
    }

    public int getAdminPort() {
	return mAdminPort;
    }

    URL mSystemResourceBase;
    public URL getSystemResourceBase() {
	return mSystemResourceBase;
    }

    public void setSystemResourceBase(URL pURL) {
	mSystemResourceBase = pURL;
    }

    String mDynamoModuleResourcePathPrefix;
    public void setDynamoModuleResourcePathPrefix(String pDynamoModuleResourcePathPrefix) {
	mDynamoModuleResourcePathPrefix = pDynamoModuleResourcePathPrefix;
    }

    public String getDynamoModuleResourcePathPrefix() {
	return mDynamoModuleResourcePathPrefix;
    }

    String mModulePathPrefix;
     public void setModulePathPrefix(String pModulePathPrefix) {
 	mModulePathPrefix = pModulePathPrefix;
     }

    public String getModulePathPrefix() {
	return mModulePathPrefix;
    }

    String mModulePathPrefixForDAS;
    public void setModulePathPrefixForDAS(String pModulePathPrefixForDAS) {
	mModulePathPrefixForDAS = pModulePathPrefixForDAS;
    }

    public String getModulePathPrefixForDAS() {
	return mModulePathPrefixForDAS;
    }

    public boolean isStandalonePlatformEar() {
	// Reads the process-wide standalone flag from DynamoEnv; no field of this object is involved.
	return DynamoEnv.getStandaloneMode();
    }
    
    /**
     * Checks whether the locale is English, has no language, or has a
     * translated UI resource bundle.
     * @param pLocale
     * @return true if the locale is English, has no language or is translated, false otherwise
     */
    public boolean isLicensedLocale(Locale pLocale) {
	String lang = pLocale.getLanguage();
	// An empty language, as in Locale.ROOT, counts as supported along with English.
	if (lang.equals("en") || lang.length() == 0) {
	    return true;
	} else {
	    // Check to see if the default resource bundle had a matching
	    // resource
	    boolean translated = false;
	    try {
		// getBundle falls back to a more general bundle when there is no exact match, so comparing
		// the loaded bundle's language with the one requested shows whether a real translation
		// exists; a request for "fr" served by the base bundle gives false.
		ResourceBundle bundle = ResourceBundle.getBundle("atg.ui.hub.MenuBar", pLocale);
		translated = bundle.getLocale().getLanguage().equals(lang);
	    } catch (MissingResourceException e) {
	    }
	    // A missing bundle leaves translated false, so the locale is reported as unsupported
	    // instead of an exception being thrown.
	    if (!translated) { return false; }
	}
	return true;
    }

    public boolean isPasswordExpired(String username){
	ExpiredPasswordAdminService expirePasswordAdminService =
	    (ExpiredPasswordAdminService) Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/security/passwordchecker/"+
										 "ExpiredPasswordAdminService");
	// The service is looked up by its Nucleus path on each call.
	return expirePasswordAdminService.isPasswordExpired(username);
    }
    
    public boolean updatePassword(String username, String oldPassword,
                                    String newPassword, String confirmNewPassword)
                                    throws RemoteException
    {
      AdminChangePasswordService changePasswordService =
        (AdminChangePasswordService) Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/security/AdminChangePassword" );
      // All four strings go unchanged to the change-password service, which decides the result;
      // the new password and its confirmation are not compared here.
      return changePasswordService.changePassword(username, oldPassword, newPassword, confirmNewPassword);
    }

    /**
     * Returns the classpath obtained from the app launcher, if present,
     * otherwise returns the classpath from the system properties.
     */
    public String getClassPath() 
      throws RemoteException
    {
      AppLauncher launcher = AppLauncher.getAppLauncher(getClass());
      if (launcher != null) {
        return launcher.getClassPath();
      }
      return System.getProperty("java.class.path");
    }
}
