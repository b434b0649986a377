package atg.ui.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

///////////////////////////////////////////////////////////////////////////////

/**
 * Subclass of DevTextField which handles autocomplete
 * functionality.  As the user types into the text
 * field, it will automatically select an option from the
 * suggestion list.  For example, if the suggestion list
 * contains <i>Demystify</i>, <i>Demystified</i>, <i>Institute</i>, and
 * <i>Instinct</i> and the user types "d", the field will populate itself as
 * "Demystify" and have the suffix selected (as if "ystify" had
 * been typed and not automatically populated).  Then, as the
 * user quickly types "e", "m", "y", "s", the field keeps showing
 * "Demystify" with the remaining suffix selected.
 *
 * <p> Optionally, the component can be used as before, without
 * an autocompletion list (this is an optimization).  In this case,
 * typing into the field behaves exactly as in the <i>DevTextField</i>
 * component.
 */

public class AutocompletionTextField extends DevTextField {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/AutocompletionTextField.java#2 $$Change: 768621 $";

  /**
   * The Document for this component, overriden to support
   * autocompletion.  If the proposed string can be completed,
   * the suffix gets added to the document and this region is
   * then selected.  Otherwise, the string is inserted normally.
   */
  class AutocompletionDocument extends PlainDocument {

    /**
        * Attempts to complete the proposed string; if possible,
	* populates the text area with the completed string; if no
	* match is found, inserts the string as normal.
    */
    public void insertString(final int offset, String proposed, AttributeSet attr)
      throws BadLocationException {

      // Only try to complete when string is added at the very end
      if (offset != getLength()) {
	// Completion only appends a suffix at the end of the text, so edits in the middle or at the
	// start are never completed.
	super.insertString(offset, proposed, attr);
	return;
      }

      // If we can't attempt a match (null list),
      // then insert as per normal.
      String prev = getText(0, offset);
      // offset equals the length here, so prev is the whole current text and next is what the
      // field would hold after this insert.
      String next = prev + proposed;    // proposed full string
      // Null means no completion list was ever given, which turns the field into a plain text
      // field.
      if ((mCompletions == null)) {
	super.insertString(offset, proposed, attr);
	return;
      }
      
      // Binary search to find a match of the larger string:
      int index = Collections.binarySearch(mCompletions, next);

      // Return value of <0 indicates no exact match; return value
      // is -(insertion_point + 1).
      if (index < 0) {
	// The insertion point is the first entry greater than next, and any entry that has next as a
	// prefix sorts there first. Example: with Demystified, Demystify, Institute, Instinct and next
	// "De", the search returns -1, so the index is 0 and the match is "Demystified". The
	// comparison is case-sensitive.
	index = -index - 1;

	// insertion point past the end of the list: no match possible; insert normally
	if (index >= mCompletions.size()) {
	  super.insertString(offset, proposed, attr);
	  return;
	}

	// Otherwise, insertion point found, completion found:
	final String match = (String) mCompletions.get(index);

	// Does the match start with our string; if not, then
	// no matches contain the string as a prefix:
	if (! match.startsWith(next) ) {
	  super.insertString(offset, proposed, attr);
	  return;
	}

	// Example: "Demystified" with next "De" gives the suffix "mystified".
	final String completion = match.substring(next.length());

	// Insert the completed string right here:
	super.insertString(offset, proposed + completion, attr);

	// after widget has been updated, then update selection
	// and caret position, but don't do it inline!
	SwingUtilities.invokeLater(new Runnable() {
	    // The selection is set after this insert and the caret updates it causes have finished.
	    // Otherwise they could move the caret past the suffix and drop the selection.
	    public void run() {
	      setCaretPosition(getLength());
	      // Setting the caret to the end and moving it back selects only the suffix, so the next
	      // keystroke replaces it. Example: length 11 and suffix 9 select 2..11.
	      moveCaretPosition(getLength() - completion.length());
	    }
	  });	
      }
      else {
	// Exact match returned: insert full text as normal:
	super.insertString(offset, proposed, attr);
	// An exact match adds no suffix, even when longer entries begin with the same text.
	return;
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////

  /**
   * The list of strings for autocomplete.
   */
  List mCompletions = null;

  /**
   * Construct a new instance of AutocompletionTextField, whose
   * Document is prepared for it to perform autocomplete functionality.
   * Note that the default constructor creates the component with no
   * autocomplete list; if an autocompletion list is provided, the
   * component should be created and the Document set separately.
   */
  public AutocompletionTextField() {
    super();
    // Every constructor installs the completing document, so a list set later with setCompletions
    // takes effect with no further setup.
    setDocument(new AutocompletionDocument());
  }

  /**
   * Construct a new instance of AutocompletionTextField, with
   * an autocompletion list installed and a Document that is prepared
   * for autocompletion.
   */
  public AutocompletionTextField(String[] pCompletions) {
    super();
    setCompletions(pCompletions);
    setDocument(new AutocompletionDocument());
  }

  /**
   * Construct a new instance of AutocompletionTextField, whose
   * Document is prepared for it to perform autocomplete functionality.
   * Note that the default constructor creates the component with no
   * autocomplete list; if an autocompletion list is provided, the
   * component should be created and the Document set separately.
   */
  public AutocompletionTextField(int columns) {
    super(columns);
    setDocument(new AutocompletionDocument());
  }

  /**
   * Construct a new instance of AutocompletionTextField, with
   * an autocompletion list installed and a Document that is prepared
   * for autocompletion.
   */
  public AutocompletionTextField(String[] pCompletions, int columns) {
    super(columns);
    setCompletions(pCompletions);
    setDocument(new AutocompletionDocument());
  }

  public void setCompletions(String[] pCompletions) {
    // The array is copied before sorting, so the caller's array keeps its order. A null array
    // throws, and elements must be Strings because matches are cast to String.
    mCompletions = new ArrayList(Arrays.asList(pCompletions));
    Collections.sort(mCompletions);
  }

  public void setCompletions(Collection pCompletions) {
    // The collection is copied and then sorted, leaving the caller's collection unchanged. Null
    // elements make the sort throw.
    mCompletions = new ArrayList(pCompletions);
    Collections.sort(mCompletions);
  }

  /**
   * This is provided as a separate method so that this optimization
   * can be avoided by folks who want to do that cheaper, for example,
   * by providing a subclass of List which can do binary searches over
   * the strings in an underlying data set.
   */
  public void setSortedCompletions(List pCompletions) {
    // The list is stored without copying or sorting. It must already be in ascending String order,
    // or binary search gives undefined results. Passing null turns completion off.
    mCompletions = pCompletions;
  }
}
