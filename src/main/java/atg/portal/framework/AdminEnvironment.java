/*
 * An Environment that also exposes a CommunityTemplate.
 */
package atg.portal.framework;

public interface AdminEnvironment extends Environment
{
  /** The template of the environment's community, or null without a community */
  public CommunityTemplate getCommunityTemplate();
}
