package atg.repository;

/**
 * A named group of repository items (for example a profile segment).
 */
public interface RepositoryItemGroup
{
  /** Returns the name of the group. */
  public String getGroupName();

  /** True when the item belongs to the group. */
  public boolean isGroupMember(RepositoryItem pItem);

  /** Returns the items of the group, or null when it has none. */
  public RepositoryItem[] getGroupMembers();
}
