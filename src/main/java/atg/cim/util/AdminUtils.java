package atg.cim.util;

import atg.cim.CimException;
import atg.cim.SessionContext;
import atg.nucleus.Nucleus;
import atg.security.PasswordHasher;
import atg.security.PasswordHasher2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The class contains methods to handle basic functionality for the admin
 * user/account.
 * 
 */
public class AdminUtils {

  /**
   * Class Version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/util/AdminUtils.java#2 $$Change: 791340 $";

  // loginSecurity password muse be set before any passwords can be hashed by the DAS
  private static PasswordHasher sPasswordHasher;

  /**
   * Retrieves the admin account password hash for the CIM
   * 
   * @return retrieves the admin password hash from persistence. returns null is one is not found.
   */
  public static String getHashedPassword() {
    // Null when no hash has been persisted.
    return SessionContext.getLookupPersistence().get("akey");
  }

  /**
   * Checks if the admin password exists or not. Will return true if persistence has an entry for "akey" ie admin password
   * hash.
   * 
   * @return true if the password exists
   */
  public static boolean isPasswordSet() {
    // Blank counts as unset, so an empty stored hash is handled like a missing one.
    if(Util.isNullOrBlank(getHashedPassword())) {
      return false;
    }else{
      return true;
    }
  }
  
  /**
   * Persists the admin account password into deployment persistence 
   * @param pPassword - The new admin password to persist
   */
  public static void persistHashedPassword(String pPassword) {
    // Replaces any previously persisted hash.
    SessionContext.getLookupPersistence().put("akey", pPassword);
  }

  /**
   * Retrieves from persistence the datasources that have been pushed to.
   *
   * @return - a <code>String</code> value
   */
  public static String getDatasourcesUsedForAdmin() {
    // Stored as comma-separated ids, for example "dsA,dsB".
    return SessionContext.getLookupPersistence().get("adminDatasources");
  }
  
  /**
   * Persists the list of datasources pushed to. 
   * <b>*Note:</b> The list of datasources needs to be an existing string formed using the following convention
   * "dataSourceNameOne,dataSourceNameTwo,...,dataSourceNameN"
   * @param pDatasources - string formed using the following convetion: dataSourceNameOne,dataSourceNameTwo,...
   */
  public static void setDatasourcesUsedForAdmin(String pDatasources) {
    SessionContext.getLookupPersistence().put("adminDatasources", pDatasources);
  }

  /**
   * Methode used to add datasources to the list of those pushed to.
   * This method handles the addition to the string and does the formatting for persistence
   * @param pDatasourceId
   */
  public static void addAdminDatasource(String pDatasourceId) {
    // Do not want to allow null or blank values into persistence
    if (!Util.isNullOrBlank(pDatasourceId)) {
      // Check if there are no current datasources that have been pushed to, if that is the case, persist
      // the passed in value
      if (hasNotBeenPushedToDatabase()) {
        // The first id is stored alone, trimmed.
        setDatasourcesUsedForAdmin(pDatasourceId.trim());
      } else if (!containsDatasourceId(pDatasourceId)) {
        // check if there are already a different value present
        String[] existingDatasources = getDataSourcesUsedForAdminAsArray();
        // The set drops duplicates. The rewritten list follows HashSet iteration order, not
        // insertion order, so "dsB" added to "dsA" may persist as "dsB,dsA".
        Set<String> updatedDatasourcesSet = new HashSet<String>();
        for (String ds : existingDatasources) {
          updatedDatasourcesSet.add(ds);
        }
        // add the new datasource to the set of existing ones
        updatedDatasourcesSet.add(pDatasourceId.trim());

        // format the string to persist
        String updatedDatasourcesString = stringFromSet(updatedDatasourcesSet);
        // Persist the new set of datasources
        setDatasourcesUsedForAdmin(updatedDatasourcesString);
      }
    }
  }
  
  
  /**
   * Converts a set of datasource names to a comma delimited string of the form
   * "DatasourceName_One,DatasourceName_Two,DatasourceName_Three,...,DatasourceName_N".
   * 
   * @param pSetToBeConverted - the set to be converted to a properly formatted string.
   * @return the comma delimited string, or null if the set is null
   */
  protected static String stringFromSet(Set<String> pSetToBeConverted) {
    // Example: {"a","b"} gives "a,b" in iteration order. A null set returns null.
    String convertedString = null;
    if (pSetToBeConverted != null) {
      StringBuffer sb = new StringBuffer();
      // Create the string
      Iterator<String> iterator = pSetToBeConverted.iterator();
      String value;
      while (iterator.hasNext()) {
        value = iterator.next();
        sb.append(value).append(",");
      }
      // Remove the trailing comma
      sb.deleteCharAt(sb.length() - 1);
      convertedString = sb.toString();
    }
    return convertedString;
  }
  
  /**
   * Checks whether the admin password has been pushed to any datasource at all.
   * 
   * @return - true is there is no info, otherwise false
   */
  public static boolean hasNotBeenPushedToDatabase() {
    String adminDatasource = getDatasourcesUsedForAdmin();
    return Util.isNullOrBlank(adminDatasource);
  }
  
  /**
   * The compliment to the method {@link hasNotBeenPushedToDatabase()}, the Admin account
   * password has been pushed to at least on datasource, in other words, some info exists in persistence
   * concerning this datasource 
   * @return - true if the admin password has been pushed to on datasource otherwise false.
   */
  public static boolean hasBeenPushedToDatabase() {
    return !hasNotBeenPushedToDatabase();
  }
  
  /**
   * Removes this datasource from the list of datasources pushed to.
   * @param pName - The name of the datasource
   */
  public static void removeAdminDataSource(String pName) {
    // Null when nothing is persisted. containsDatasourceId is then false, so the loop never runs
    // on null.
    String[] existingDatasources = getDataSourcesUsedForAdminAsArray();
    if (containsDatasourceId(pName)) {
      // Only do stuff if this datasource already exists
      Set<String> updatedDatasources = new HashSet<String>();
      for (String datasource : existingDatasources) {
        if (!datasource.equals(pName)) {
          updatedDatasources.add(datasource);
        }
      }
      // Removing the last id deletes the key rather than persisting an empty string, so
      // hasNotBeenPushedToDatabase becomes true.
      if(updatedDatasources.isEmpty()) {
        // Now that there are no configured admin datasources used, we have to remove the property from persistence
        clearAdminDatasourceKey();
      }else {
        // Persist the new list of datasources
        String ds = stringFromSet(updatedDatasources);
        setDatasourcesUsedForAdmin(ds);
      }
    }
  }
  
  /**
   * A convenience method to check if the string has been added to the list of datasources
   * pushed to.
   * 
   * 
   * @param pDatasourceId
   *            Datasource name
   * @return Whether or not it is a datasource that already has this account
   */
  public static boolean containsDatasourceId(String pDatasourceId) {
    // Exact, case-sensitive match. False when nothing is persisted.
    boolean containsDS = false;
    String[] existingDatasources = getDataSourcesUsedForAdminAsArray();
    if (existingDatasources != null) {
      for (String datasourceId : existingDatasources) {
        if (datasourceId.equals(pDatasourceId)) {
          containsDS = true;
        }
      }
    }
    return containsDS;
  }

  /**
   * Method that will use us of the hashPassword Value method but will hard code the username to be "admin"
   * @param pPassword as a string, that will later be used to create a hashed value
   * @return hashed string from the password
   * @throws CimException 
   */
  public static String hashAdminPasswordValue(String pPassword) throws CimException {
    // The username is fixed to "admin", which a PasswordHasher2 requires.
    return hashPasswordValue("admin", pPassword);
  }
  
  
  /**
   * Initialize the PasswordHasher from the DAS.
   */
  public static void initializePasswordHasher() {
    // Resolved from the global Nucleus with the create flag set to true. Every hash depends on
    // this component's configuration.
    sPasswordHasher = (PasswordHasher)Nucleus.getGlobalNucleus().resolveName(
        "/atg/dynamo/security/SaltedDigestPasswordHasher", true);
  }
  
  /**
   * Given a password value, the password value will be converted to a hashed value. If the hasher
   * requires a username, it must be provided or an exception is thrown. The PasswordHasher is
   * initialized when first used.
   * @param pUsername username of the user for which we want to set a new password.
   * @param pPassword the password value that will be hashed
   * @return hashed value from the password
   *  @throws CimException 
   */
  public static String hashPasswordValue(String pUsername, String pPassword) throws CimException {
    // Resolved lazily on the first hash request and reused afterwards.
    if(sPasswordHasher == null) {
      initializePasswordHasher();
    }
    String encryptedPassword = null;
    // A null or blank password returns null rather than a hash.
    if (!Util.isNullOrBlank(pPassword)) {
      // A PasswordHasher2 takes the username as input, so a blank username throws instead of
      // hashing.
      if (sPasswordHasher instanceof PasswordHasher2) {
        if (Util.isNullOrBlank(pUsername)) {
          // Username is required for calculated encrypted password.
          throw new CimException(Util.getMsgResource(
              "AdminUtils.failed.toEncrypt.missing.username"));
        }
        encryptedPassword = ((PasswordHasher2) sPasswordHasher).encryptPassword(pUsername,
            pPassword);
      } else {
        encryptedPassword = sPasswordHasher.encryptPassword(pPassword);
      }
    }
    return encryptedPassword;
  }

  /**
   * Retrieve from persistence the datasources that have been used for admin info as an array
   * 
   * @return - string[] of datasources that have been used to host admin info
   */
  public static String[] getDataSourcesUsedForAdminAsArray() {
    String[] adminDatasources = null;
    String adminDatasourcesAsString = getDatasourcesUsedForAdmin();
    if(!Util.isNullOrBlank(adminDatasourcesAsString)) {
      // Split on "," without trimming, so "dsA,dsB" gives ["dsA","dsB"]. Null or blank input
      // returns null, not an empty array.
      adminDatasources = adminDatasourcesAsString.split(",");
    }
    return adminDatasources;
  }
  
  /**
   * Clears the persited admin password key 
   */
  public static void clearAdminKey() {
    // A blank stored value counts as unset and is left in place.
    if (isPasswordSet()) {
      SessionContext.getLookupPersistence().remove("akey");
    }
  }
  
  
  /**
   * Clears the persisted admin datasource key
   * This method is to be called if and only if there are no currently pushed to datasources
   */
  public static void clearAdminDatasourceKey() {
    // Removes the key only if it holds a non-blank list.
    if (hasBeenPushedToDatabase()) {
      SessionContext.getLookupPersistence().remove("adminDatasources");
    }
  }

  /**
   * Clear all persisted information regarding password changes
   */
  public static void clearAllValues() {
    // Each key is cleared independently; either may already be absent.
    clearAdminKey();
    clearAdminDatasourceKey();
  }


}
