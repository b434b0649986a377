/*
 * Form handler that searches an LDAP user view by prefix matches on up to four configured
 * properties, then turns the hits into the matching user items of a separate profile repository,
 * keyed by each LDAP item's login. handleSearch opens a new transaction, runs searchUsers and
 * redirects; the result array stays in mSearchResults for the page to read through
 * getSearchResults. Any failure becomes a localized form error via processException, whose text
 * comes from AdminUserMessage in the locale picked by getUserLocale. The LDAP repository and the
 * last-name property name are used on every search, so they need to be configured first.
 */
package atg.portal.admin.ldap;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.dtm.TransactionDemarcation;
import atg.nucleus.naming.ParameterName;
import atg.portal.admin.AdminUserMessage;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RequestLocale;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * This form handler implements searching for users.  It allows searching by
 * first name, last name, email, and login.
 *
 */
public class LDAPSearchUsersFormHandler extends GenericFormHandler {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/ldap/LDAPSearchUsersFormHandler.java#2 $$Change: 768828 $";

  /**
   * Name of the request parameter getUserLocale checks first; its value may be a Locale object or
   * a locale string.
   */
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

  /**
   * Search inputs bound from the form; a null or empty value leaves that property out of the LDAP
   * query.
   */
  private String mFirstName;
  private String mLastName;
  private String mEmail;
  private String mLogin;
  private String mOrganizationId;

  private RepositoryItem[] mSearchResults; // Store the users matching the login/name/etc. fields when the user clicks on the "search" button
  /**
   * Redirect targets handed to checkFormRedirect at the end of handleSearch; with no success URL
   * set, handleSearch passes null as the success target.
   */
  private String mUpdateSuccessURL;
  private String mUpdateFailureURL;

 //---------------------------------------
 // Exception messages
 
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  /**
   * Used by handleSearch to demarcate a new transaction around each search.
   */
  TransactionManager mTransactionManager;
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager=pTransactionManager;
  }
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }
  
  /**
   * Fallback locale for messages when neither the request parameter nor the request locale
   * supplies one; when unset, the JVM default locale is returned instead.
   */
  Locale mDefaultLocale;
  public void setDefaultLocale (Locale pDefaultLocale) {
    mDefaultLocale=pDefaultLocale;
  }  
  public Locale getDefaultLocale () {
    if (mDefaultLocale!=null) {
      return mDefaultLocale;
    } else {
      return Locale.getDefault();
    }
  }  
 /**
  * Defaults to true, so getUserLocale consults the request's RequestLocale before falling back to
  * getDefaultLocale.
  */
 boolean mUseRequestLocale=true;
  
  /**
   * The LDAP repository supplies the "user" view searched by name, email and login; the profile
   * repository supplies the "user" items that end up in the results.
   */
  private Repository mProfileRepository;
  private Repository mLdapRepository;
  private Repository mPortalRepository;
  
  // Names of the LDAP repository properties the search fields are matched against.
  private String mFirstNamePropertyName;
  private String mLastNamePropertyName;
  private String mEmailPropertyName;
  private String mLoginPropertyName;
  
  public void setUseRequestLocale (boolean pUseRequestLocale) {
    mUseRequestLocale=pUseRequestLocale;
  }
  public boolean isUseRequestLocale () {
    return mUseRequestLocale;
  }

  public void setFirstName(String pFirstName) {
    mFirstName = pFirstName;
  }
  public String getFirstName() {
    return mFirstName;
  }

  /**
   * Normally filled by searchUsers; null after a search means the LDAP query found nobody.
   */
  public void setSearchResults(RepositoryItem[] pSearchResults) {
    mSearchResults = pSearchResults;
  }
  public RepositoryItem[] getSearchResults() {
    return mSearchResults;
  }

  public void setLastName(String pLastName) {
    mLastName = pLastName;
  }
  public String getLastName() {
    return mLastName;
  }

  public void setEmail(String pEmail) {
    mEmail = pEmail;
  }
  public String getEmail() {
    return mEmail;
  }
  
  public void setLogin(String pLogin) {
    mLogin = pLogin;
  }
  public String getLogin() {
    return mLogin;
  }
  
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }
  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  public void setLdapRepository(Repository pLdapRepository) {
    mLdapRepository = pLdapRepository;
  }
  public Repository getLdapRepository() {
    return mLdapRepository;
  }

  public void setPortalRepository(Repository pPortalRepository) {
    mPortalRepository = pPortalRepository;
  }
  public Repository getPortalRepository() {
    return mPortalRepository;
  }

  public void setFirstNamePropertyName(String pFirstNamePropertyName) {
    mFirstNamePropertyName = pFirstNamePropertyName;
  }
  public String getFirstNamePropertyName() {
    return mFirstNamePropertyName;
  }

  public void setLastNamePropertyName(String pLastNamePropertyName) {
    mLastNamePropertyName = pLastNamePropertyName;
  }
  public String getLastNamePropertyName() {
    return mLastNamePropertyName;
  }

  public void setEmailPropertyName(String pEmailPropertyName) {
    mEmailPropertyName = pEmailPropertyName;
  }
  public String getEmailPropertyName() {
    return mEmailPropertyName;
  }

  public void setLoginPropertyName(String pLoginPropertyName) {
    mLoginPropertyName = pLoginPropertyName;
  }
  public String getLoginPropertyName() {
    return mLoginPropertyName;
  }

  public void setUpdateSuccessURL(String pUpdateSuccessURL){
    mUpdateSuccessURL = pUpdateSuccessURL;
  }
  public String getUpdateSuccessURL(){
    return mUpdateSuccessURL;
  }

  public void setUpdateFailureURL(String pUpdateFailureURL){
    mUpdateFailureURL = pUpdateFailureURL;
  }
  public String getUpdateFailureURL(){
    return mUpdateFailureURL;
  }
  
  public void setOrganizationId(String pOrganizationId)
  {
    mOrganizationId = pOrganizationId;
  }
  public String getOrganizationId()
  {
    return mOrganizationId;
  }

  /**
   * Runs one search inside a REQUIRES_NEW transaction, so the lookups do not join a transaction
   * already active on the thread. Exceptions from searchUsers become an errorGeneral form
   * exception instead of propagating, and a failure while ending the transaction is only logged.
   * The closing checkFormRedirect call chooses between mUpdateSuccessURL and mUpdateFailureURL
   * depending on whether form exceptions were recorded.
   */
  public boolean handleSearch(DynamoHttpServletRequest pRequest, 
                               DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    String successURL=null;
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // begin transaction
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);

      if (isLoggingDebug()) {
        logDebug("In handle submit gear handler");
      }

      searchUsers();
      
                    
      // successURL stays null unless a success URL is configured, and is assigned only after
      // searchUsers returned without throwing.
      if (mUpdateSuccessURL != null) {
        successURL = mUpdateSuccessURL;
      }   
    } catch (Exception e) {
      processException(e,MSG_ERROR_GENERAL_ERROR,pRequest,pResponse);
    } finally {
      try {
        // Runs whether or not the search failed, so the transaction started by begin is always
        // closed.
        td.end();
      } catch (Exception e) { 
        if (isLoggingError()) {
          logError(e);
        }
      }
    }
      
    // Redirect to success URL
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
   
  }

  /**
   * This method does the actual search in the LDAP repository.  It maps 
   * the RepositoryItems in the LDAP repository to the RepositoryItems in the
   * profile repository.
   */
  private void searchUsers() throws RepositoryException {   
    // Builds one RQL query over the LDAP user view from the non-empty search fields, then a second
    // over the profile user view selecting each profile whose login equals one found in LDAP.
    // Example: firstName "Jo" and login "jd" with the others empty yield "<first> STARTS WITH ?0
    // and <login> STARTS WITH ?1 ORDER BY <last>" with params {"Jo", "jd", null, null}.
    String firstNamePropertyName=getFirstNamePropertyName();
    String lastNamePropertyName=getLastNamePropertyName();
    String emailPropertyName=getEmailPropertyName();
    String loginPropertyName=getLoginPropertyName();
    
    RepositoryView ldapUserView=getLdapRepository().getView("user");
    StringBuffer searchStatement = new StringBuffer();
    // Four slots, one per possible search field; paramsPos is both the next free slot and the
    // placeholder number written into the query, keeping ?n aligned with params[n].
    Object[] params= new Object[4];
    int paramsPos=0;
    // Stays true until a condition is added; it decides whether " and " is needed before the next
    // condition and whether the query falls back to ALL.
    boolean firstParam=true;

    if (getFirstName() != null && !getFirstName().equals("")) {
      searchStatement.append(firstNamePropertyName + " STARTS WITH ?" + paramsPos);
      params[paramsPos++]=getFirstName();
      firstParam=false;
    }
    
    if (getLastName() != null && !getLastName().equals("")) {
      if (!firstParam) {
        searchStatement.append(" and ");
      }
      firstParam=false;
      searchStatement.append(lastNamePropertyName + " STARTS WITH ?" + paramsPos);
      params[paramsPos++]=getLastName();
    }

    if (getEmail() != null && !getEmail().equals("")) {
      if (!firstParam) {
        searchStatement.append(" and ");
      }
      firstParam=false;
      searchStatement.append(emailPropertyName + " STARTS WITH ?" + paramsPos);
      params[paramsPos++]=getEmail();
    }
    
    if (getLogin() != null && !getLogin().equals("")) {
      if (!firstParam) {
        searchStatement.append(" and ");
      }
      firstParam=false;
      searchStatement.append(loginPropertyName + " STARTS WITH ?" + paramsPos);
      params[paramsPos++]=getLogin();
    }
    
    // With every field empty the query becomes "ALL ORDER BY <last>", returning every LDAP user.
    if (firstParam) { // no search fields given
      searchStatement.append("ALL");
    }
    
    // Order the search by person's last name.
    searchStatement.append(" ORDER BY " + lastNamePropertyName);
    
    // Results are ordered by the configured last-name property, which is used even when the
    // last-name field was left empty.
    RqlStatement statement=RqlStatement.parseRqlStatement(searchStatement.toString());
    RepositoryItem[] ldapUsers=statement.executeQuery(ldapUserView, params);
    
    // There are no results for this.
    if (ldapUsers==null) {
      // No LDAP match ends the search with null results and skips the profile query; if any query
      // throws instead, mSearchResults keeps its earlier value.
      mSearchResults=null;
      return;
    }
    
    // There are results, so map them to profile repository RepositoryItems
    RepositoryView userView=getProfileRepository().getView("user");
    // For three LDAP users this builds "login = ?0 OR login = ?1 OR login = ?2", with loginParams
    // holding their logins in the same order.
    StringBuffer profileStatement=new StringBuffer();
    Object[] loginParams=new Object[ldapUsers.length];
    
    for (int i=0; i < ldapUsers.length; i++) {
       // Get the login
       String login=(String)ldapUsers[i].getPropertyValue("login");
       // The LDAP login is read from the fixed property name "login", not from the configured
       // login property name, and matched against the profile "login" property.
       profileStatement.append("login = ?");
       profileStatement.append(i);
       loginParams[i]=login;
       
       if ((i+1) < ldapUsers.length)
          profileStatement.append(" OR ");
    }

    RqlStatement queryStatement=RqlStatement.parseRqlStatement(profileStatement.toString());
    // Only LDAP users that have a profile with the same login appear in the results; LDAP users
    // without one are dropped.
    mSearchResults=queryStatement.executeQuery(userView, loginParams);

  }
  
  /**
   * Formats pMsgId with pParam in the user's locale and records it as a form exception.
   */
  public void processException (String pMsgId, 
                                String pParam, 
                                DynamoHttpServletRequest pRequest, 
                                DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    String msg = formatUserMessage (pMsgId, pParam, pRequest, pResponse);
    addFormException(new DropletException(msg));    
    // NOTE: This doesn't appear in the log
  }
  /**
   * Logs the localized message at error level when enabled, then records it as a form exception.
   */
  public void processException (String pMsgId, 
                                DynamoHttpServletRequest pRequest, 
                                DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {    
    String msg = formatUserMessage (pMsgId, pRequest, pResponse);
    if (isLoggingError()) {
      logError(msg);
    }
    addFormException(new DropletException(msg));
  }
  /**
   * Used by handleSearch; the original exception is logged together with the message and kept as
   * the form exception's cause, with pMsgId as its error code.
   */
  public void processException (Exception pException, 
                                String pMsgId, 
                                DynamoHttpServletRequest pRequest, 
                                DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    String msg = formatUserMessage (pMsgId, pRequest, pResponse);
    if (isLoggingError()) {
      logError (msg, pException);
    }
    addFormException(new DropletException(msg, pException, pMsgId));
  }
  

  //-------------------------------------------------------------------------------
  // Localization
  //-------------------------------------------------------------------------------
    
  public Locale getUserLocale (DynamoHttpServletRequest pRequest, 
                               DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    // Locale precedence: a "locale" request parameter holding a Locale, then one holding a locale
    // string resolved through RequestLocale.getCachedLocale, then the request's own locale if
    // isUseRequestLocale, then getDefaultLocale. A parameter of any other type is ignored.
    Object obj = pRequest.getObjectParameter (LOCALE_PARAM);
    if (obj instanceof Locale) {
      return (Locale) obj;
    }
    if (obj instanceof String) {
      return RequestLocale.getCachedLocale((String)obj);
    }
    if (isUseRequestLocale()) {
      RequestLocale requestLocale = pRequest.getRequestLocale();
      if (requestLocale != null) {
        return requestLocale.getLocale();
      }
    }
    return getDefaultLocale();
  }
  

  
  public String formatUserMessage (String pKey,
                                   DynamoHttpServletRequest pRequest, 
                                   DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    // Each formatUserMessage overload resolves the locale anew via getUserLocale and lets
    // AdminUserMessage look up the key and fill in any parameters.
    return AdminUserMessage.format(pKey, getUserLocale(pRequest,pResponse));
  }
  public String formatUserMessage (String pKey, 
                                   Object pParam,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    return AdminUserMessage.format(pKey, pParam, getUserLocale(pRequest,pResponse));
  }
  public String formatUserMessage (String pKey, 
                                   Object pParam1, 
                                   Object pParam2,
                                   DynamoHttpServletRequest pRequest, 
                                   DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    // The two single parameters are packed in order into a two-element array, the same form the
    // Object[] overload accepts.
    Object[] params = new Object[2];
    params[0] = pParam1;
    params[1] = pParam2;
    return AdminUserMessage.format(pKey, params, getUserLocale(pRequest,pResponse));
  }
  public String formatUserMessage (String pKey, 
                                   Object[] pParams,
                                   DynamoHttpServletRequest pRequest, 
                                   DynamoHttpServletResponse pResponse) 
  throws ServletException, IOException {
    return AdminUserMessage.format(pKey, pParams, getUserLocale(pRequest,pResponse));
  }
}
