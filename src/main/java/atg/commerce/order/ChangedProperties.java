/*
 * Contract that CommerceIdentifierImpl fulfils. Property values are read and written through a
 * backing repository item, and the names of changed properties are recorded so that a saver knows
 * what to write. As an Observer, the object can be told of changes in parts it watches through
 * update.
 */
package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.util.Observer;
import java.util.Set;

/**
 * An order object whose property values live in a repository item and which records the
 * names of the properties changed since it was last saved.
 */
public interface ChangedProperties extends Observer
{
  public boolean getSaveAllProperties();

  public void setSaveAllProperties(boolean pSaveAllProperties);

  /**
   * In CommerceIdentifierImpl this is true when the flag is set or when at least one changed
   * property has been recorded.
   */
  public boolean isChanged();

  public void setChanged(boolean pChanged);

  public Set getChangedProperties();

  public void addChangedProperty(String pPropertyName);

  public void clearChangedProperties();

  public MutableRepositoryItem getRepositoryItem();

  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem);

  public Object getPropertyValue(String pPropertyName);

  public void setPropertyValue(String pPropertyName, Object pPropertyValue);
}
