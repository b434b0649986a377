package atg.ui.seqeditor.view;

import atg.ui.common.DevLabel;
import atg.ui.seqeditor.common.SequenceConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Base class for panels that contain a single devlabel
 */

public class LabelPanel
  extends SequenceableViewImpl
  implements SequenceConstants {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/LabelPanel.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * our label
   */
  private DevLabel mLabel;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new LabelPanel object.
   *
   * @param pText our text
   */
  public LabelPanel(String pText) {
    // The 4-pixel empty border leaves room for the rounded outline and fill, which are inset by 2
    // pixels.
    this.setLayout(new BorderLayout(0, 0));
    this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    this.setOpaque(false);

    mLabel = new DevLabel(pText);
    mLabel.setFont("sequenceFont");
    mLabel.setForeground(TEXT_COLOR);
    this.add(mLabel);
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * Selects this component
   *
   * @param pSelected
   */
  @Override
  public void setSelected(int pSelected) {
    // Repaints only when the value changes.
    if (pSelected == this.getSelected()) {
      return;
    }
    super.setSelected(pSelected);
    this.repaint();
  }

  /**
   * sets whether the view is highlighted
   *
   * @param pHighlighted
   * @beaninfo preferred: true
   */
  @Override
  public void setHighlighted(int pHighlighted) {
    if (pHighlighted == this.getHighlighted()) {
      return;
    }

    super.setHighlighted(pHighlighted);
    this.repaint();
  }

  /**
   * paints this view's outline
   *
   * @param g
   */
  @Override
  public void paintOutline(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    // The rectangle spans x from 2 to width-1, so the stroke stays inside the component. For
    // example, a width of 100 draws from 2 to 99.
    g2.drawRoundRect(2, 2, this.getWidth() - 3, this.getHeight() - 3, 4, 4);
  }

  /**
   * Paints the border of this panel
   */
  @Override
  protected void paintBorder(Graphics g) {
    // Any nonzero highlight value draws the outline in the rollover color.
    Color lineColor = (this.getHighlighted() != HIGHLIGHT_NONE) ? ROLLOVER_COLOR : FOREGROUND_COLOR;
    g.setColor(lineColor);
    this.paintOutline(g);
  }

  /**
   * Paints this label panels background
   *
   * @param g
   */
  @Override
  protected void paintComponent(Graphics g) {
    // Children are painted after this method, so the label text appears on top of the fill.
    super.paintComponent(g);

    // The background changes to contrast with the text when the node is 'selected'.
    if (this.getSelected() == SELECTED) {
      g.setColor(SELECTED_COLOR);
    } else {
      g.setColor(BACKGROUND_COLOR);
    }

    // The same geometry as paintOutline, so the fill and the border line up.
    g.fillRoundRect(2, 2, this.getWidth() - 3, this.getHeight() - 3, 4, 4);
  }

  /**
   * Sets the text of the label.
   *
   * @param pText the new text
   */
  public void setText(String pText) {
    mLabel.setText(pText);
  }

  /**
   * Revalidates the parent, if it is a Swing component.
   */
  public void revalidateParent() {
    Container parent = this.getParent();

    // Only Swing parents are revalidated. A plain AWT container is left alone.
    if (parent instanceof JComponent) {
      ((JComponent)parent).revalidate();
    }
  }

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------

  /**
   * Get the label.
   */
  protected final DevLabel getLabel() {
    return mLabel;
  }
}
