package atg.portal.framework;

/** A gear mode (content, userConfig...) of a gear definition, with its display modes. */
public interface GearMode
{
  /** The display mode of the given name, or null when the gear cannot render in it. */
  public DisplayMode getDisplayMode(String pDisplayModeName);
}
