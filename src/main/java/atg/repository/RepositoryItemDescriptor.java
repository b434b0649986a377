package atg.repository;

import atg.beans.DynamicBeanInfo;

/**
 * Describes one type of repository item: its name, its properties and the view over its items.
 */
public interface RepositoryItemDescriptor extends DynamicBeanInfo
{
  /** Returns the name of the item type. */
  public String getItemDescriptorName();

  /** Returns the repository holding items of this type. */
  public Repository getRepository();

  /** Returns the view over the items of this type. */
  public RepositoryView getRepositoryView();

  /** True when the named property is (part of) the id of the items. */
  public boolean isIdProperty(String pPropertyName);

  /** Returns the property telling which contexts (sites) an item belongs to, or null. */
  public RepositoryPropertyDescriptor getContextMembershipProperty();

  /** Returns the property whose value is shown as an item's name, or null. */
  public RepositoryPropertyDescriptor getDisplayNameProperty();

  /** True when the items record which contexts (sites) they belong to. */
  public boolean isContextMembershipEnabled();
}
