/*
 * Holds what the multi-profile forms share: profile tools that also supply the repository, the
 * administrator's profile, localized messages and the password handling. updatePasswordValue
 * checks a submitted new password against its confirmation before creation or update.
 * confirmPasswordValue checks an old password by hashing it the same way stored passwords are
 * hashed, and propertyValueToSet hashes the password when it is written, salted by the login.
 * Subclasses override getValues so that the password check can address one user's values by index.
 */
package atg.userprofiling;

import atg.beans.PropertyNotFoundException;
import atg.droplet.DropletFormException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.servlet.RepositoryFormHandler;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The base of the forms that create, update or delete several profiles at once: profiles of the
 * profile repository of <code>profileTools</code>, the session <code>profile</code> of the
 * administrator, the password rules (a new password needs its confirmation in
 * <code>value.CONFIRMPASSWORD</code> when <code>confirmPassword</code> is set, and is stored hashed
 * with the profile's login), and the form's messages from atg.userprofiling.ProfileUserResources.
 */
public class MultiProfileForm extends RepositoryFormHandler
{
  static final String USER_RESOURCE_NAME = "atg.userprofiling.ProfileUserResources";

  public static final String CONFIRMPASSWORD_PARAM = "CONFIRMPASSWORD";

  //-------------------------------------
  // Properties
  //-------------------------------------
  protected ProfileTools mProfileTools;

  public void setProfileTools(ProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
    // A repository set earlier wins; otherwise the profile repository is taken.
    if (pProfileTools != null && getRepository() == null)
      setRepository(pProfileTools.getProfileRepository());
  }

  public ProfileTools getProfileTools() { return mProfileTools; }

  Profile mProfile;

  /** The administrator's session profile */
  public void setProfile(Profile pProfile) { mProfile = pProfile; }
  public Profile getProfile() { return mProfile; }

  boolean mConfirmPassword = true;

  public void setConfirmPassword(boolean pConfirmPassword) { mConfirmPassword = pConfirmPassword; }
  public boolean isConfirmPassword() { return mConfirmPassword; }

  //-------------------------------------
  // Messages
  //-------------------------------------
  /** The message of the key in the user's language, with its arguments filled in */
  public String formatUserMessage(String pKey, Object[] pArgs, DynamoHttpServletRequest pRequest) {
    // Without a request, messages use the licensed default locale.
    Locale locale = (pRequest == null) ? LangLicense.getLicensedDefault() : ServletUtil.getUserLocale(pRequest);
    String pattern;
    try {
      pattern = ResourceBundle.getBundle(USER_RESOURCE_NAME, locale).getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing bundle or key falls back to the key itself as the message text.
      pattern = pKey;
    }
    // Without arguments the pattern is returned as it is, so MessageFormat never processes its
    // quotes and braces; the one-argument overload always passes an array, so a null argument is
    // still formatted.
    return (pArgs == null || pArgs.length == 0) ? pattern : MessageFormat.format(pattern, pArgs);
  }

  public String formatUserMessage(String pKey, DynamoHttpServletRequest pRequest) {
    return formatUserMessage(pKey, null, pRequest);
  }

  public String formatUserMessage(String pKey, Object pArg, DynamoHttpServletRequest pRequest) {
    return formatUserMessage(pKey, new Object[] { pArg }, pRequest);
  }

  public String formatUserMessage(String pKey, Object pArg1, Object pArg2, DynamoHttpServletRequest pRequest) {
    return formatUserMessage(pKey, new Object[] { pArg1, pArg2 }, pRequest);
  }

  //-------------------------------------
  // Passwords
  //-------------------------------------
  /** The values of the form (pIndex -1) or of its user at pIndex */
  protected Dictionary getValues(int pIndex) {
    // Ignores pIndex here; a subclass with per-user values overrides it.
    return getValue();
  }

  /**
   * Checks the new password among the values of the form (pIndex -1) or of its user at pIndex: an
   * empty one is dropped (the password stays as it is); with confirmPassword set it must equal
   * its confirmation.
   * @return false when the form got an error
   * @exception PropertyNotFoundException when the profiles have no such password property
   */
  protected boolean updatePasswordValue(String pPasswordPropertyName, MultiProfileForm pForm, int pIndex,
                                        DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws PropertyNotFoundException
  {
    Dictionary values = pForm.getValues(pIndex);
    // The confirmation is removed in every case, so it is never written to a profile.
    Object confirm = values.remove(CONFIRMPASSWORD_PARAM);
    Object password = values.get(pPasswordPropertyName);
    if (password == null || password.toString().length() == 0) {
      // An empty password is removed so that the stored one is not overwritten with nothing.
      values.remove(pPasswordPropertyName);
      return true;
    }
    try {
      // The property check runs only with a repository and an item descriptor, and a lookup error
      // is reported as the same missing property.
      if (getRepository() != null && getItemDescriptorName() != null
          && getRepository().getItemDescriptor(getItemDescriptorName()).getPropertyDescriptor(pPasswordPropertyName) == null)
        throw new PropertyNotFoundException(pPasswordPropertyName);
    }
    catch (RepositoryException e) {
      throw new PropertyNotFoundException(pPasswordPropertyName);
    }
    // While confirmPassword is set, a missing confirmation counts as a mismatch; the error goes to
    // this form, not to pForm.
    if (isConfirmPassword() && !password.equals(confirm)) {
      addFormException(new DropletFormException(formatUserMessage("passwordsDoNotMatch", pRequest),
                                                getAbsoluteName() + ".value." + CONFIRMPASSWORD_PARAM,
                                                "passwordsDoNotMatch"));
      return false;
    }
    return true;
  }

  /**
   * Checks the old password given for a password change against the stored one of the profile of
   * repositoryId; no old password means no check.
   * @return false when the form got an error
   */
  protected boolean confirmPasswordValue(String pPasswordPropertyName, String pOldPassword, MultiProfileForm pForm,
                                         DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws PropertyNotFoundException, RepositoryException
  {
    // With no old password, no password property name or no new password in the values, there is
    // nothing to check.
    if (pOldPassword == null || pPasswordPropertyName == null
        || pForm.getValue().get(pPasswordPropertyName) == null)
      return true;
    RepositoryItem item = pForm.getRepositoryItem();
    if (item == null)
      return true;
    PropertyManager pm = mProfileTools.getPropertyManager();
    Object login = item.getPropertyValue(pm.getLoginPropertyName());
    Object stored = item.getPropertyValue(pPasswordPropertyName);
    // The old password is hashed with the salt of the stored login, just as propertyValueToSet
    // hashes on write, so equal passwords give equal stored values.
    String given = pm.generatePassword(mProfileTools.passwordSaltForLogin((login == null) ? null : login.toString()),
                                       pOldPassword);
    // A profile with no stored password fails the check whenever an old password is given.
    if (stored == null || !stored.equals(given)) {
      addFormException(new DropletFormException(formatUserMessage("invalidOldPassword", pRequest),
                                                getAbsoluteName() + ".value.OLDPASSWORD", "invalidOldPassword"));
      return false;
    }
    return true;
  }

  /** A new password is stored hashed with the salt of the profile's login */
  protected Object propertyValueToSet(MutableRepositoryItem pItem, String pPropertyName, Object pValue,
                                      Dictionary pValues)
  {
    // Null values, and every property other than the password, pass through unchanged.
    if (mProfileTools == null || pValue == null)
      return pValue;
    PropertyManager pm = mProfileTools.getPropertyManager();
    if (pm == null || !pPropertyName.equals(pm.getPasswordPropertyName()))
      return pValue;
    // The submitted login is preferred over the stored one, so a login changed in the same submit
    // salts the password with the new login.
    Object login = pValues.get(pm.getLoginPropertyName());
    if (login == null)
      login = pItem.getPropertyValue(pm.getLoginPropertyName());
    return pm.generatePassword(mProfileTools.passwordSaltForLogin((login == null) ? null : login.toString()),
                               pValue.toString());
  }
}
