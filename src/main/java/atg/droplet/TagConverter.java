package atg.droplet;

/**
 * Converts the values of form inputs and page values, named by its name in
 * the converter attribute of a tag.
 */
public interface TagConverter
{
  /** The name that tags use for this converter */
  public String getName();
}
