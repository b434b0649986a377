/*
 * Adds two flags to the button model; each setter fires a state change, so listeners such as the
 * button see the new flag.
 */
package atg.ui.hub;

import javax.swing.DefaultButtonModel;

/**
 * Button model of a <code>ToolBarButton</code>: adds whether the button is the left or the
 * right half of a pair of history buttons, which <code>ToolBarButtonUI</code> paints
 * without the frame line between the halves.
 */
public class ToolBarButtonModel extends DefaultButtonModel {

  boolean mHistoryLeft;
  boolean mHistoryRight;

  public boolean isHistoryLeft() {
    return mHistoryLeft;
  }

  public void setHistoryLeft(boolean pHistoryLeft) {
    mHistoryLeft = pHistoryLeft;
    fireStateChanged();
  }

  public boolean isHistoryRight() {
    return mHistoryRight;
  }

  public void setHistoryRight(boolean pHistoryRight) {
    mHistoryRight = pHistoryRight;
    fireStateChanged();
  }
}
