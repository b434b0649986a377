/*
 * Restricts a text field to whole numbers through its DigitsDocument, which checks every insertion
 * against the sign rule, a digit limit and the mode before letting it through. The field itself
 * adds right alignment, the default font and conversion to and from long. Rules apply only when
 * text is inserted, so changing the limit or the mode leaves text already in the field as it is.
 */
package atg.ui.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only digits (and a leading minus sign), right-aligned.
 */
public class NumericField extends JTextField
{
  public NumericField()
  {
    this(0);
  }

  public NumericField(int pColumns)
  {
    super(new DigitsDocument(), null, pColumns);
    setHorizontalAlignment(RIGHT);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /**
   * @param pColumns the width in columns
   * @param pMaxDigits the most digits the field takes
   */
  public NumericField(int pColumns, int pMaxDigits)
  {
    this(pColumns);
    ((DigitsDocument) getDocument()).mMaxDigits = pMaxDigits;
  }

  /**
   * The number in the field.
   * @exception NumberFormatException if the field is empty or holds only a sign
   */
  public long getValue()
  {
    return Long.parseLong(getText().trim());
  }

  public void setValue(long pValue)
  {
    setText(Long.toString(pValue));
  }

  /** Mode: a whole number with an optional minus sign (the default) */
  public static final int MODE_LONG = 0;
  /** Mode: digits only, no minus sign */
  public static final int MODE_UNSIGNED = 1;
  /** Mode: a whole number that fits in an int */
  public static final int MODE_INT = 2;

  /**
   * Sets what the field takes: MODE_LONG, MODE_UNSIGNED or MODE_INT.
   */
  public void setMode(int pMode)
  {
    ((DigitsDocument) getDocument()).mMode = pMode;
  }

  /** Refuses anything but digits, and a minus sign at the start */
  static class DigitsDocument extends PlainDocument
  {
    int mMaxDigits = Integer.MAX_VALUE;
    int mMode = MODE_LONG;

    public void insertString(int pOffset, String pText, AttributeSet pAttributes)
      throws BadLocationException
    {
      if (pText == null)
        return;
      int digits = 0;
      // Digits already present count toward the limit, together with those being inserted.
      String current = getText(0, getLength());
      for (int i = 0; i < current.length(); i++)
        if (Character.isDigit(current.charAt(i)))
          digits++;
      // Nothing may be inserted in front of an existing minus sign.
      if (pOffset == 0 && current.startsWith("-") && pText.length() > 0)
        return;
      for (int i = 0; i < pText.length(); i++) {
        char c = pText.charAt(i);
        // A minus passes only as the first inserted character at offset 0, when the text has no
        // sign yet and the mode isn't MODE_UNSIGNED, and it doesn't count as a digit. Any other
        // non-digit refuses the whole insertion, so pasting "12a" adds nothing.
        if (c == '-' && pOffset == 0 && i == 0 && !current.startsWith("-") && mMode != MODE_UNSIGNED)
          continue;
        if (!Character.isDigit(c))
          return;
        digits++;
      }
      // With a limit of 3 and "12" present, inserting "34" makes 4 digits and is refused whole,
      // not cut down to "123".
      if (digits > mMaxDigits)
        return;
      // The text as it would be after the insertion must parse as an int, so "2147483647" refuses
      // another "0". A lone "-" passes so that a negative number can be started.
      if (mMode == MODE_INT) {
        String result = current.substring(0, pOffset) + pText + current.substring(pOffset);
        if (!result.equals("-")) {
          try {
            Integer.parseInt(result);
          }
          catch (NumberFormatException e) {
            return;
          }
        }
      }
      super.insertString(pOffset, pText, pAttributes);
    }
  }
}
