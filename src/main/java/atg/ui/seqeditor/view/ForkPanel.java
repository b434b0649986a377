package atg.ui.seqeditor.view;

import atg.ui.common.TransparentPanel;
import atg.ui.common.VerticalBarLayout;
import atg.ui.seqeditor.common.SequenceUtilities;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

/**
 * This panel is used to make a collection of sequence panels appear to be
 * in parallel branches of a fork node. Using the following geometry metrics:
 *
 * <ul>
 * <li>
 * the left and right endpoints are 14 pixels wide; the connectors to the
 *    fork's ports appear as simple horizontal lines across them
 * <li>
 * the vertical branch lines are drawn 13 pixels in from the left edge and
 *    14 pixels in from the right edge
 * <li>
 * the insertion strip and left branch endpoint are on the far left
 * </ul>
 *
 * <p>
 *
 * These areas between the fork edges and the sequence panels is used to
 * draw the insertion icon that allows you to branch off into another
 * parallel path.
 */

public class ForkPanel
    extends ViewContainerPanel
    implements InsertionStripContainer
{
    //-------------------------------------
    // Constants
    //-------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/ForkPanel.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Members
    //-------------------------------------

    /**
     * This is the JPanel that contains all the sequence panels within this
     * fork.
     */

    private JPanel mSequencePanel;

    /**
     * This is the panel that contains all the insertion facilities for this
     * fork. It is overlaid on the sequence panel and holds the insertion
     * strip on its left side.
     */

    private JPanel mInsertionPanel;

    /**
     * The left and right endpoints of this fork.
     */

    private JComponent mLeftEndpoint;
    private JComponent mRightEndpoint;

    private JComponent mInsertionStrip;
    /**
     * These flags are read only in paintComponent, and their setters do not repaint.
     */
    private boolean    mThickLeftConnector;
    private boolean    mThickRightConnector;
    private boolean    mThickTopLeftBranch;
    private boolean    mThickTopRightBranch;
    private boolean    mThickBottomLeftBranch;
    private boolean    mThickBottomRightBranch;

    /**
     * This is the index of the branch the insertion icon is hovering next to.
     * If the value is negative no insertion icon is drawn; any value >= the
     * number of branches places the icon after the last branch.
     */

    private int         mInsertionIndex = -1;

    //-------------------------------------
    // Constructors
    //-------------------------------------

    public ForkPanel (ForkNode pForkNode, ViewFactory pViewFactory) {
        super(pViewFactory);
        setLayout(new BorderLayout(0, 0));
        setOpaque(false);

        mLeftEndpoint = createEndpoint();
        // Drags that start on the left endpoint keep producing events after leaving it, so an
        // enclosing viewport can scroll.
        mLeftEndpoint.setAutoscrolls(true);
        mLeftEndpoint.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        add(mLeftEndpoint, BorderLayout.WEST);

        mRightEndpoint = createEndpoint();
        add(mRightEndpoint, BorderLayout.EAST);

        mSequencePanel = new TransparentPanel();
        mSequencePanel.setLayout(new VerticalBarLayout(VerticalBarLayout.TOP, 5));
        mSequencePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mSequencePanel.setAlignmentY(Component.CENTER_ALIGNMENT);

        mInsertionPanel = new TransparentPanel(new BorderLayout(0, 0));

        mInsertionStrip = createInsertionStrip();
        mInsertionPanel.add(mInsertionStrip, BorderLayout.WEST);

        mInsertionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mInsertionPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

        JPanel bodyPanel = new JPanel();
        // Both layers use left and center alignment so they share one origin and the insertion
        // strip lines up with the branches.
        bodyPanel.setLayout(new OverlayLayout(bodyPanel));
        bodyPanel.setOpaque(false);
        bodyPanel.add(mSequencePanel);
        bodyPanel.add(mInsertionPanel);
        add(bodyPanel, BorderLayout.CENTER);

        // This stays after every child panel is built, because graphModelChanged refills
        // mSequencePanel and would fail on a null field.
        setSequenceableNode(pForkNode);
    }

    //-------------------------------------
    // Methods - ViewContainerPanel
    //-------------------------------------

    public Container getViewPanel () {
        return mSequencePanel;
    }

    /**
     * The default implementation will be the top corner of the whole series
     * of sequences, but what we really want to know is what the height will
     * be for this grouping of sequences, so we return the average of the
     * first and last of the sequence heights.
     */

    public int getLeftPortHeight () {
        // validate() first so the children's getY values reflect the current layout. Example: port
        // ys of 20 and 100 give 60, and odd sums truncate. With no branches the result is 0.
        validate();

        int numNodes = getNumSequenceableNodeViews();
        if (numNodes == 0)
            return 0;

        SequenceableView sv1 = getSequenceableNodeView(0);
        SequenceableView sv2 = getSequenceableNodeView(numNodes - 1);

        return (((Component) sv1).getY() + sv1.getLeftPortHeight()
                + ((Component) sv2).getY() + sv2.getLeftPortHeight()) / 2;
    }

    /**
     * The default implementation will be the top corner of the whole series
     * of sequences, but what we really want to know is what the height will
     * be for this grouping of sequences, so we return the average of the
     * first and last of the sequence heights.
     */

    public int getRightPortHeight () {
        validate();

        int numNodes = getNumSequenceableNodeViews();
        if (numNodes == 0)
            return 0;

        SequenceableView sv1 = getSequenceableNodeView(0);
        SequenceableView sv2 = getSequenceableNodeView(numNodes - 1);

        return (((Component) sv1).getY() + sv1.getRightPortHeight()
                + ((Component) sv2).getY() + sv2.getRightPortHeight()) / 2;
    }

    /**
     * We have to override to draw the outline of the fork itself as well
     * as the outline of each sequence panel.
     */

    public void paintOutline (Graphics g) {
        int numNodes = getNumSequenceableNodeViews();
        if (numNodes == 0)
            return;

        Rectangle r = getBounds();

        int y1 = getSequenceLeftPortY(0);
        int y2 = getSequenceLeftPortY(numNodes - 1);

        // Add in the tab area's left and right borders.

        g.drawLine(13, y1, 13, y2);
        // The left branch line is at x 13 and the right one at width - 14, matching the 14-pixel
        // endpoints.
        g.drawLine(r.width - 14, y1, r.width - 14, y2);

        // Draw the left connector.

        int yPort = getLeftPortHeight();
        g.drawLine(0, yPort, 13, yPort);

        // Draw the right connector

        yPort = getRightPortHeight();
        g.drawLine(r.width, yPort, r.width - 14, yPort);

        for (int i = 0; i < numNodes; i++) {

            SequenceableView sv = getSequenceableNodeView(i);
            Component        child = (Component) sv;
            // Children sit inside nested panels, so their origin is converted to fork coordinates.
            // The translate is undone after each child.
            Point            p = SwingUtilities.convertPoint(child, 0, 0, ForkPanel.this);
            Dimension        size = child.getSize();

            g.translate(p.x, p.y);
            sv.paintOutline(g);
            g.translate(-p.x, -p.y);
        }
    }

    /**
     * We update the insides of the fork when the fork's node itself changes.
     */

    public void graphModelChanged () {
        // All child views are rebuilt on every change. A null node leaves the fork empty.
        mSequencePanel.removeAll();
        SequenceableNode forkNode = getSequenceableNode();

        if (forkNode != null) {
            Enumeration children = forkNode.children();

            while (children.hasMoreElements()) {
                SequenceableNode node = (SequenceableNode) children.nextElement();
                SequenceableNodeView view = getViewFactory().createNodeView(node);
                mSequencePanel.add((Component) view);
            }
        }
    }

    /**
     * We override to paint the connectors as well.
     */

    protected void paintComponent (Graphics g) {
        super.paintComponent(g);

        int selected = getSelected();
        int highlighted = getHighlighted();
        Rectangle r = getBounds();
        int numNodes = getNumSequenceableNodeViews();
        if (numNodes == 0)
            return;

        int y1 = getSequenceLeftPortY(0);
        int y2 = getSequenceLeftPortY(numNodes - 1);
        // Any nonzero highlight uses the rollover color. The outline tab shows for selection 1 or
        // highlight 2.
        Color lineColor =
            (highlighted != HIGHLIGHT_NONE ? ROLLOVER_COLOR : FOREGROUND_COLOR);
        boolean showOutline =
            selected == SELECTED || highlighted == HIGHLIGHT_ROLLOVER;

        // Draw the background color if necessary.

        if (selected == PARENT_SELECTED) {
            g.setColor(SELECTED_COLOR);
            // This is a 5-pixel band centered on each port, from port - 2 to port + 2, covering
            // the connector stubs.
            g.fillRect(0, getLeftPortHeight() - 2, 13, 5);
            g.fillRect(r.width - 14, getRightPortHeight() - 2, 13, 5);
        }

        if (selected != UNSELECTED) {
            g.setColor(SELECTED_COLOR);

            // The band runs from y1 - 2 to y2 + 2. For example, y1 = 20 and y2 = 80 fill rows 18
            // to 82.
            g.fillRect(14 - (showOutline ? 4 : 4),
                       y1 - 2, 4, y2 - y1 + 5);

            // This 5-wide band covers columns width - 17 to width - 13, which include the right
            // branch line.
            g.fillRect(r.width - 14 - 2 - 1, y1 - 2, 5, y2 - y1 + 5);
        }

        // Draw the connector on the left side.

        int lPort = getLeftPortHeight();
        // Only the left connector reflects the error status (2). The right connector always uses
        // lineColor.
        int lStatus = getSequenceableNode().getPreTraversalStatus();

        // 2 is the error status
        if (lStatus == TraversalInfo.STATUS_UNREACHABLE)
            g.setColor(ERROR_COLOR);
        else
            g.setColor(lineColor);

        if (mThickLeftConnector) {
            SequenceUtilities.drawThickHorizontalDottedLine(g, this, 0, 13, lPort);
        }
        else
            g.drawLine(0, lPort, 13, lPort);

        // A lone branch gets a 10-pixel dotted stub below each port, suggesting room for another
        // branch.
        if (numNodes == 1)
            SequenceUtilities.drawVerticalDottedLine(
                g, 13, lPort, lPort + 10);

        // Draw the connector on the right side.

        int rPort = getRightPortHeight();

        g.setColor(lineColor);

        if (mThickRightConnector)
            SequenceUtilities.drawThickHorizontalDottedLine(
                g, this, r.width, r.width - 14, rPort);
        else
            g.drawLine(r.width, rPort, r.width - 14, rPort);

        if (numNodes == 1)
            SequenceUtilities.drawVerticalDottedLine(g, r.width - 14, rPort, rPort + 10);

        // Each thick flag extends that end of its branch line by 2 pixels past the outer port.
        int yl1 = mThickTopLeftBranch ? y1 - 2 : y1;
        int yl2 = mThickBottomLeftBranch ? y2 + 2 : y2;
        int yr1 = mThickTopRightBranch ? y1 - 2 : y1;
        int yr2 = mThickBottomRightBranch ? y2 + 2 : y2;
        
        if (showOutline) {
            // Fill the tab area with the background color and border it.
            
            g.setColor(selected == SELECTED ? FOREGROUND_COLOR : BACKGROUND_COLOR);
            // The tab is 4 pixels wide, x 9 to 13, ending on the left branch line.
            g.fillRect(9, yl1, 4, yl2 - yl1);
            g.setColor(lineColor);
            g.drawRect(9, yl1, 4, yl2 - yl1);
        } else {
            g.setColor(lineColor);
            g.drawLine(13, yl1, 13, yl2);
        }
        
        // Add in the line on the right side.
        
        g.setColor(lineColor);
        g.drawLine(r.width - 14, yr1, r.width - 14, yr2);

        // Draw the insertion diamond.

        if (mInsertionIndex >= 0) {
            int y;
            g.setColor(ROLLOVER_COLOR);

            // Index 0 puts the diamond 15 pixels above the first port. An index at or past the
            // count puts it 15 below the last. Both cases draw a dotted line back to the branch.
            if (mInsertionIndex == 0) {
                y = y1 - 15;
                SequenceUtilities.drawVerticalDottedLine(g, 13, y, yl1);
            }
            else if (mInsertionIndex >= getNumSequenceableNodeViews()) {
                y = y2 + 15;
                SequenceUtilities.drawVerticalDottedLine(g, 13, yl2, y);
            }
            else {
                // The diamond goes midway between branches index-1 and index. For example, ports
                // at 40 and 100 put it at 70.
                y = (getSequenceLeftPortY(mInsertionIndex - 1) + getSequenceLeftPortY(mInsertionIndex)) / 2;
            }

            SequenceUtilities.drawHorizontalDottedLine(g, 14 + DIAMOND_SIZE.width, 30, y);
            SequenceUtilities.drawDiamondRightHalf(g, 15, y, ROLLOVER_COLOR, false);
        }
    }

    //-------------------------------------
    // Methods - InsertionStripContainer
    //-------------------------------------

    public JComponent getInsertionStrip () {
        return mInsertionStrip;
    }

    public JComponent getLeftEndpoint () {
        return mLeftEndpoint;
    }

    public void setInsertionIndex (int i) {
        // Repainting only on change avoids a repaint for every mouse move over the same gap.
        if (mInsertionIndex != i) {
            mInsertionIndex = i;
            repaint();
        }
    }

    public int getInsertionIndex () {
        return mInsertionIndex;
    }

    /**
     * Returns the first branch whose left port lies below y. It returns 0 above every port and
     * numViews below all of them, or when there are no branches. y must be in the children's
     * coordinate space.
     */
    public int calculateInsertionIndex (int y) {
        int numViews = getNumSequenceableNodeViews();

        for (int i=0; i < numViews; i++) {

            SequenceableNodeView view = getSequenceableNodeView(i);
            if (y < ((Component) view).getY() + view.getLeftPortHeight())
                return i;

        }

        return numViews;
    }

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Returns the distance from the top of the parent component of the left
     * port of the indicated sequence view. Note that the panel with index 0
     * is the topmost panel, while the panel with index(size-1) is the bottom.
     */

    public int getSequenceLeftPortY (int i) {
        SequenceableView seqView = getSequenceableNodeView(i);
        return ((Component) seqView).getY() + seqView.getLeftPortHeight();
    }

    public int getSequenceRightPortY (int i) {
        SequenceableView seqView = getSequenceableNodeView(i);
        return ((Component) seqView).getY() + seqView.getRightPortHeight();
    }

    /**
     * This is called once during the creation of this component to create
     * the left and right endpoint components.
     */

    protected JComponent createEndpoint () {
        // The width is fixed at 14 to match the line geometry, while the height may stretch up to
        // 9999.
        Dimension size = new Dimension(14, 1);
        JComponent c = new JPanel();
        c.setOpaque(false);
        c.setPreferredSize(size);
        c.setMinimumSize(size);
        c.setMaximumSize(new Dimension(size.width, 9999));
        c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return c;
    }

    /**
     * This is called once during the creation of this component to create
     * the insertion strip component.
     */

    protected JComponent createInsertionStrip () {
        Dimension size = new Dimension(16, 1);
        JComponent c = new JPanel();
        c.setOpaque(false);
        c.setPreferredSize(size);
        c.setMinimumSize(size);
        c.setMaximumSize(new Dimension(size.width, 9999));
        c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return c;
    }
    
    /**
     * None of these setters repaint, so callers must trigger a repaint for the change to show.
     */
    public void setThickLeftConnector (boolean pFlag) {
        mThickLeftConnector = pFlag;
    }
    
    public void setThickRightConnector (boolean pFlag) {
        mThickRightConnector = pFlag;
    }
    
    public void setThickTopLeftBranch (boolean pFlag) {
        mThickTopLeftBranch = pFlag;
    }
    
    public void setThickTopRightBranch (boolean pFlag) {
        mThickTopRightBranch = pFlag;
    }
    
    public void setThickBottomLeftBranch (boolean pFlag) {
        mThickBottomLeftBranch = pFlag;
    }
    
    public void setThickBottomRightBranch (boolean pFlag) {
        mThickBottomRightBranch = pFlag;
    }

} // ForkPanel
