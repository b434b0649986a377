package atg.portal.framework;

/** A gear: an instance of a gear definition placed in a community. */
public interface Gear
{
  public String getId();

  public String getName();
}
