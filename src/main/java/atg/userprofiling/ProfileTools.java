/*
 * Helper shared by login, session and form code for profile work. getItem builds a repository
 * query on the login property and adds a realm condition when realms are enabled.
 * locateUserFromLogin and locateUserFromId wrap lookups and point a Profile at the result.
 * changePassword checks the passwords through the property manager's hasher, salted by
 * passwordSaltForLogin, and writes through an editable item. Repository, property manager and
 * default type must be set before use; the realm manager is optional.
 */
package atg.userprofiling;

import atg.beans.PropertyNotFoundException;
import atg.multisite.ProfileRealmManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Common operations on profiles: finding a profile item by login or id in the profile
 * repository, loading it into a session {@link Profile}, and changing its password.
 */
public class ProfileTools extends GenericService
{
  MutableRepository mProfileRepository;
  PropertyManager mPropertyManager;
  /**
   * Item descriptor name used for every lookup and query here unless configuration sets another.
   */
  String mDefaultProfileType = "user";
  ProfileRealmManager mProfileRealmManager;

  public MutableRepository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(MutableRepository pProfileRepository) { mProfileRepository = pProfileRepository; }

  public PropertyManager getPropertyManager() { return mPropertyManager; }
  public void setPropertyManager(PropertyManager pPropertyManager) { mPropertyManager = pPropertyManager; }

  public String getDefaultProfileType() { return mDefaultProfileType; }
  public void setDefaultProfileType(String pDefaultProfileType) { mDefaultProfileType = pDefaultProfileType; }

  public ProfileRealmManager getProfileRealmManager() { return mProfileRealmManager; }
  public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) { mProfileRealmManager = pProfileRealmManager; }

  /**
   * The profile item of the default type whose login property equals the login, in the given
   * realm when realms are enabled; null when there is none.
   */
  public RepositoryItem getItem(String pLogin, String pRealmId) {
    if (pLogin == null)
      return null;
    try {
      RepositoryView view = getProfileRepository().getView(getDefaultProfileType());
      QueryBuilder qb = view.getQueryBuilder();
      Query query = qb.createComparisonQuery
        (qb.createPropertyQueryExpression(getPropertyManager().getLoginPropertyName()),
         qb.createConstantQueryExpression(pLogin), QueryBuilder.EQUALS);
      // Realm filtering needs all three conditions: a realm manager, realms switched on, and a
      // realmId property on the item type. If any is missing, logins match across the whole type.
      if (getProfileRealmManager() != null && getProfileRealmManager().isProfileRealmsEnabled()
          && view.getItemDescriptor().hasProperty("realmId")) {
        // A null realm id matches only items whose realmId is null, so profiles outside any realm
        // stay apart from realm profiles that share the same login.
        Query realmQuery = (pRealmId == null)
          ? qb.createIsNullQuery(qb.createPropertyQueryExpression("realmId"))
          : qb.createComparisonQuery(qb.createPropertyQueryExpression("realmId"),
                                     qb.createConstantQueryExpression(pRealmId), QueryBuilder.EQUALS);
        query = qb.createAndQuery(new Query[] { query, realmQuery });
      }
      RepositoryItem[] items = view.executeQuery(query);
      // If several items share the login, the first one returned is used; an empty result means no
      // such user.
      return (items == null || items.length == 0) ? null : items[0];
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      // Repository failures are logged and reported as no match, so callers cannot tell an error
      // from an unknown login.
      return null;
    }
  }

  /** Loads the profile item with the login into the profile; false when there is none. */
  public boolean locateUserFromLogin(String pLogin, Profile pProfile) {
    RepositoryItem item = getItem(pLogin, ProfileRealmManager.getCurrentRealmId());
    if (item == null)
      return false;
    pProfile.setDataSource(item);
    return true;
  }

  /** Loads the profile item with the id into the profile; false when there is none. */
  public boolean locateUserFromId(String pId, Profile pProfile) {
    try {
      RepositoryItem item = getProfileRepository().getItem(pId, getDefaultProfileType());
      if (item == null)
        return false;
      pProfile.setDataSource(item);
      return true;
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return false;
    }
  }

  /** The salt that the password of the login is hashed with: the login itself. */
  public String passwordSaltForLogin(String pLogin) {
    return pLogin;
  }

  /**
   * Sets a new password on the profile item when the new password and its confirmation agree
   * (and, when pCheckOldPassword is set, pOldPassword matches the stored one). The item is stored
   * at once when pUpdateRepository is true.
   * @return true once the password is set
   * @exception PasswordChangeException when the passwords do not agree or the old one is wrong
   * @exception PropertyNotFoundException when the profile type has no password property
   */
  public boolean changePassword(RepositoryItem pProfile, String pLogin, String pNewPassword,
                                String pConfirmPassword, String pOldPassword,
                                boolean pUpdateRepository, boolean pCheckOldPassword)
    throws PasswordChangeException, RepositoryException, PropertyNotFoundException
  {
    // Checked before any repository access; a null new password is refused even when the
    // confirmation is also null.
    if (pNewPassword == null || !pNewPassword.equals(pConfirmPassword))
      throw new PasswordChangeException("The new password and its confirmation do not match.");
    PropertyManager pm = getPropertyManager();
    // Fails early when the item type lacks the configured password property, instead of failing at
    // the write below.
    if (pProfile.getItemDescriptor().getPropertyDescriptor(pm.getPasswordPropertyName()) == null)
      throw new PropertyNotFoundException(pm.getPasswordPropertyName());
    String salt = passwordSaltForLogin(pLogin);
    if (pCheckOldPassword) {
      Object stored = pProfile.getPropertyValue(pm.getPasswordPropertyName());
      // The old password is hashed with the same salt and compared to the stored value: with the
      // login as salt, the stored value must equal generatePassword(login, old).
      if (stored == null || !stored.equals(pm.generatePassword(salt, pOldPassword)))
        throw new PasswordChangeException("The old password is not correct.");
    }
    // A session Profile is only a wrapper, so it is never written directly. It, and any item that
    // is not mutable, is fetched again for update by id and item descriptor name.
    MutableRepositoryItem item = (pProfile instanceof MutableRepositoryItem && !(pProfile instanceof Profile))
      ? (MutableRepositoryItem) pProfile
      : getProfileRepository().getItemForUpdate(pProfile.getRepositoryId(),
                                                pProfile.getItemDescriptor().getItemDescriptorName());
    item.setPropertyValue(pm.getPasswordPropertyName(), pm.generatePassword(salt, pNewPassword));
    // Transient items have not been stored yet, so for them only the in-memory value changes, even
    // when an update is requested.
    if (pUpdateRepository && !item.isTransient())
      getProfileRepository().updateItem(item);
    return true;
  }

  /**
   * Adds to pUpdates a ProfilePropertyUpdate for each value of pValues that differs from the
   * profile's present value of the property.
   */
  public void buildUpdateMessage(RepositoryItem pProfile, java.util.Dictionary pValues, java.util.Vector pUpdates,
                                 atg.servlet.DynamoHttpServletRequest pRequest,
                                 atg.servlet.DynamoHttpServletResponse pResponse)
    throws RepositoryException
  {
    atg.repository.RepositoryItemDescriptor desc = pProfile.getItemDescriptor();
    for (java.util.Enumeration e = pValues.keys(); e.hasMoreElements(); ) {
      String name = e.nextElement().toString();
      // Keys that are not properties of the item type are ignored.
      if (desc.getPropertyDescriptor(name) == null)
        continue;
      Object oldValue = pProfile.getPropertyValue(name);
      Object newValue = pValues.get(name);
      // Null-safe comparison: null against null is no change, null against a value is a change,
      // and otherwise equals decides, so a String "5" against an Integer 5 counts as changed.
      if ((oldValue == null) ? newValue != null : !oldValue.equals(newValue))
        pUpdates.add(new ProfilePropertyUpdate(name, oldValue, newValue));
    }
  }
}
