/*
 * A label that reports a preferred width two pixels wider than its text needs.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * A label that the user can edit in place: direct edit managers lay their text box over it, so
 * it keeps a little room for the caret after its text.
 */
public class EditableLabel extends Label {

  public EditableLabel(String text) {
    super(text);
  }

  public Dimension getPreferredSize(int wHint, int hHint) {
    // The size is copied before widening, so the label's stored preferred size does not grow on
    // each call; text 40 pixels wide reports 42.
    Dimension size = super.getPreferredSize(wHint, hHint).getCopy();
    size.width += 2;
    return size;
  }
}
