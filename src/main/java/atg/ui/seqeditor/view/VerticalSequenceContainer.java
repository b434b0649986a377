package atg.ui.seqeditor.view;

import atg.ui.common.TransparentPanel;
import atg.ui.common.VerticalBarLayout;
import atg.ui.common.ViewportDragMouseAdapter;
import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.common.SequenceUtilities;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

/**
 * A vertical sequence container is one that iterates vertically over a
 * set of other sequenceable node views (in the sequence) below the
 * container and arranges them according to the sequence flow.  A
 * sequence container may or may not have an insertion strip, if the
 * VerticalSequenceContainer is being used as a top level container.
 */
public class VerticalSequenceContainer extends ViewContainerPanel
  implements InsertionStripContainer
{
  /**
   * Insertion index -1 means no insertion, and that is the starting state. The top 30 and bottom
   * 120 pixels of empty border leave room for the locus, which is drawn 15 pixels above the first
   * sub-view or below the last.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/VerticalSequenceContainer.java#2 $$Change: 768621 $";
  
  /**
   * Default border  for the vertical sequence panel.
   */
  public static final Border SEQUENCE_PANEL_BORDER =
    BorderFactory.createEmptyBorder(30, 0, 120, 0);
  
  /**
   * Index where the insert should be.
   */
  private int mInsertionIndex = -1;
  
  /**
   * Main panel on which the views get added.
   */
  private JPanel mSequencePanel = new TransparentPanel();
  
  /**
   * Panel that holds the insertion strip.
   */
  private JPanel mInsertionPanel;
  
  /**
   * Strip that hold insertion points.
   */
  private JComponent mInsertionStrip;

  /**
   * Create a new vertical sequence container for a given sequence node.
   * @param pNode node to display.
   * @param pViewFactory view factory for sub-nodes.
   */
  public VerticalSequenceContainer(SequenceableNode pNode,
                                   ViewFactory pViewFactory)
  {
    this(pNode, pViewFactory, false);
  }

  /**
   * Create a new vertical sequence container for a given sequence node.
   * @param pNode node to display.
   * @param pViewFactory view factory for sub-nodes.
   * @param pUseInsertionStrip true if the sequence should have an insertion
   *                           strip.
   */
  public VerticalSequenceContainer(SequenceableNode pNode,
                                   ViewFactory pViewFactory,
                                   boolean pUseInsertionStrip)
  {
    super(pViewFactory);
    
    // do necessary to support insertion strip
    if (pUseInsertionStrip) {
      // Only containers with an insertion strip get the padded border, so nested containers stay
      // tight around their sub-views.
      mSequencePanel.setBorder(SEQUENCE_PANEL_BORDER);
    }
    
    mSequencePanel.setLayout(
      new VerticalBarLayout(VerticalBarLayout.TOP, 20, false));
    // OverlayLayout lines children up by their alignment points, so the sequence panel and the
    // insertion panel must use the same X and Y alignment to share a left edge.
    mSequencePanel.setAlignmentX(LEFT_ALIGNMENT);
    mSequencePanel.setAlignmentY(CENTER_ALIGNMENT);

    // OverlayLayout stacks the sequence panel and the insertion panel in the same area rather than
    // side by side.
    this.setLayout(new OverlayLayout(this));
    this.setOpaque(false); // be transparent, we don't want 
                           // two default backgrounds and two hit borders
                           // both of which are wrong for nested containers

    this.add(mSequencePanel);
    
    // Without an insertion strip, mInsertionPanel and mInsertionStrip stay null, and
    // getInsertionStrip returns null.
    if (pUseInsertionStrip) {
      // the insertion panel holds the insertion strip and is overlaid
      //   on the sequence panel.
      mInsertionPanel = 
        new TransparentPanel(new BorderLayout(0, 0));
      mInsertionStrip = createInsertionStrip();
      mInsertionPanel.add(mInsertionStrip, 
        BorderLayout.WEST);
  
      mInsertionPanel.setAlignmentX(LEFT_ALIGNMENT);
      mInsertionPanel.setAlignmentY(CENTER_ALIGNMENT);
  
      this.add(mInsertionPanel);
    }

    
    // This must come after the sequence panel is set up and added, because it rebuilds the
    // sub-views through graphModelChanged.
    setSequenceableNode(pNode);
  }

  /**
   * Called when the sequence node for this container has a new set of
   *children.
   */
  public void graphModelChanged()
  {
    Container viewPanel = this.getViewPanel();
    // All sub-views are discarded and rebuilt from the node's children. A null node leaves the
    // panel empty.
    viewPanel.removeAll();

    SequenceableNode node = getSequenceableNode();
    if (node != null) {
      Enumeration e = node.children();
      while (e.hasMoreElements()) {
        SequenceableNode child = (SequenceableNode)e.nextElement();
        SequenceableView view = getViewFactory().createNodeView(child);
        // Sub-views are added in the order the node's children are enumerated. The factory's views
        // are cast to Component, so they must be components.
        viewPanel.add((Component)view);
      }
    }
  }

  /**
   * Get the container panel that holds the sub-views of this container.
   * @return container for subviews.
   */
  public Container getViewPanel()
  {
    return mSequencePanel;
  }

  /**
   * Paint this container - lets the parent class paint itself then draws
   * the insertion locus.
   */
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // Swing paints children after paintComponent, so the locus ends up underneath the sub-views.
    drawInsertionLocus(g);
  }

  /**
   * Enable dragging of the viewport for a top-level container.
   */
  public void enableViewportDragging()
  {
    // allow hits for this container (because it contains everything else)
    this.setAllowHits(true);

    // let mouse drags move the viewport
    ViewportDragMouseAdapter adapter = new ViewportDragMouseAdapter();
    // One adapter is registered for both press and motion events, because a drag needs both.
    this.addMouseListener(adapter);
    this.addMouseMotionListener(adapter);

    this.setCursor(SequenceConstants.HAND_CURSOR);
  }

  /**
   * Get the insertion strip for this sequence panel, if it has an insertion
   * panel.
   *
   * @return insertion strip component.
   */
  public JComponent getInsertionStrip()
  {
    return mInsertionStrip;
  }

  /**
   * Set the insertion index used to draw the rollover at a specific node
   * location in the parent.  The rollover will be drawn either between
   * sub-views, or more likely between the sub-views and the insertion strip
   * for connecting to sequence one of the views in this container.
   * @param pIndex node index to draw rollover.
   */
  public void setInsertionIndex(int pIndex)
  {
    // Setting the same index again does not trigger a repaint.
    if (mInsertionIndex != pIndex) {
      mInsertionIndex = pIndex;
      repaint();
    }
  }

  /**
   * For an insertion to occur at (index) i, sequence node (i) will be inserted
   * before the current node at (index) i.  In other words, a 0 index means
   * a node will be inserted before the current first node.  An index equal
   * to the number of nodes will be inserted after the last node.
   * @return insertion index, or -1 for no insertion.
   */
  public int getInsertionIndex()
  {
    return mInsertionIndex;
  }

  /**
   * Calculate where on this container a given y location should insert
   *   a sequence that runs parallel with this container.  This method
   *   depends on finding the y locations of the various sub-containers.
   * @param pY y location to evaluate.
   * @return new insertion index for this sequence container.
   */
  public int calculateInsertionIndex(int pY)
  {
    // convert y location for children coordinates
    pY += mSequencePanel.getY();

    // Only SequenceableNodeView children are counted, so glue does not take up index slots. For
    // example, with pY 50 and the first view at y 40 with a left port height of 20, 50 < 60 gives
    // index 0.
    int index, numViews =getNumSequenceableNodeViews();
    // Traverse the child views.  If the mouse y location is above the
    //  left port of the view, we insert immediately
    //  before the child, otherwise, after.
    for (index = 0; index < numViews; index++) {
      SequenceableNodeView view = getSequenceableNodeView(index);

      // if the y cursor is above the left port of the
      // view, return the index
      if (pY < ((Component)view).getY() + view.getLeftPortHeight()) {
        return index;
      }
    }

    // if the loop ended without returning, add to the end
    return numViews;
  }

  /**
   * Get the mid left point of the connector for a given sequence view
   * within this vertical sequence panel.
   *
   * @param pIndex index of the node to find.
   * @return y location of the midpoint.
   */
  public int getSequenceLeftPortY(int pIndex)
  {
    // pIndex must be below getNumSequenceableNodeViews(). Otherwise the lookup returns null.
    SequenceableView seqView = getSequenceableNodeView(pIndex);
    return ((Component)seqView).getY() + seqView.getLeftPortHeight();
  }

  /**
   * Get the mid right point of the connector for a given sequence view
   * within this vertical sequence panel.
   *
   * @param pIndex index of the node to find.
   * @return y location of the midpoint.
   */
  public int getSequenceRightPortY(int pIndex)
  {
    SequenceableView seqView = getSequenceableNodeView(pIndex);
    return ((Component)seqView).getY() + seqView.getRightPortHeight();
  }

  /**
   * Create the insertion strip to the left of this sequence.
   * @return a component that will show vertical
   *  sequence rollover when dragging sequenceable
   *  nodes.
   */
  protected JComponent createInsertionStrip()
  {
    // the height specified here is because the strip needs to
    // respond even when empty, to support this the height must
    // be greater than zero.
    Dimension size = new Dimension(50, 1);

    // default container panel capable of supporting custom listeners
    JComponent c = new JPanel();
    c.setOpaque(false);
    // Minimum and preferred height of 1 keeps the strip hit-testable when the sequence is empty.
    c.setPreferredSize(size);
    c.setMinimumSize(size);
    // keep the width fixed while letting the strip grow along y
    c.setMaximumSize(new Dimension(size.width, 0x270f)); // 9999
    c.setCursor(Cursor.getPredefinedCursor(
      Cursor.DEFAULT_CURSOR));
    
    return c;
  }

  /**
   * Draw the insertion rollover for this container at the current
   * insertion index, if one is set.
   */
  private void drawInsertionLocus(Graphics g)
  {
    // An index of -1, or any negative index, draws nothing. An empty sequence also draws nothing,
    // even when an index is set.
    if (mInsertionIndex < 0) return;

    this.getBounds();
    int numNodes = this.getNumSequenceableNodeViews();

    if (numNodes == 0) return;

    // determine the y location where the diamond should be painted based
    //  on the currently specified insertion index
    int y;

    g.setColor(ROLLOVER_COLOR);
    
    // Index 0 goes above the first view. Any index at or past the count goes below the last view.
    if (mInsertionIndex == 0) {
      // at the start, 15 pixels above the first sub-node
      y = ((Component)this.getSequenceableNodeView(0)).getY();
      y -= 15;
    } else if (mInsertionIndex >= numNodes) {
      Component c  = (Component)this.getSequenceableNodeView(numNodes-1);
      // at the end, 15 pixels below last sub-node
      y = c.getY() + c.getHeight();
      y += 15;
    } else {
      // average of the left port locations of the nodes before and
      // after the insertion index
    y = (this.getSequenceLeftPortY(mInsertionIndex - 1)
        + this.getSequenceLeftPortY(  mInsertionIndex) ) / 2;
    }

    // The dotted line is drawn before the box, so the filled box covers the line where they
    // overlap.
    SequenceUtilities.drawHorizontalDottedLine(g, DIAMOND_SIZE.width,
        50 , y);
    
    g.setColor(BACKGROUND_COLOR);
    // The box is twice the diamond width and centered vertically on y. It is filled with the
    // background first, then outlined in the rollover color.
    g.fillRoundRect(1, y - DIAMOND_SIZE.height / 2, 
      DIAMOND_SIZE.width*2, DIAMOND_SIZE.height, 4, 4);
    
    g.setColor(ROLLOVER_COLOR);
    g.drawRoundRect(1, y - DIAMOND_SIZE.height / 2,
      DIAMOND_SIZE.width*2, DIAMOND_SIZE.height, 4, 4);
  }
}
