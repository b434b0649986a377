package atg.xml;

/**
 * The CombinerCustomizers of the tags of a kind of file, by tag name.
 */
public interface CombinerCustomizers
{
  /** Returns the customizer for the tag name, or null */
  public CombinerCustomizer getCustomizer(String pTagName);
}
