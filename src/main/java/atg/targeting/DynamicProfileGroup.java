/*
 * RuleBasedProfileGroup implements it, answering membership only for repository items.
 */
package atg.targeting;

/** A named group of profiles whose membership its rules decide for each profile. */
public interface DynamicProfileGroup
{
  public String getName();

  /** True when the profile belongs to the group. */
  public boolean isGroupMember(Object pProfile);
}
