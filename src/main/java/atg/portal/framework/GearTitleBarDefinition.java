package atg.portal.framework;

/** How gear title bars look in a community: one mode for the title, the part before and the part after. */
public interface GearTitleBarDefinition
{
  /** The mode "content", "pre" or "post", or null when the definition has none of that name. */
  public GearTitleBarMode getGearTitleBarMode(String pModeName);
}
