package atg.userprofiling.address;

import atg.beans.propertycollector.CollectedProperty;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base manager whose lifecycle, pre-processing and CRUD hooks do nothing. It refuses new addresses
 * and offers helpers for subclasses.
 */
public class EmptyAddressReferenceManager extends GenericService
       implements AddressReferenceManager
{
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/address/EmptyAddressReferenceManager.java#2 $$Change: 768647 $";
  public static String MANAGER_DEFAULT_OPTIONS_KEY = "defaultOptions";
  /**
   * This is the params key under which getManagerEditorOptionsMap keeps its map.
   */
  public static String MANAGER_EDITOR_OPTIONS_KEY = "managerEditorOptions";
  public static String MANAGER_NAME_KEY = "managerName";
  public static String PROPERTY_NAME_KEY = "propertyName";
  
  private String mManagerName;
  
  /**
   * Defaults to false until configured.
   */
  private boolean mConsolidateSimilarAddresses = false;
  
  /**
   * Returns whether or not similar addresses should be consolidated.
   * 
   * @return the consolidate flag
   */
  
  public boolean getConsolidateSimilarAddresses() {
    return mConsolidateSimilarAddresses;
  }

  public void setConsolidateSimilarAddresses(boolean pConsolidate) {
    mConsolidateSimilarAddresses = pConsolidate;
  }


  //----------------------------------
  // life cycle methods
  //----------------------------------
  
  public void populateAddressBook(AddressBook pAddressBook) throws AddressBookException
  {
  }
  
  public void postPopulateAddressBook(AddressBook pAddressBook) throws AddressBookException
  {
  }


  //----------------------------------
  // pre-processing method
  //----------------------------------

  /**
   * Default implementation doesn't do anything.  Subclasses can override if they need to.
   * 
   * @param pMetaInfo
   * @throws AddressBookException
   */
  public void initializeMetaInfoForAdd(AddressMetaInfo pMetaInfo) throws AddressBookException 
  {
  }
  
  //----------------------------------
  // CRUD methods
  //----------------------------------
  
  /**
   * By default, new addresses are not accepted.  Subclasses can override to match their needs.
   *  
   * @param pAddressBook
   * @return always false
   * @throws AddressBookException
   */
  public boolean canAcceptNewAddress(AddressBook pAddressBook) throws AddressBookException
  {
    // Always false here, so this manager never takes a new address unless a subclass overrides it.
    return false;
  }
  
  /**
   * Default implementation doesn't do anything.
   * 
   * @param pMetaInfo
   * @return the given MetaInfo
   * @throws AddressBookException
   */
  public AddressMetaInfo addAddress(AddressMetaInfo pMetaInfo) throws AddressBookException 
  {
    return pMetaInfo;
  }

  /**
   * Default implementation doesn't do anything.
   * 
   * @param pMetaInfo
   * @return the given MetaInfo
   * @throws AddressBookException
   */
  public AddressMetaInfo updateAddress(AddressMetaInfo pMetaInfo) throws AddressBookException 
  {
    return pMetaInfo;
  }

  /**
   * Default implementation doesn't do anything.
   * @param pMetaInfo MetaInfo object to remove
   */
  public void deleteAddress(AddressMetaInfo pMetaInfo) throws AddressBookException
  {
  }
 
  /**
   * Default implemention doesn't do anything.  Subclasses can override if they need to.
   */
  
  public boolean getNewAddressDestinations(AddressBook pAddressBook, Set<String> pDestinations) 
      throws AddressBookException
  {
    // No destinations are reported, and pDestinations is left as passed in.
    return false;
  }
  

  //----------------------------------
  // utility methods
  //----------------------------------
  
  /**
   * Checks the CascadeDelete flag of the property's repository descriptor to see if the target
   * address should be deleted when the parent object is deleted.
   * 
   * @param pCollectedProperty
   * @return {@code true} if the target should be deleted with the parent object
   */
  
  public boolean isCascadeDelete(CollectedProperty pCollectedProperty) {
    // A descriptor that is not a RepositoryPropertyDescriptor fails at run time with
    // ClassCastException.
    RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor) pCollectedProperty.getPropertyDescriptor();
    return rpd.getCascadeDelete();
  }
  
  /**
   * Helper method which may be used to make a copy of an address object through its AddressBook.
   * If the copy has no nickname, the original nickname is used, or one is generated if that is
   * blank as well.
   * 
   * @param pMetaInfo the AddressMetaInfo object whose address is the one to be copied.
   * @return A new copy of the associated address.
   * @throws AddressBookException
   */

  public AddressMetaInfo makeCopy(AddressMetaInfo pMetaInfo) throws AddressBookException
  {
    // The copy is made by the source's own address book. The nickname is only filled in below when
    // the copy comes back with a blank one.
    AddressMetaInfo ami = pMetaInfo.getAddressBook().makeCopy(pMetaInfo);
    if (StringUtils.isBlank(ami.getNickname())) {
      String nn = pMetaInfo.getNickname();
      if (StringUtils.isBlank(nn)) {
        // A nickname is generated only when both the copy's and the source's nicknames are blank.
        // The source's nickname collection is handed to the generator.
        nn = ami.getAddressBook().getOrGenerateAddressNickname(ami, pMetaInfo.getNicknames());
      }
      ami.setNickname(nn);
    }
    return ami;
  }
  
  /** 
   * Converts a single string into a singleton set.
   * 
   * @param pString
   * @return a HashSet containing the string, or null if the string is blank
   */
  
  public Set<String> asSet(String pString)
  {
    // Null or blank input gives null, not an empty set. For example, "  " gives null and "home"
    // gives {"home"}.
    Set<String> result = null;
    if (!StringUtils.isBlank(pString))
    {
      result = new HashSet<String> ();
      result.add(pString);
    }
    return result;
  }
  
  /** 
   * Converts a String array into a set.  Removes any duplicates.
   * 
   * @param pStrings
   * @return a HashSet containing the strings in pStrings, or null if there are none
   */

  public Set<String> asSet(String[] pStrings)
  {
    Set<String> result = null;
    // A null or zero-length array gives null. Duplicates collapse, so {"a","a","b"} yields a
    // two-element set.
    if (pStrings != null && pStrings.length > 0)
    {
      result = new HashSet<String> ();
      for (String str : pStrings)
      {
        result.add(str);
      }
    }
    return result;
  }
  /**
   * The key under which this manager's set-address flag is kept in the MetaInfo params.
   * 
   * @return the manager name followed by "SetAddress"
   */

  public String getSetAddressKeyName()
  {
    // For example, a manager named "billing" gives "billingSetAddress". An unset name gives
    // "nullSetAddress" through string concatenation.
    return getManagerName() + "SetAddress";
  }
  
  /**
   * This is the name of this AddressReferenceManager.
   */
  
  public String getManagerName()
  {
    return mManagerName;
  }

  public void setManagerName(String pManagerName)
  {
    mManagerName = pManagerName;
  }
  
  /**
   * Pulls a specific Map object out of the MetaInfo object or creates and assigns it, if (and only
   * if) it does not exist.
   * 
   * @param pMetaInfo
   * @param pKey
   * @return the Map stored under pKey
   */
  
  protected Map initializeOptionMap(AddressMetaInfo pMetaInfo, String pKey)
  {
    // Any existing value under pKey must be a Map, or this throws ClassCastException. A newly
    // created map is stored back into params, so later calls return the same instance.
    Map map = (Map) pMetaInfo.getParams().get(pKey);
    if (map == null) {
      map = new HashMap();
      pMetaInfo.getParams().put(pKey, map);
    }
    return map;
  }

  /**
   * Options which define the overrides for defaults out of the AddressBook.
   * 
   * @param pMetaInfo
   * @return the editor Options Map
   */
  
  protected Map getManagerEditorOptionsMap(AddressMetaInfo pMetaInfo)
  {
    return initializeOptionMap(pMetaInfo, MANAGER_EDITOR_OPTIONS_KEY);
  }

  
  //----------------------------------
  // convenience methods for retrieving the setAddress value
  //----------------------------------
  
  protected boolean isSetAddressIndicated(AddressMetaInfo pMetaInfo)
  {
    // Reads the flag stored under this manager's own key, so several managers can keep separate
    // flags in one params map.
    return AddressTools.getBooleanValue(pMetaInfo.getParams().get(getSetAddressKeyName()));
  }
  
  protected Boolean getSetAddressIndicator(AddressMetaInfo pMetaInfo)
  {
    // This is the same lookup as isSetAddressIndicated, but with null as the fallback and a
    // Boolean result.
    return AddressTools.getBooleanValue(pMetaInfo.getParams().get(getSetAddressKeyName()), null);
  }

}
