/*
 * Edits a property limited to fixed values. Each value maps to the tag at the same index of a
 * parallel array. Text is read first as a tag and then as a value's string form, so either
 * spelling selects the value, and unknown text is refused.
 */
package atg.beans;

import java.beans.PropertyEditorSupport;

/**
 * A property editor for a property with a fixed set of values, each shown
 * by its own text (tag).
 */
public class TaggedPropertyEditor extends PropertyEditorSupport
{
  //-------------------------------------
  String[] mTags;
  Object[] mValues;

  //-------------------------------------
  /**
   * @param pTags the texts, one per value
   * @param pValues the values
   */
  public TaggedPropertyEditor(String[] pTags, Object[] pValues)
  {
    mTags = pTags;
    mValues = pValues;
  }

  //-------------------------------------
  public String[] getTags() { return mTags; }

  //-------------------------------------
  /** The text of the value; a value not in the set shows its string form */
  public String getAsText()
  {
    Object value = getValue();
    for (int i = 0; i < mValues.length; i++) {
      // A null entry matches a null value, so null can have its own tag.
      if (mValues[i] == null ? value == null : mValues[i].equals(value))
        return mTags[i];
    }
    return (value == null) ? null : value.toString();
  }

  //-------------------------------------
  /**
   * Sets the value of the tag (or of the value whose string form is the
   * text).
   * @exception IllegalArgumentException if the text names no value
   */
  public void setAsText(String pText) throws IllegalArgumentException
  {
    for (int i = 0; i < mTags.length; i++) {
      if (mTags[i].equals(pText)) {
        setValue(mValues[i]);
        return;
      }
    }
    // Second pass. With tags {"Yes","No"} for Boolean.TRUE and FALSE, "true" misses every tag but
    // matches TRUE's string form.
    for (int i = 0; i < mValues.length; i++) {
      if (mValues[i] != null && mValues[i].toString().equals(pText)) {
        setValue(mValues[i]);
        return;
      }
    }
    // Null text also ends here, because it equals neither a tag nor any string form.
    throw new IllegalArgumentException("Not one of the values: " + pText);
  }
}
