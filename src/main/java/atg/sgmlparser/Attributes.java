/*
 * Keeps a tag's attributes in the order they were written and looks them up by name without regard
 * to case. If a name occurs twice, the first occurrence wins. getAttributeStringValue gives null
 * both for a missing attribute and for one written without a value; for <input checked> it returns
 * null for "CHECKED", while getAttribute("CHECKED") still finds the attribute.
 */
package atg.sgmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of a tag, in the order they were written. Names are
 * matched without regard to case, as SGML does.
 */
public class Attributes
{
  /**
   * Holds Attribute objects only, since the getters cast every element to Attribute.
   */
  List mAttributes = new ArrayList();

  public void addAttribute(Attribute pAttribute)
  {
    mAttributes.add(pAttribute);
  }

  public int numAttributes()
  {
    return mAttributes.size();
  }

  public Attribute getAttribute(int pIndex)
  {
    return (Attribute) mAttributes.get(pIndex);
  }

  /** The first attribute named pName, or null */
  public Attribute getAttribute(String pName)
  {
    // A linear scan from the front, so the first attribute with a matching name is returned.
    for (int i = 0; i < mAttributes.size(); i++) {
      Attribute attr = (Attribute) mAttributes.get(i);
      if (attr.getName().equalsIgnoreCase(pName))
        return attr;
    }
    return null;
  }

  /** The value of the attribute named pName; null if there is none or it has no value */
  public String getAttributeStringValue(String pName)
  {
    Attribute attr = getAttribute(pName);
    // Missing and valueless attributes both give null, so getAttribute is needed to tell them
    // apart.
    return (attr == null || attr.getValue() == null) ? null : attr.getValue().getValue();
  }
}
