/*
 * Lets an AbstractDocument use a Swing Document as its Content. Reads and writes go straight to
 * the wrapped document, and an offset just past its text falls on the implied final newline. Edits
 * fire the wrapped document's own change and undoable-edit events; the methods here return null
 * instead of an undo edit. Every length here is the wrapped length plus one.
 */
package atg.ui.document.sgmleditor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

/**
 * The content of another Swing Document, seen as the content of an
 * AbstractDocument: a parsed page document built on it reads and edits the
 * very text the text editor shows. Like every AbstractDocument content it
 * ends in an implied newline that the wrapped document does not hold.
 */
public class DocumentContent implements AbstractDocument.Content
{
  Document mDocument;

  public DocumentContent(Document pDocument)
  {
    mDocument = pDocument;
  }

  public Document getDocument()
  {
    return mDocument;
  }

  public Position createPosition(int pOffset) throws BadLocationException
  {
    // The offset of the implied newline, or any offset beyond it, maps to the wrapped document's
    // end position rather than failing.
    if (pOffset > mDocument.getLength())
      return mDocument.getEndPosition();
    return mDocument.createPosition(pOffset);
  }

  public int length()
  {
    return mDocument.getLength() + 1;
  }

  public UndoableEdit insertString(int pWhere, String pStr) throws BadLocationException
  {
    mDocument.insertString(pWhere, pStr, null);
    // No undo edit is returned; undo comes from the wrapped document's undoable-edit events.
    return null;
  }

  public UndoableEdit remove(int pWhere, int pLength) throws BadLocationException
  {
    mDocument.remove(pWhere, pLength);
    return null;
  }

  public String getString(int pWhere, int pLength) throws BadLocationException
  {
    int docLength = mDocument.getLength();
    if (pWhere + pLength <= docLength)
      return mDocument.getText(pWhere, pLength);
    // A range may reach past the wrapped text by the one implied newline only. With a wrapped
    // length of 10, (8,3) returns characters 8 and 9 plus "\n", (10,1) returns "\n", and (8,4) or
    // (11,0) throw.
    if (pWhere > docLength || pWhere + pLength > docLength + 1)
      throw new BadLocationException("Invalid range", pWhere + pLength);
    return mDocument.getText(pWhere, docLength - pWhere) + "\n";
  }

  public void getChars(int pWhere, int pLength, Segment pText) throws BadLocationException
  {
    if (pWhere + pLength <= mDocument.getLength())
      mDocument.getText(pWhere, pLength, pText);
    else {
      // A range that touches the implied newline can't be read in place, so the segment is pointed
      // at a fresh array that holds the copied text plus the newline.
      char [] chars = getString(pWhere, pLength).toCharArray();
      pText.array = chars;
      pText.offset = 0;
      pText.count = chars.length;
    }
  }
}
