package atg.reporting.datawarehouse.loader;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.util.Date;
import java.util.Properties;

/**
 * AbstractIntervalLoader is the base class for all interval loaders. Subclasses
 * must implement the getStart and getEnd methods to return their
 * respective start and end dates of the interval. The loader creates the
 * interval item in the time repository if it does not exist, and updates
 * it otherwise.
 *
 */
public abstract class AbstractIntervalLoader {

  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/AbstractIntervalLoader.java#3 $$Change: 788278 $";

  Repository mTimeRepository;
  String mTimeIntervalItemDescriptorName;
  String mTimeIntervalRqlString;
  short mId;
  String mDefaultLanguageKey;
  Properties mNames;
  Properties mAbbreviations;
  Properties mPropertyNames;
  
  /**
   * Set the repository containing time interval items.
   */
  public void setTimeRepository(Repository pTimeRepository) {
    mTimeRepository = pTimeRepository;
  }

  /**
   * Returns the repository containing time interval items.
   */
  public Repository getTimeRepository() {
    return mTimeRepository;
  }
  
  /**
   * Set the name of the  time interval item descriptor used for
   * determining if the time interval exists in the repository.
   */
  public void setTimeIntervalItemDescriptorName(String pTimeIntervalItemDescriptorName) {
    mTimeIntervalItemDescriptorName = pTimeIntervalItemDescriptorName;
  }
  
  /**
   * Returns the name  of the  time interval item descriptor used for
   * determining if the time interval exists in the repository.
   */
  public String getTimeIntervalItemDescriptorName() {
    return mTimeIntervalItemDescriptorName;
  }
  
  /**
   * Set the RQL statement used for determining if the time interval
   * exists in the repository. This statement should select for time
   * intervals by id.
   */
  public void setTimeIntervalRqlString(String pTimeIntervalRqlString) {
    mTimeIntervalRqlString = pTimeIntervalRqlString;
  }

  /**
   * Returns the RQL statement used for determining if the time interval
   * exists in the repository. This statement should select for time
   * intervals by id.
   */
  public String getTimeIntervalRqlString() {
    return mTimeIntervalRqlString;
  }
  
  /**
   * Set the id of the time interval.
   */
  public void setId(short pId) {
    mId = pId;
  }
  
  /**
   * Returns the id of the time interval.
   */
  public short getId() {
    return mId;
  }
  
  /**
   * Sets the default language key.
   */
  public void setDefaultLanguageKey(String pDefaultLanguageKey) {
    mDefaultLanguageKey = pDefaultLanguageKey;
  }
  
  /**
   * Returns the default language key.
   */
  public String getDefaultLanguageKey() {
    return mDefaultLanguageKey;
  }
  
  /**
   * Set the names reference.
   */
  public void setNames(Properties pNames) {
    mNames = pNames;
  }
  
  /**
   * Returns the names reference.
   */
  public Properties getNames() {
    return mNames;
  }
  
  /**
   * Set the abbreviations reference.
   */
  public void setAbbreviations(Properties pAbbreviations) {
    mAbbreviations = pAbbreviations;
  }
  
  /**
   * Returns the abbreviations reference.
   */
  public Properties getAbbreviations() {
    return mAbbreviations;
  }
  
  /**
   * Sets the property names.
   */
  public void setPropertyNames(Properties pPropertyNames) {
    mPropertyNames = pPropertyNames;
  }
  
  /**
   * Returns the property names.
   */
  public Properties getPropertyNames() {
    return mPropertyNames;
  }
  
  /**
   * Return the starting date for this interval.
   */
  abstract public Date getStart();
  
  /**
   * Return the ending date for this interval.
   */
  abstract public Date getEnd();
  
  /**
   * Return the property name from this loader's propertyNames map
   * @param pKey the key for an item descriptor's property
   * @return item descriptor property name acquired from this object's propertyNames map
   */
  protected String getPropertyName(String pKey) {
    // With no propertyNames map, the key itself is used as the property name. Once a map is set, a
    // missing key yields null, so every key used below must be mapped.
    String propertyName = pKey;
    if (mPropertyNames != null) {
      propertyName = mPropertyNames.getProperty(pKey);
    }
    return propertyName;
  }
  
  /**
   * Lookup the time item in the source repository.
   * @return time item if found, null otherwise.
   * @exception RepositoryException if there is a problem with the repository
   */
  public RepositoryItem lookupInterval() throws RepositoryException {
    // The RQL string must take exactly one parameter: the interval id as a Short.
    Object[] params = new Object[1];
    params[0] = new Short(getId());
    RepositoryView repositoryView = getTimeRepository().getView(getTimeIntervalItemDescriptorName());
    // The statement is parsed again on every lookup.
    RqlStatement rqlStatement =  RqlStatement.parseRqlStatement(getTimeIntervalRqlString(), true);
    RepositoryItem[] results = rqlStatement.executeQuery(repositoryView, params);
    if (results == null || results.length == 0) {
      return null;
    } else {
      // If several items match, only the first is used.
      return results[0];
    }
  }
  
  public RepositoryItem loadInterval() throws RepositoryException {
    // The names map is required, unlike abbreviations. A null names map fails here with a
    // NullPointerException.
    String name = getNames().getProperty(getDefaultLanguageKey());
    String abbreviation = null;
    String abbreviation_en = null;
    Date start = getStart();
    Date end = getEnd();
    Short id = new Short(getId());
    RepositoryItem result = lookupInterval();
    // Without abbreviations, both values stay null and are written as null, which clears them on
    // update.
    if (getAbbreviations() != null) { 
      abbreviation = getAbbreviations().getProperty(getDefaultLanguageKey());
      // English values always come from the "en" key, whatever the default language key is.
      abbreviation_en = getAbbreviations().getProperty("en");
    }
    
    if (result == null) {
      // If not found, create and add it
      MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
      MutableRepositoryItem mutableItem = mutableRepository.createItem(getTimeIntervalItemDescriptorName());
      mutableItem.setPropertyValue(getPropertyName("ID"), id);
      mutableItem.setPropertyValue(getPropertyName("NAME"), name);
      mutableItem.setPropertyValue(getPropertyName("NAME_EN"), getNames().getProperty("en"));
      mutableItem.setPropertyValue(getPropertyName("ABBREVIATION"), abbreviation);
      mutableItem.setPropertyValue(getPropertyName("ABBREVIATION_EN"), abbreviation_en);
      mutableItem.setPropertyValue(getPropertyName("START_TIMESTAMP"), start);
      mutableItem.setPropertyValue(getPropertyName("END_TIMESTAMP"), end);
      try {
        result = mutableRepository.addItem(mutableItem);
      } catch (RepositoryException re) {
        // A failed add is accepted if the interval now exists, for instance when another writer
        // added it after the lookup. Otherwise the original exception is rethrown.
        result = lookupInterval();
        if (result == null) {
          throw re;
        }
      }
      
    } else {
      // otherwise, update the result to the current names, abbreviations and dates
      MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
      // Updates go through a mutable copy fetched by the found item's repository id. The id
      // property itself is not rewritten.
      MutableRepositoryItem mutableItem = mutableRepository.getItemForUpdate(result.getRepositoryId(), getTimeIntervalItemDescriptorName());
      mutableItem.setPropertyValue(getPropertyName("NAME"), name);
      mutableItem.setPropertyValue(getPropertyName("NAME_EN"), getNames().getProperty("en"));
      mutableItem.setPropertyValue(getPropertyName("ABBREVIATION"), abbreviation);
      mutableItem.setPropertyValue(getPropertyName("ABBREVIATION_EN"), abbreviation_en);
      mutableItem.setPropertyValue(getPropertyName("START_TIMESTAMP"), start);
      mutableItem.setPropertyValue(getPropertyName("END_TIMESTAMP"), end);
      try {
        mutableRepository.updateItem(mutableItem);
      } catch (RepositoryException re) {
        // As with the add, a failed update is swallowed whenever the interval can still be found,
        // so the returned item may hold the old values.
        result = lookupInterval();
        if (result == null) {
          throw re;
        }
      }      
    }
    // On the update path, this is the item found before the update, not the mutable copy.
    return result;
  }

  
}
