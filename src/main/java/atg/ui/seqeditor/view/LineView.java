package atg.ui.seqeditor.view;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.common.SequenceUtilities;
import atg.ui.seqeditor.event.DropTarget;
import atg.ui.seqeditor.model.TraversalInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Provides the graphical interface for line/port nodes
 */

public class LineView
  extends JComponent
  implements SequenceableView, SequenceConstants {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/LineView.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * keeps track of whether the view is selected
   */
  private int mSelected;

  /**
   * are we highlighted?
   */
  private int mHighlighted;

  /**
   * preferred width
   */
  private int mPreferredWidth;

  /**
   * preferred height
   */
  private int mPreferredHeight;

  /**
   * line color
   */
  private Color mLineColor;

  /**
   * should the line be thick
   */
  private boolean mThickLine;

  /**
   * keeps track of the traversal status
   */
  private int mTraversalStatus = TraversalInfo.STATUS_NORMAL;

  /**
   * keeps track of the drop target
   */
  private DropTarget mDropTarget;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new LineView object.
   */
  public LineView() {
    this.setAutoscrolls(true);
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * Selects this component
   *
   * @param pSelected
   */
  public void setSelected(int pSelected) {
    // Repaints only on a real change.
    if (mSelected != pSelected) {
      mSelected = pSelected;
      this.repaint();
    }
  }

  /**
   * sets whether the view is highlighted
   *
   * @param pHighlighted
   * @beaninfo preferred: true
   */
  public void setHighlighted(int pHighlighted) {
    if (mHighlighted != pHighlighted) {
      mHighlighted = pHighlighted;
      this.repaint();
    }
  }

  /**
   * paints the outline
   *
   * @param g
   */
  public void paintOutline(Graphics g) {
    // The line runs across the full width at the vertical center, matching paintComponent.
    int cy = this.getHeight() / 2;
    g.drawLine(0, cy, this.getWidth(), cy);
  }

  /**
   * paint adornments--empty
   *
   * @param g
   */
  public void paintAdornments(Graphics g) {}

  /**
   * left port height
   *
   * @return int
   */
  public int getLeftPortHeight() {
    // Port heights come from the preferred height, not the actual height. For example, a preferred
    // height of 10 gives 5.
    return (mPreferredHeight / 2);
  }

  /**
   * right port height
   *
   * @return int
   */
  public int getRightPortHeight() {
    return (mPreferredHeight / 2);
  }

  /**
   * get the view's drop target
   *
   * @return DropTarget
   */
  public DropTarget getViewDropTarget() {
    return mDropTarget;
  }

  /**
   * get the preferred size
   *
   * @return dimension
   */
  @Override
  public Dimension getPreferredSize() {
    // Both the preferred and minimum sizes are 0 by 0 until the setters are called.
    return new Dimension(mPreferredWidth, mPreferredHeight);
  }

  /**
   * get the minimum size
   *
   * @return dimension
   */
  @Override
  public Dimension getMinimumSize() {
    return new Dimension(mPreferredWidth, mPreferredHeight);
  }

  /**
   * paint component graphics
   *
   * @param g
   */
  @Override
  protected void paintComponent(Graphics g) {
    // The band and the line are both centered on this y.
    int cy = this.getHeight() / 2;

    if (mSelected != UNSELECTED) {
      // if selected, draw a wider band in the selection color
      Dimension d = this.getSize();

      g.setColor(SELECTED_COLOR);
      // The band is 5 pixels tall, from cy-2 to cy+2, centered on the line.
      g.fillRect(0, cy - 2, d.width, 5);
    }

    g.setColor(this.getLineColor());

    // Thick lines are drawn dotted. Otherwise a single solid pixel line is drawn.
    if (mThickLine) {
      SequenceUtilities.drawThickHorizontalDottedLine(g, this, 0, this.getWidth(), cy);
    } else {
      g.drawLine(0, cy, this.getWidth(), cy);
    }
  }

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------

  /**
   * preferred height
   *
   * @return int
   */
  public int getPreferredHeight() {
    return mPreferredHeight;
  }

  /**
   * set preferred height
   *
   * @param pHeight
   */
  public void setPreferredHeight(int pHeight) {
    // These setters neither revalidate nor repaint. Callers must trigger the layout themselves.
    mPreferredHeight = pHeight;
  }

  /**
   * preferred width
   *
   * @return int
   */
  public int getPreferredWidth() {
    return mPreferredWidth;
  }

  /**
   * set preferred width
   *
   * @param pWidth
   */
  public void setPreferredWidth(int pWidth) {
    mPreferredWidth = pWidth;
  }

  /**
   * get selected
   *
   * @return int
   */
  public int getSelected() {
    return mSelected;
  }

  /**
   * get highlighted
   *
   * @return int
   */
  public int getHighlighted() {
    return mHighlighted;
  }

  /**
   * get the line color
   *
   * @return Color
   */
  public Color getLineColor() {
    // An explicitly set color overrides the color derived from the highlight and traversal status.
    // Setting null restores the derived color.
    if (mLineColor != null) {
      return mLineColor;
    }

    return SequenceUtilities.getDrawingColor(mHighlighted, mTraversalStatus);
  }

  /**
   * set line color
   *
   * @param pLineColor
   */
  public void setLineColor(Color pLineColor) {
    mLineColor = pLineColor;
  }

  /**
   * get thick line status
   *
   * @return boolean
   */
  public boolean getThickLine() {
    return mThickLine;
  }

  /**
   * set thick line status
   *
   * @param pThickLine
   */
  public void setThickLine(boolean pThickLine) {
    mThickLine = pThickLine;
  }

  /**
   * get the traversal status
   *
   * @return int
   */
  public int getTraversalStatus() {
    return mTraversalStatus;
  }

  /**
   * set the traversal status
   *
   * @param pStatus
   */
  public void setTraversalStatus(int pStatus) {
    mTraversalStatus = pStatus;
  }

  /**
   * set the view's drop target
   *
   * @param pDropTarget
   */
  public void setViewDropTarget(DropTarget pDropTarget) {
    mDropTarget = pDropTarget;
  }
}
