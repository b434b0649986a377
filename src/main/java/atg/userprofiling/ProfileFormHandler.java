/*
 * Handles a login form post. The login and password are read from the value dictionary under the
 * names the property manager gives, then checked through the item finder; on success the session
 * profile is pointed at the found item. Each failure adds a form exception and goes through
 * checkFormRedirect with only the error URL, while success passes both URLs. The profile, tools
 * and finder must all be set, because handleLogin uses them without null checks; the login trigger
 * is optional.
 */
package atg.userprofiling;

import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.dms.DPSMessage;
import atg.userprofiling.dms.ProfiledMessageSource;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.ServletException;

/**
 * The form that logs a user in: value.login and value.password are checked by the
 * profile item finder, and the profile item found becomes the data source of the
 * session's profile; the login is then sent to the scenarios as an atg.dps.Login message.
 */
public class ProfileFormHandler extends GenericFormHandler
{
  private Profile mProfile;
  public void setProfile(Profile pProfile) { mProfile = pProfile; }
  public Profile getProfile() { return mProfile; }

  private ProfileTools mProfileTools;
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }
  public ProfileTools getProfileTools() { return mProfileTools; }

  private RepositoryProfileItemFinder mProfileItemFinder;
  public void setProfileItemFinder(RepositoryProfileItemFinder pProfileItemFinder) { mProfileItemFinder = pProfileItemFinder; }
  public RepositoryProfileItemFinder getProfileItemFinder() { return mProfileItemFinder; }

  private ProfiledMessageSource mLoginTrigger;
  /** Sends each good login as an atg.dps.Login message on its port Login, when set */
  public void setLoginTrigger(ProfiledMessageSource pLoginTrigger) { mLoginTrigger = pLoginTrigger; }
  public ProfiledMessageSource getLoginTrigger() { return mLoginTrigger; }

  /**
   * Filled from the form's inputs before handleLogin runs, keyed by the property names the
   * property manager returns.
   */
  private Dictionary mValue = new Hashtable();
  /** The values posted with the form, by property name (login, password) */
  public Dictionary getValue() { return mValue; }

  private String mLoginSuccessURL;
  public void setLoginSuccessURL(String pLoginSuccessURL) { mLoginSuccessURL = pLoginSuccessURL; }
  public String getLoginSuccessURL() { return mLoginSuccessURL; }

  private String mLoginErrorURL;
  public void setLoginErrorURL(String pLoginErrorURL) { mLoginErrorURL = pLoginErrorURL; }
  public String getLoginErrorURL() { return mLoginErrorURL; }

  /**
   * Logs in the user of value.login if value.password is its password; otherwise adds a
   * form exception and leaves the profile as it was.
   */
  public boolean handleLogin(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String loginName = getProfileTools().getPropertyManager().getLoginPropertyName();
    String passwordName = getProfileTools().getPropertyManager().getPasswordPropertyName();
    Object login = getValue().get(loginName);
    Object password = getValue().get(passwordName);
    // Whitespace-only logins count as missing: for example "  " trims to length 0 and fails here,
    // before the finder is asked.
    if (login == null || login.toString().trim().length() == 0) {
      addFormException(new DropletFormException("A login is required", getAbsoluteName() + ".value." + loginName,
                                                "missingRequiredValue"));
      // No success URL is passed because an error has just been recorded, so only the error URL
      // applies.
      return checkFormRedirect(null, getLoginErrorURL(), pRequest, pResponse);
    }
    // The login is trimmed but the password is passed exactly as typed; a missing password reaches
    // the finder as null.
    RepositoryItem item = getProfileItemFinder().findByLogin(login.toString().trim(),
                                                             (password == null) ? null : password.toString(),
                                                             getProfileTools().getDefaultProfileType());
    if (item == null) {
      if (isLoggingDebug())
        logDebug("Login " + login + " refused");
      addFormException(new DropletException("The login or the password is wrong", "invalidLogin"));
      return checkFormRedirect(null, getLoginErrorURL(), pRequest, pResponse);
    }
    // Reached only with a matched item, so the profile swaps from its previous item to the user's
    // stored one.
    getProfile().setDataSource(item);
    // Fired only after the swap has happened; with no trigger configured, the login still
    // completes.
    if (getLoginTrigger() != null)
      getLoginTrigger().fireObjectMessage(new DPSMessage(), "Login", "atg.dps.Login");
    return checkFormRedirect(getLoginSuccessURL(), getLoginErrorURL(), pRequest, pResponse);
  }
}
