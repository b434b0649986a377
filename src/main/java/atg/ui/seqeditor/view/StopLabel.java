package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 *  A <tt>SequenceableView</tt> for rendering an end node.
 **/

public class StopLabel extends LabelPanel {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/StopLabel.java#2 $$Change: 768621 $";
    
    //---------------------------------------------------------------------
    // static constants

    public static final Dimension DEFAULT_SIZE =
        new Dimension(11, 21);

    //---------------------------------------------------------------------
    // member variables

    private SequenceableNode mNode;

    //---------------------------------------------------------------------
    // construction

    /**
     *  Constructor.
     **/
    public StopLabel(SequenceableNode pNode) {
        super(null);
        this.mNode = pNode;
        //  transparent background
        setOpaque(false);
    }

    //---------------------------------------------------------------------
    // Component Overrides

    /**
     *  Paints the outline of this view.
     */
    @Override
    public void paintOutline(Graphics g) {
        // Antialiasing smooths the rounded corners. It is then set off, not restored, so later
        // drawing on this Graphics runs without it.
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        // The 8-pixel arcs match the selected fill in paintComponent.
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     *  Assume that the label has a fixed size, so these methods
     *  need to return the default size.
     */
    @Override
    public Dimension getPreferredSize() {
        // The size is fixed at 11x21, giving port heights of 10. The same Dimension instance is
        // returned on every call.
        return DEFAULT_SIZE;
    }

    @Override
    public Dimension getMinimumSize() {
        return DEFAULT_SIZE;
    }

    @Override
    public Dimension getMaximumSize() {
        return DEFAULT_SIZE;
    }

    //---------------------------------------------------------------------
    // javax.swing.JComponent methods

    /**
     *  Paints this panel.  Fills it with the selected color when
     *  selected, draws the outline in the rollover or normal color,
     *  and draws the center dot in the error color if the traversal
     *  status is an error.
     **/
    @Override
    protected void paintComponent(Graphics g) {
        //  if we're selected, fill the background
        if (getSelected() != UNSELECTED) {
            getSize();
            g.setColor(SELECTED_COLOR);
            // The fill uses the same rounded shape as the outline.
            g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
        }
        //  paint the outline
        g.setColor(getHighlighted() != HIGHLIGHT_NONE ? ROLLOVER_COLOR : FOREGROUND_COLOR);
        // The outline uses the colour chosen just above.
        paintOutline(g);
        //  if there's an error, show it
        if (getTraversalStatus() == TraversalInfo.STATUS_UNREACHABLE) {
            // Only status 2 changes the colour. Otherwise the centre dot keeps the outline colour.
            g.setColor(ERROR_COLOR);
        }
        //  show we're a stop
        g.fillRect(getWidth() / 2, getHeight() / 2, 1, 1);
    }

    /**
     *  Returns the traversal status of the sequence node associated
     *  with this panel.
     **/
    protected int getTraversalStatus() {
        // Returns STATUS_NORMAL when there is no node or no traversal info.
        if (this.mNode != null) {
            TraversalInfo info = this.mNode.getTraversalInfo();
            if (info != null) {
                return info.getStatus();
            }
        }
        return TraversalInfo.STATUS_NORMAL;
    }

    //---------------------------------------------------------------------
    // SequenceableNodeView implementation

    /**
     *  Returns the <tt>SequenceableNode</tt> model object that this
     *  view represents.
     */
    public SequenceableNode getSequenceableNode() {
        return this.mNode;
    }

    /**
     *  Called when this view's graph node changes.
     */
    public void graphNodeChanged() {
        // A repaint is enough because the size is fixed.
        repaint();
    }

    public void graphModelChanged() {
        repaint();
    }

}
