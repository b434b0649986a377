/*
 * Base customizer holding an optional child tag order; its isMatch uses Combiner's default rule
 * and shouldUseIsMatch returns false, so Combiner ignores isMatch unless a subclass returns true
 * there, as AttributesCombinerCustomizer does.
 */
package atg.xml;

/**
 * The default CombinerCustomizer: tags match by the default rule (the same
 * name and the same attributes), and children keep the order they have
 * unless a child tag order is set.
 */
public class CombinerCustomizerImpl implements CombinerCustomizer
{
  //-------------------------------------
  String[] mChildTagOrder;

  //-------------------------------------
  public String[] getChildTagOrder() { return mChildTagOrder; }

  /** Sets the names of the child tags in the order they are written */
  public void setChildTagOrder(String[] pChildTagOrder) { mChildTagOrder = pChildTagOrder; }

  //-------------------------------------
  /** The default rule: the same name and the same attributes */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2)
  {
    return Combiner.isDefaultMatch(pTag1, pTag2);
  }

  //-------------------------------------
  public boolean shouldUseIsMatch()
  {
    return false;
  }
}
