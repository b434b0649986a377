/*
 * Pairs a tag attribute name with its value text and renders the pair in several page syntaxes.
 * Both strings are concatenated exactly as held, with no quoting or checks. getTypeAsString and
 * getJspParamTagKey return the same field.
 */
package atg.ui.common.model;

/**
 * A dynamic value of a page: what kind of value it is (the attribute that names it in a
 * tag, such as "bean", "param" or "value") and the value itself, with any property path.
 */
public class DynamoValue
{
  /** The attribute that names the value in a tag */
  String mJspParamTagKey;

  /** The value, with its property path */
  String mValueAndProperties;

  public DynamoValue(String pJspParamTagKey, String pValueAndProperties)
  {
    mJspParamTagKey = pJspParamTagKey;
    mValueAndProperties = pValueAndProperties;
  }

  public String getJspParamTagKey()
  {
    return mJspParamTagKey;
  }

  /** The kind of the value, as the name of its attribute */
  public String getTypeAsString()
  {
    return mJspParamTagKey;
  }

  public String getValueAndProperties()
  {
    return mValueAndProperties;
  }

  public void setValueAndProperties(String pValueAndProperties)
  {
    mValueAndProperties = pValueAndProperties;
  }

  /** A tag that writes the value into the page */
  public String asDspValueOfTag()
  {
    // For the key "bean" and the value "/a/B.c", this gives <dsp:valueof bean="/a/B.c"/>.
    return "<dsp:valueof " + mJspParamTagKey + "=\"" + mValueAndProperties + "\"/>";
  }

  /** The value as attributes of a value element ( bean="/a/B.c") */
  public String asValueOfElement()
  {
    // The leading space lets the result be appended directly after an element name.
    return " " + mJspParamTagKey + "=\"" + mValueAndProperties + "\"";
  }

  /** A page tag that writes the value into the page */
  public String asValueOfTag()
  {
    // The same pair as a valueof element without the dsp prefix and with an explicit end tag.
    return "<valueof " + mJspParamTagKey + "=\"" + mValueAndProperties + "\"></valueof>";
  }

  /** The value prefixed with its kind ("bean:/a/B.c"); a plain value stands alone */
  public String toString()
  {
    // A null key or the key "value" returns the bare value, e.g. "/a/B.c". The key "param" with
    // the value "x" gives "param:x".
    if (mJspParamTagKey == null || "value".equals(mJspParamTagKey))
      return mValueAndProperties;
    return mJspParamTagKey + ":" + mValueAndProperties;
  }
}
