/*
 * Gives a DevTextField a PlainDocument subclass that drops the refused characters from every
 * insertion, so typed and pasted text alike never holds them.
 */
package atg.ui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for one name of a virtual path: it refuses the characters
 * that separate or are not allowed in path names.
 */
public class VirtualPathnameField extends DevTextField
{
  /** The characters the field refuses */
  static final String ILLEGAL_CHARACTERS = "/\\:*?\"<>|";

  public VirtualPathnameField()
  {
    // The filtering lives in this document, so setting another document later would end it.
    setDocument(new PathnameDocument());
  }

  /** Drops the refused characters from inserted text */
  static class PathnameDocument extends PlainDocument
  {
    public void insertString(int pOffset, String pText, AttributeSet pAttributes)
      throws BadLocationException
    {
      // A null insertion changes nothing; unlike VirtualFilenameField, control characters are not
      // removed.
      if (pText == null)
        return;
      StringBuffer sb = new StringBuffer(pText.length());
      for (int i = 0; i < pText.length(); i++) {
        char c = pText.charAt(i);
        if (ILLEGAL_CHARACTERS.indexOf(c) < 0)
          sb.append(c);
      }
      super.insertString(pOffset, sb.toString(), pAttributes);
    }
  }
}
