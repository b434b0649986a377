package atg.portal.framework;

/** A page of a community, laid out in regions holding gears. */
public interface Page
{
  public String getId();

  public String getName();
}
