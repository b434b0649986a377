/*
 * Matches tags by name plus a chosen list of attribute values, ignoring every other attribute;
 * shouldUseIsMatch returns true so that Combiner uses this rule instead of its default.
 */
package atg.xml;

/**
 * Matches tags of the same name whose listed attributes have the same
 * values (a tag lacking an attribute matches only a tag lacking it too);
 * the other attributes don't matter.
 */
public class AttributesCombinerCustomizer extends CombinerCustomizerImpl
{
  //-------------------------------------
  String[] mAttributeNames;

  //-------------------------------------
  public AttributesCombinerCustomizer(String[] pAttributeNames)
  {
    mAttributeNames = pAttributeNames;
  }

  //-------------------------------------
  public String[] getAttributeNames() { return mAttributeNames; }

  //-------------------------------------
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2)
  {
    if (!pTag1.getName().equals(pTag2.getName()))
      return false;
    for (int i = 0; i < mAttributeNames.length; i++) {
      String v1 = pTag1.getAttributeValue(mAttributeNames[i]);
      String v2 = pTag2.getAttributeValue(mAttributeNames[i]);
      // Null-safe: both missing matches, one missing fails; with the list {"name"}, <a name="x"
      // id="1"> matches <a name="x" id="2">, and an empty list matches any two tags of one name.
      if (v1 == null ? v2 != null : !v1.equals(v2))
        return false;
    }
    return true;
  }

  //-------------------------------------
  public boolean shouldUseIsMatch()
  {
    return true;
  }
}
