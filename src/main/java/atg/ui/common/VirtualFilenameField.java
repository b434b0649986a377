/*
 * Makes a DevTextField accept only text usable as one file name by attaching a DocumentFilter to
 * its document; every insert and replace, typed or pasted, passes through stripIllegal first.
 */
package atg.ui.common;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for the name of one file in a virtual file system: it does
 * not take the characters that separate path parts or that file names may
 * not hold, so what is typed is always a single file name.
 */
public class VirtualFilenameField extends DevTextField
{
  /** Characters a virtual file name may not hold. */
  public static final String ILLEGAL_CHARACTERS = "/\\:*?\"<>|";

  public VirtualFilenameField()
  {
    super();
    installFilter();
  }

  public VirtualFilenameField(int pColumns)
  {
    super(pColumns);
    installFilter();
  }

  void installFilter()
  {
    // The filter goes only onto an AbstractDocument present at construction; with any other
    // document nothing is filtered, and a document set later gets no filter.
    if (getDocument() instanceof AbstractDocument)
      ((AbstractDocument) getDocument()).setDocumentFilter(new FilenameFilter());
  }

  /** pText without the characters a file name may not hold. */
  public static String stripIllegal(String pText)
  {
    // Null stays null, which lets a replace that only deletes pass unchanged. Example: "a/b:c.txt"
    // becomes "abc.txt", and tabs and other control characters are dropped too.
    if (pText == null)
      return null;
    StringBuilder sb = new StringBuilder(pText.length());
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      if (ILLEGAL_CHARACTERS.indexOf(c) < 0 && !Character.isISOControl(c))
        sb.append(c);
    }
    return sb.toString();
  }

  class FilenameFilter extends DocumentFilter
  {
    public void insertString(FilterBypass pBypass, int pOffset, String pText, AttributeSet pAttrs)
      throws BadLocationException
    {
      super.insertString(pBypass, pOffset, stripIllegal(pText), pAttrs);
    }

    public void replace(FilterBypass pBypass, int pOffset, int pLength, String pText, AttributeSet pAttrs)
      throws BadLocationException
    {
      // When every character is stripped, the selected range is still removed and an empty string
      // is inserted in its place.
      super.replace(pBypass, pOffset, pLength, stripIllegal(pText), pAttrs);
    }
  }
}
