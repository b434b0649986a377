package atg.xml;

/**
 * Tells the Combiner how the tags of one name combine: which tags of the
 * two files match each other, and the order of the children of a combined
 * tag.
 */
public interface CombinerCustomizer
{
  /** Returns true if the tag of the later file matches the tag of the earlier one */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2);

  /** Returns true if isMatch decides matching instead of the default rule */
  public boolean shouldUseIsMatch();

  /** The names of the child tags in the order they are written, or null */
  public String[] getChildTagOrder();
}
