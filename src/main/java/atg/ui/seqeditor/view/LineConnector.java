package atg.ui.seqeditor.view;

import atg.ui.seqeditor.common.SequenceUtilities;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Special case of a a <code>LineView</code> that draws a diamond shape
 * when selected.
 */

public class LineConnector
  extends LineView
  implements Connector {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/LineConnector.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /**
   * our left node
   */
  private SequenceableNode mLeftNode;

  /**
   * our right node
   */
  private SequenceableNode mRightNode;

  /**
   * parent node
   */
  private SequenceableNode mParentNode;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates a new LineConnector object.
   *
   * @param pParentNode its parent node
   * @param pLeftNode   its left node
   * @param pRightNode  its right node
   */
  public LineConnector(
    SequenceableNode pParentNode,
    SequenceableNode pLeftNode,
    SequenceableNode pRightNode) {
    mParentNode = pParentNode;
    mLeftNode = pLeftNode;
    mRightNode = pRightNode;

    // A connector always prefers the fixed CONNECTOR_SIZE.
    this.setPreferredWidth(CONNECTOR_SIZE.width);
    this.setPreferredHeight(CONNECTOR_SIZE.height);
  }

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------

  /**
   * get the left node
   *
   * @return SequenceableNode
   */
  public SequenceableNode getLeftNode() {
    return mLeftNode;
  }

  /**
   * get the right node
   *
   * @return SequenceableNode
   */
  public SequenceableNode getRightNode() {
    return mRightNode;
  }

  /**
   * parent node
   *
   * @return SequenceableNode
   */
  public SequenceableNode getParentNode() {
    return mParentNode;
  }

  /**
   * get the maximum size
   *
   * @return dimension
   */
  @Override
  public Dimension getMaximumSize() {
    // The width is effectively unbounded so layouts can stretch the connector horizontally, while
    // the height stays at the preferred value.
    return new Dimension(99999, this.getPreferredHeight());
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * paints the selection diamond if selected
   *
   * @param g
   */
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    // The diamond shows when the connector is selected (1) or highlighted at level 2. The last
    // argument is true only when selected.
    if ((this.getSelected() == SELECTED) || (this.getHighlighted() == HIGHLIGHT_ROLLOVER)) {
      // The diamond is centered on the component, on the same y as the line that LineView draws.
      int cx = this.getWidth() / 2;
      int cy = this.getHeight() / 2;

      SequenceUtilities.drawDiamond(g, cx, cy, this.getLineColor(), (this.getSelected() == SELECTED));
    }
  }
}
