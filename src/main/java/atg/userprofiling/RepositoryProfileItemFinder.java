package atg.userprofiling;

import atg.multisite.ProfileRealmManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

/**
 * This component is used to query the profile repository for user profiles that
 * contain a particular login.
 * <p>
 * You can configure this component to use profile repository or one of it's
 * site specific profile repositories.
 */
public class RepositoryProfileItemFinder
  extends GenericService
{

  //---------------------------------------------------------------------------
  // ClassVersion string

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/RepositoryProfileItemFinder.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------------
  // properties

  // Profile Repository

  /**
   * The profile repository that this service queries.
   */
  MutableRepository mProfileRepository;

  /**
   * Returns the profile repository. If none is set, it is taken from the
   * profile tools component, if that is configured.
   * 
   * @return a reference to the profile repository
   */
  public MutableRepository getProfileRepository() {
    //perform lazy initialization by pulling the repository from
    //ProfileTools
    if ((mProfileRepository == null) && (getProfileTools() != null))
      mProfileRepository = getProfileTools().getProfileRepository();
    // Caches the repository from ProfileTools on first use, so a later change to the ProfileTools
    // repository is not seen. Returns null when neither is configured.
    return mProfileRepository;
  }

  /**
   * Sets the profile repository that this service queries.
   * 
   * @param pProfileRepository
   *          - the new profile repository.
   */
  public void setProfileRepository(MutableRepository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  // Profile Tools

  /**
   * A reference to the ProfileTools object. This object houses all of the
   * configuration details related to the profile subsystem, such as the profile
   * repository and the name of property names like first name, last name, unique
   * user id, etc.
   */
  ProfileTools mProfileTools;

  /**
   * Returns the profile tools component if it is configured.
   * 
   * @return a reference to the ProfileTools instance
   */
  public ProfileTools getProfileTools() {
    return mProfileTools;
  }

  /**
   * Sets the profile tools component to lookup the user profile repository and
   * other profile configuration.
   * 
   * @param pProfileTools
   *          - the new profile tools component.
   */
  public void setProfileTools(ProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }

  // Property Manager

  /**
   * This is a reference to the PropertyManager instance that is used to describe
   * the names for the user objects first name, last name, primary email
   * address, password and login.
   */
  PropertyManager mPropertyManager;

  /**
   * Returns the property manager object that is used to describe the property
   * names for various attributes of the user object.
   * 
   * @return a reference to the PropertyManager instance
   */
  public PropertyManager getPropertyManager() {
    return mPropertyManager;
  }

  /**
   * Sets the property manager object that contains the property names for
   * various attributes of the user object.
   * 
   * @param pPropertyManager
   *          - the new PropertyManager used to describe the user object.
   */
  public void setPropertyManager(PropertyManager pPropertyManager) {
    mPropertyManager = pPropertyManager;
  }

  // Realm Manager

  /**
   * The profile realm manager that is used to configure item queries so that
   * items that are not members of the current site are not returned.
   */
  private ProfileRealmManager mProfileRealmManager;

  /**
   * Set the Profile Realm Manager that determines what the current site is and
   * which realms are configured.
   * 
   * @param pProfileRealmManager
   *          to set.
   */
  public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) {

    mProfileRealmManager = pProfileRealmManager;
  }

  /**
   * Get the ProfileRealmManager that determines what the current site is and
   * which realms are configured.
   * 
   * @return the ProfileRealmManager
   */
  public ProfileRealmManager getProfileRealmManager() {
    return mProfileRealmManager;
  }

  // //-------------------------------------
  // ////////////////// Public methods ////////////////////
  // //-------------------------------------

  /**
   * This method finds a user profile item within the repository by a specified
   * login.
   * 
   * @param pLogin
   *          - Login of user to find in repository.
   * @param pPassword
   *          - Password of the user to find in repository.
   * @param pProfileType
   *          - user profile type if you have multiple profile types
   * @return a repository item for the user with the matching login. <br>
   *         <em>
   *         The method returns null if the specified login is null or if it
   *         fails to find one repository item containing the specified username
   *         in the user profile repository.</em>
   */
  public RepositoryItem findByLogin(String pLogin, String pPassword,
                                    String pProfileType) {

    // Logs the login and type but never the password.
    if (isLoggingDebug())  logDebug("findByLogin login=" + pLogin + "; type=" + pProfileType);

    // A null login returns before any repository is touched. The four-argument overload has no
    // such check.
    if (pLogin == null) {
      return null;
    }
    // The repository may come lazily from ProfileTools. Only RepositoryException is caught below,
    // so a null repository fails with a runtime exception instead of returning null.
    return findByLogin(pLogin, pPassword, pProfileType, getProfileRepository());
  }

  /**
   * This method finds a user profile item within the repository by a specified
   * login.
   * 
   * @param pLogin
   *          - Login of user to find in repository.
   * @param pPassword
   *          - Password of the user to find in repository.
   * @param pProfileType
   *          - user profile type if you have multiple profile types
   * @return arepository item for the user with the matching login. The method
   *         returns null if the specified login is null or if it fails to find
   *         one repository item containing the specified username in the user
   *         profile repository.
   */
  public RepositoryItem findByLogin(String pLogin, String pPassword,
                                    String pProfileType, Repository pRepository) {

    // Stays null both when nothing matches and when the query fails, so callers cannot tell the
    // two apart.
    RepositoryItem user = null;

    try {
      // Get the repository view for the profile type and build the query.
      RepositoryView userView;
      // A null type queries the repository's default view. Any other value queries the view of the
      // named item descriptor.
      if (pProfileType == null) {
        userView = pRepository.getView(pRepository.getDefaultViewName());
      }
      else {
        RepositoryItemDescriptor profileDesc = pRepository
            .getItemDescriptor(pProfileType);
        userView = profileDesc.getRepositoryView();
      }
      QueryBuilder qb = userView.getQueryBuilder();
      // The generated query may also include password and realm clauses; see generateLoginQuery.
      Query loginQuery = generateLoginQuery(pLogin, pPassword, qb);
      // Execute the query with passed in login.
      RepositoryItem[] resultSet = userView.executeQuery(loginQuery, 0, 1);

      if (isLoggingDebug()) {
        if (resultSet != null)
          logDebug("findByLogin resultSet=" + java.util.Arrays.asList(resultSet) + "; length=" +
                    resultSet.length + "; type=" + pProfileType);
        else
          logDebug("findByLogin resultSet=null; type=" + pProfileType);
      }
      // The query asked only for the range 0 to 1. If several profiles share a login, whichever
      // one the repository returns first is used.
      if ((resultSet != null) && (resultSet.length > 0)) {
        user = resultSet[0];
        if (isLoggingDebug())
          logDebug("findByLogin found profile from login (" + pLogin + "): " + user + "; type=" + pProfileType);
      }
    }
    catch (RepositoryException exc) {
      // Repository errors are logged and swallowed, and the method returns null.
      if (isLoggingError())  logError(exc);
    }
    return user;
  }

  /**
   * Finds all user profile items within the repository that have matching first
   * and/or last names. May conceivably find more than one.
   * 
   * @param pFirstName
   *          - the user's first name
   * @param pLastName
   *          - the user's last name
   * @param pProfileType
   *          - user profile type if you have multiple profile types
   * @return the repository items which match, or null if none match or both the
   *         specified firstName and lastName parameters are null.
   */
  public RepositoryItem[] findByName(String pFirstName, String pLastName,
      String pProfileType) {

    if (isLoggingDebug())  logDebug("findByName firstName=" + pFirstName + ", lastName=" + pLastName + "; type=" + pProfileType);

    // Matching against all users is not allowed
    if ((pFirstName == null) && (pLastName == null)) {
      return null;
    }
    // At least one name is non-null here, which generateNameQuery needs in order to return a
    // non-null query.
    return findByName(pFirstName, pLastName, pProfileType,
                      getProfileRepository());
  }

  /**
   * Finds all user profile items within the repository that have matching first
   * and/or last names. May conceivably find more than one.
   * 
   * @param pFirstName
   *          - the user's first name
   * @param pLastName
   *          - the user's last name
   * @param pProfileType
   *          - Profile type if user defines multiple profile type
   * @param pRepository
   *          - Profile repository
   * @return the repository items which match, or null if none match or both the
   *         specified firstName and lastName parameters are null.
   */
  protected RepositoryItem[] findByName(String pFirstName, String pLastName,
      String pProfileType, Repository pRepository) {

    // Null is returned when nothing matches; an empty array is never returned.
    RepositoryItem[] data = null;
    try {
      // Get the repository view for the profile type and build the query.
      RepositoryView userView;
      if (pProfileType == null)
      {
        userView = pRepository.getView(pRepository.getDefaultViewName());
      }
      else {
        RepositoryItemDescriptor profileDesc =
                 pRepository.getItemDescriptor(pProfileType);
        userView = profileDesc.getRepositoryView();
      }
      QueryBuilder qb = userView.getQueryBuilder();
      // Unlike the login and email queries, no realm clause is added, so profiles from every realm
      // can match.
      Query nameQuery = generateNameQuery(pFirstName, pLastName, qb);

      if (isLoggingDebug())  logDebug("findByName query=" + nameQuery);

      // Execute the query.
      RepositoryItem[] resultSet = userView.executeQuery(nameQuery);

      if (isLoggingDebug()) {
        if (resultSet != null)
          logDebug("findByName resultSet=" + java.util.Arrays.asList(resultSet) + "; length=" +
                   resultSet.length + "; type=" + pProfileType);
        else
          logDebug("findByName resultSet=null; type=" + pProfileType);
      }
      // An empty result is turned into null to match the documented contract.
      if ((resultSet != null) && (resultSet.length > 0)) {
        data = resultSet;
        if (isLoggingDebug())
          logDebug("findByName found profile from firstName ("
                 + pFirstName + ") " + " and lastName(" + pLastName + ") " + data[0] +
                  "; type=" + pProfileType);
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    return data;
  }

  /**
   * Searches profile items for all items containing a user profile that has a
   * specified email address value.
   * 
   * @param pEmail
   *          - Email address of profile item
   * @param pProfileType
   *          - user profile type if you have multiple profile types
   * @return the repository items having the matching e-mail
   */
  public RepositoryItem[] findByEmail(String pEmail, String pProfileType) {
    if (isLoggingDebug())  logDebug("findByEmail email=" + pEmail + "; type=" + pProfileType);

    // A null email returns before any repository is touched.
    if (pEmail == null) {
      return null;
    }
    return findByEmail(pEmail, pProfileType, getProfileRepository());
  }

  /**
   * Searches profile items for all items containing a user profile that has a
   * specified email address value.
   * 
   * @param pEmail
   *          - Email address of profile item
   * @param pProfileType
   *          - Profile type if user defines multiple profile types
   * @param pRepository
   *          - Profile repository
   * @return the repository items having the matching e-mail.
   */
  protected RepositoryItem[] findByEmail(String pEmail, String pProfileType,
                                         Repository pRepository)
  {
    // Null is returned both for no match and for a RepositoryException; an empty array is never
    // returned.
    RepositoryItem[] data = null;

    try {
      // Get the repository view for the profile type and build the query.
      RepositoryView userView;
      if (pProfileType == null) {
        userView = pRepository.getView(pRepository.getDefaultViewName());
      }
      else {
        RepositoryItemDescriptor profileDesc =
                 pRepository.getItemDescriptor(pProfileType);
        userView = profileDesc.getRepositoryView();
      }
      QueryBuilder qb = userView.getQueryBuilder();
      // The email query is ANDed with the realm clause when one applies.
      Query emailQuery = generateEmailQuery(pEmail, qb);

      if (isLoggingDebug())  logDebug("findByEmail query=" + emailQuery);

      // Execute the query
      RepositoryItem[] resultSet = userView.executeQuery(emailQuery);

      if (isLoggingDebug()) {
        if (resultSet != null)
          logDebug("findByEmail resultSet=" + java.util.Arrays.asList(resultSet) + "; length=" +
                   resultSet.length + "; type=" + pProfileType);
        else
          logDebug("findByEmail resultSet=null; type=" + pProfileType);
      }
      // An empty result is turned into null.
      if ((resultSet != null) && (resultSet.length > 0)) {
        data = resultSet;
        if (isLoggingDebug())
          logDebug("findByEmail found profile from email (" + 
                   pEmail + "): " + data[0] + "; type=" + pProfileType);
      }
    }
    catch (RepositoryException exc) {
      // Repository errors are logged and swallowed, leaving the result null.
      if (isLoggingError())  logError(exc);
    }
    return data;
  }

  // ------------------------------------
  // /// Utility Methods ///
  // ------------------------------------

  /**
   * Utility method that concatenates the RQL for matching profiles against a
   * username and password.
   * <p>
   * A profile matches the username/password arguments if <em>all</em> of the
   * following conditions hold:
   * <UL>
   * <LI>its login property matches <code>pLogin</code>
   * <LI>its password matches the password put <code>pPassword</code> through
   * the PropertyManager's generatePassword method. The salt is looked up by
   * the ProfileTools for the login; if none is found, the login is used as
   * the salt.
   * <LI>it matches the current realm, as determined by createRealmQuery
   * </UL>
   * 
   * @param pLogin
   *          - the login
   * @param pPassword
   *          - the user's password
   * @param pQueryBuilder
   *          - QueryBuilder used to generate query objects
   * @return a Query that represents the RQL matching profiles against the
   *         username and password
   */
  public Query generateLoginQuery(String pLogin, String pPassword,
                                  QueryBuilder pQueryBuilder) 
         throws RepositoryException
  {
    // Only the login is logged, never the password.
    if (isLoggingDebug())
      logDebug("Generating login query for login: " + pLogin);

    //
    // get the name of the login property
    //
    String loginProperty = getLoginPropertyName();

    //
    // create the basic login query
    //
    QueryExpression qe1 = pQueryBuilder
        .createPropertyQueryExpression(loginProperty);
    QueryExpression qe2 = pQueryBuilder
        .createConstantQueryExpression(pLogin);
    // This is an exact EQUALS match on the configured login property.
    Query loginQuery = pQueryBuilder.createComparisonQuery(qe1, qe2,
                                                              QueryBuilder.EQUALS);
    
    // 
    // Support password matching.  The password value is calculated using the
    // PropertyManager generatePassword method.
    //
    if (pPassword != null) {
      // The password clause is added only for a non-null password. With a null password, profiles
      // match on login and realm alone.
      String passwordProperty = getPasswordPropertyName();
      qe1 = pQueryBuilder.createPropertyQueryExpression(passwordProperty);
      // Fetch the SALT from the profile repository or use the login as the SALT 
      String salt = getProfileTools().passwordSaltForLogin(pLogin);
      // Falls back to the login as the salt when none is stored for it. This branch needs both
      // profileTools and propertyManager to be configured.
      if (salt == null) {
        salt = pLogin;
      }
      // The stored password value must have been produced by this same generatePassword call with
      // the same salt. Otherwise the equality never matches.
      String passwordHash = getPropertyManager().generatePassword(salt, pPassword);
      qe2 = pQueryBuilder.createConstantQueryExpression(
          passwordHash);
      Query passwordQuery = pQueryBuilder.createComparisonQuery(
          qe1, qe2, QueryBuilder.EQUALS);

      // Login AND password, both of which must match.
      Query [] compoundQuery = new Query[2];
      compoundQuery[0] = loginQuery;
      compoundQuery[1] = passwordQuery;
      loginQuery = pQueryBuilder.createAndQuery(compoundQuery);
    }
    
    
    
    //
    // create the realm query Ids. If the ProfileRealmManager does not exist
    // then give back the current query value.
    //
    Query realmQuery = createRealmQuery(pQueryBuilder);
    Query [] bothQueries;
    // With realms active, the final shape is (login [AND password]) AND realm. Without them, the
    // query is returned unchanged.
    if (realmQuery != null) {
      bothQueries = new Query[2];
      bothQueries[0] = loginQuery;
      bothQueries[1] = realmQuery;
      Query andQuery = pQueryBuilder.createAndQuery(bothQueries);
      loginQuery = andQuery;
    }


    return loginQuery;
  }// end generateLoginQuery method

  /**
   * This method creates a query object that can be used to query the repository
   * to find items whose realmId property matches the current realm id, or is
   * null if there is no current realm.
   * <p>
   * Null is returned if the item descriptor of the query builder's view has no
   * realmId property, or if no ProfileRealmManager is configured or profile
   * realms are not enabled. <p>
   * 
   * @param pQueryBuilder
   *          - passed in to allow for manipulation of the query.
   * @return atg.repository.Query object that describes the query for retrieving
   *         the appropriate realm.
   * @exception RepositoryException
   *              if an error occurs while creating the query
   */
  public Query createRealmQuery(QueryBuilder pQueryBuilder) 
         throws RepositoryException 
  {
    // A null result from this method means "no realm restriction", so missing builder, view or
    // descriptor all fall back to unfiltered queries.
    if (pQueryBuilder == null)
      return null;
    if (pQueryBuilder.getRepositoryView() == null)
      return null;
    if (pQueryBuilder.getRepositoryView().getItemDescriptor() == null)
      return null;

    RepositoryItemDescriptor rid = 
    pQueryBuilder.getRepositoryView().getItemDescriptor();
    // The property name is fixed as realmId, not taken from the PropertyManager. Item types
    // without it are never realm-filtered.
    if (!rid.hasProperty("realmId")) {
      return null;
    }

    ProfileRealmManager realmManager = null;
    realmManager = getProfileRealmManager();
    // With no realm manager configured or realms disabled, no realm restriction is applied.
    if ((realmManager == null) || !realmManager.isProfileRealmsEnabled()) {
      return null;
    }

    // Read from static state on ProfileRealmManager, not from any argument.
    String realmValue = ProfileRealmManager.getCurrentRealmId();
    String realmProperty = "realmId";
    Query realmQuery = null;
    //
    // does the realm value exist?
    //
    QueryExpression qe1 = pQueryBuilder.createPropertyQueryExpression(realmProperty);
    // With no current realm, only profiles whose realmId is null match. Profiles assigned to a
    // realm are then not found.
    if (realmValue == null) {
      realmQuery = pQueryBuilder.createIsNullQuery(qe1);
    } else {
      QueryExpression qe2 = pQueryBuilder.createConstantQueryExpression(realmValue);
      realmQuery = pQueryBuilder.createComparisonQuery(qe1, qe2, QueryBuilder.EQUALS);
    }
    return realmQuery;
  }// end createRealmQuery method


  /**
   * Utility method that concatenates the RQL for matching profiles against a
   * first&last name
   * <p>
   * A profile matches the first/last name arguments if <em>all</em> of the
   * following conditions hold:
   * <UL>
   * <LI>its first name property matches <code>pFirstName</code>, if non-null
   * <LI>its last name property matches <code>pLastName</code>, if non-null
   * </UL>
   * 
   * @param pFirstName
   *          - the user's first name
   * @param pLastName
   *          - the user's last name
   * @param pQueryBuilder
   *          - QueryBuilder used to generate query objects
   * @return a QueryObject that represents the first/last name query
   */
  public Query generateNameQuery(String pFirstName, String pLastName,
      QueryBuilder pQueryBuilder) throws RepositoryException {
    // Each clause is built only for a non-null name. With both names null, this method returns
    // null.
    Query lastNameQuery = null;
    Query firstNameQuery = null;

    if (pLastName != null) {
      String lastNameProperty = getLastNamePropertyName();
      QueryExpression qe1 = pQueryBuilder
          .createPropertyQueryExpression(lastNameProperty);
      QueryExpression qe2 = pQueryBuilder
          .createConstantQueryExpression(pLastName);
      lastNameQuery = pQueryBuilder.createComparisonQuery(qe1, qe2,
          QueryBuilder.EQUALS);
    }

    if (pFirstName != null) {
      String firstNameProperty = getFirstNamePropertyName();
      QueryExpression qe1 = pQueryBuilder
          .createPropertyQueryExpression(firstNameProperty);
      QueryExpression qe2 = pQueryBuilder
          .createConstantQueryExpression(pFirstName);
      firstNameQuery = pQueryBuilder.createComparisonQuery(qe1, qe2,
          QueryBuilder.EQUALS);
    }

    // compound the two possible queries
    if ((firstNameQuery != null) && (lastNameQuery != null)) {
      // With both names given, both must match (AND). Otherwise the single clause is returned
      // alone.
      Query[] qArray = new Query[2];
      qArray[0] = firstNameQuery;
      qArray[1] = lastNameQuery;
      return pQueryBuilder.createAndQuery(qArray);
    }
    else if (firstNameQuery != null) {
      return firstNameQuery;
    }
    else {
      // This is null when both names are null, so callers must supply at least one.
      return lastNameQuery;
    }

  }// end generateNameQuery method

  /**
   * Utility method that concatenates the RQL for matching profiles against an
   * email addr. The following conditions hold:
   * <UL>
   * <LI>its email property matches <code>pEmail</code>
   * </UL>
   * 
   * @param pEmail
   *          - the user's email address
   * @param pQueryBuilder
   *          - QueryBuilder used to generate query objects
   * @return query based on email address
   */
  public Query generateEmailQuery(String pEmail, QueryBuilder pQueryBuilder)
      throws RepositoryException {
    Query query = null;

    String emailProperty = getEmailPropertyName();
    QueryExpression qe1 = pQueryBuilder
        .createPropertyQueryExpression(emailProperty);
    QueryExpression qe2 = pQueryBuilder
        .createConstantQueryExpression(pEmail);

    // This is an exact EQUALS match on the configured email property.
    query = pQueryBuilder.createComparisonQuery(qe1, qe2,
        QueryBuilder.EQUALS);

    // create the realm query Ids. If the ProfileRealmManager does not exist
    // then give back the current query value.
    Query realmQuery = createRealmQuery(pQueryBuilder);
    Query[] bothQueries;

    // Same realm combination as in generateLoginQuery: (email) AND realm when realms apply.
    if (realmQuery != null) {
      bothQueries = new Query[2];
      bothQueries[0] = query;
      bothQueries[1] = realmQuery;
      Query andQuery = pQueryBuilder.createAndQuery(bothQueries);
      query = andQuery;
    }

    return query;
  }// end generateEmailQuery method

  // ------------------------------------
  // /// AccessMethods ///
  // ------------------------------------

  /**
   * Retrieve the property name used to store the login of the user object.
   * 
   * @return the loginPropertyName
   */
  protected String getLoginPropertyName() {
    // These accessors all require propertyManager to be set. Every query built here depends on the
    // names they return.
    return getPropertyManager().getLoginPropertyName();
  }

  /**
   * Retrieve the property name used to store the password of the user object.
   * 
   * @return the passwordPropertyName
   */
  protected String getPasswordPropertyName() {
    return getPropertyManager().getPasswordPropertyName();
  }

  /**
   * Retrieve the property name used to store the first name of the user object.
   * 
   * @return the firstNamePropertyName
   */
  protected String getFirstNamePropertyName() {
    return getPropertyManager().getFirstNamePropertyName();
  }

  /**
   * Retrieve the property name used to store the last name of the user object.
   * 
   * @return the lastNamePropertyName
   */
  protected String getLastNamePropertyName() {
    return getPropertyManager().getLastNamePropertyName();
  }

  /**
   * Retrieve the property name used to store the email address of the user
   * object.
   * 
   * @return the emailAddressPropertyName
   */
  protected String getEmailPropertyName() {
    return getPropertyManager().getEmailAddressPropertyName();
  }

}// end class.
