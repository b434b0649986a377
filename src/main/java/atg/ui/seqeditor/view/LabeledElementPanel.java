package atg.ui.seqeditor.view;

import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.common.VerticalBarLayout;
import atg.ui.seqeditor.common.SequenceUtilities;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base class for sequence editor elements that look like: <pre>
 *
 *  +---------+
 *  |  |      |
 *  |  +      |
 *  +---------+
 *
 * </pre>
 */

public class LabeledElementPanel
  extends ElementPanel {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/LabeledElementPanel.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * panel containing the sequence label
   */
  private JPanel mLabelPanel;

  /**
   * our dev label
   */
  private DevLabel mLabel;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new LabeledElementPanel object.
   *
   * @param pSequenceableNode the node this view represents
   */
  public LabeledElementPanel(SequenceableNode pSequenceableNode) {
    super(pSequenceableNode);
  }

  //-------------------------------------
  // Public Methods
  //-------------------------------------

  /**
   * sets whether the view is highlighted
   *
   * @param pHighlighted
   * @beaninfo preferred: true
   */
  @Override
  public void setHighlighted(int pHighlighted) {
    // Precondition: createComponents must have run, because mLabelPanel and mLabel are
    // dereferenced below.
    super.setHighlighted(pHighlighted);

    Color color = (this.getHighlighted() != HIGHLIGHT_NONE) ? ROLLOVER_COLOR : FOREGROUND_COLOR;

    // adjust the border color:
    mLabelPanel.setForeground(color);

    // The label is inverted, so its background carries the highlight color rather than its text.
    mLabel.setBackground(color);
  }

  /**
   * updates the label string
   */
  @Override
  public void graphNodeChanged() {
    super.graphNodeChanged();

    // Update the label string
    updateLabelString();
  }

  //-------------------------------------
  // Protected Methods
  //-------------------------------------

  /**
   * creates the graph components, ie, the label panel, label.
   *
   * @see ElementPanel#createComponents
   */
  @Override
  protected void createComponents() {
    super.createComponents();

    // The initial color reflects whatever highlight state is already set.
    Color foreground = (this.getHighlighted() != HIGHLIGHT_NONE) ? ROLLOVER_COLOR : FOREGROUND_COLOR;

    mLabelPanel = new JPanel() {
      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.setColor(this.getForeground());
        // A dotted divider on the right edge, at x = width-1, separates the label column from the
        // rest of the element.
        SequenceUtilities.drawVerticalDottedLine(g, this.getWidth() - 1, 0, this.getHeight() - 1);
      }
    };

    mLabelPanel.setLayout(new VerticalBarLayout(SwingConstants.CENTER));
    mLabelPanel.setForeground(foreground);
    mLabelPanel.setOpaque(false);
    mLabel = new DevLabel((String)null);
    mLabel.setBackground(foreground);
    mLabel.setOpaque(true);
    mLabel.setForeground(BACKGROUND_COLOR);

    Font font = FontUtilities.getRegisteredFont("sequenceFont");
    mLabel.setFont(font);
    mLabelPanel.add(mLabel);
    // Index 0 makes the label panel the first child, ahead of the components added by the
    // superclass.
    this.add(mLabelPanel, 0);
  }

  /**
   * updates the label string from the node's label
   */
  protected void updateLabelString() {
    String labelString = this.getSequenceableNode().getLabelString();

    // A null label leaves the previous text in place. The spaces pad the inverted background.
    if (labelString != null) {
      this.setLabelString(" " + labelString + " ");
    }
  }

  /**
   * Get the label text.
   */
  public String getLabelString() {
    return mLabel.getText();
  }

  /**
   * set the label string
   *
   * @param pStr
   */
  public void setLabelString(String pStr) {
    mLabel.setText(pStr);
  }
}
