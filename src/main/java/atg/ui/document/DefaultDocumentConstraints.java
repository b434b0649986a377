/*
 * Tracks the row that a DocumentLayout is filling and the vertical space requested above each row.
 * Callers place components left to right on the current row and call nextRow to break. A request
 * for vertical space applies above the next row to be used, and several requests for the same row
 * add up.
 */
package atg.ui.document;

import java.util.HashMap;
import java.util.Map;

/**
 * The placing cursor of a DocumentLayout. It hands out constraints for the
 * next component on the current row, starts new rows and adds vertical
 * space between rows.
 */
public class DefaultDocumentConstraints implements DocumentConstraintConstants
{
  /**
   * mRowUsed records whether any component has been placed on mRow, so that nextRow and vertical
   * space never leave an empty row behind.
   */
  int mRow = 0;
  boolean mRowUsed = false;
  Map mSpaceAbove = new HashMap();

  public DefaultDocumentConstraints()
  {
  }

  /**
   * Constraints for a component to the right of the last one on the
   * current row, with the given size and no gap.
   */
  public DocumentConstraints getConstraintsForOnRight(DocumentConstraints pSize)
  {
    return getConstraintsForOnRight(pSize, 0);
  }

  /**
   * Constraints for a component to the right of the last one on the
   * current row, with the given size and pIndent pixels of gap to its left.
   */
  public DocumentConstraints getConstraintsForOnRight(DocumentConstraints pSize, int pIndent)
  {
    // pSize is cloned, so the caller can reuse one size object for later components without it
    // being changed.
    DocumentConstraints dc = (pSize == null) ?
      new DocumentConstraints() : (DocumentConstraints) pSize.clone();
    dc.mRow = mRow;
    dc.mIndent = pIndent;
    mRowUsed = true;
    return dc;
  }

  /**
   * Adds pHeight pixels of space below what is placed so far. If the current
   * row already holds components, the space goes below it and a new row is
   * started. Returns constraints describing the space.
   */
  public DocumentConstraints getConstraintsForVerticalSpace(int pHeight)
  {
    if (mRowUsed)
      nextRow();
    // Two requests of 5 and 10 pixels before the next component give that row 15 pixels of space
    // above it.
    Integer row = Integer.valueOf(mRow);
    Integer old = (Integer) mSpaceAbove.get(row);
    mSpaceAbove.put(row, Integer.valueOf(pHeight + (old == null ? 0 : old.intValue())));
    // The returned constraints are 0 pixels wide and pHeight pixels high, both fixed.
    return DocumentConstraints.size(SIZE_FIXED, 0, SIZE_FIXED, pHeight);
  }

  /**
   * Starts a new row. Does nothing while the current row is still empty.
   */
  public void nextRow()
  {
    if (mRowUsed) {
      // Rows are counted from 0 and advance only past a used row, so repeated calls stay on the
      // same empty row.
      mRow++;
      mRowUsed = false;
    }
  }

  /** The row the next component goes into. */
  public int getRow()
  {
    return mRow;
  }

  /** The vertical space above pRow, in pixels. */
  public int getSpaceAbove(int pRow)
  {
    Integer space = (Integer) mSpaceAbove.get(Integer.valueOf(pRow));
    return (space == null) ? 0 : space.intValue();
  }
}
