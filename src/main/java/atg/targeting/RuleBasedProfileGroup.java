/*
 * Profile membership goes through the rule-based group inherited from the parent class; this class
 * adds the name and the Object-typed check that DynamicProfileGroup requires.
 */
package atg.targeting;

import atg.repository.RepositoryItem;

/**
 * A profile group: the profiles of a repository view that its rule set ("rules") accepts. The
 * targeting group registry describes it as a profile group, which the group editor edits.
 */
public class RuleBasedProfileGroup
  extends RuleBasedRepositoryItemGroup
  implements DynamicProfileGroup
{
  /** The group's name */
  public String getName()
  {
    // The name comes from getGroupName of the parent class.
    return getGroupName();
  }

  /** True when pProfile is a profile item the rules accept */
  public boolean isGroupMember(Object pProfile)
  {
    // Null, or any object that is not a RepositoryItem, is never a member.
    return (pProfile instanceof RepositoryItem) && isGroupMember((RepositoryItem) pProfile);
  }
}
