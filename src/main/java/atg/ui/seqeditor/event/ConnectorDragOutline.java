package atg.ui.seqeditor.event;

import atg.ui.seqeditor.common.SequenceConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A Swing component that displays feedback while dragging a connector.
 */
public class ConnectorDragOutline extends JComponent {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/ConnectorDragOutline.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    /**
     * Centre of the dragged connector, in the drag panel's coordinates.
     */
    private Point mOrigin;

    //-------------------------------------
    /**
     * Construct a ConnectorDragOutline given the Connector that was
     * initially under the mouse cursor and the initial mouse position.
     * @param pConnector the Connector being dragged
     * @param pPanel the panel from which mouse coordinates are given
     * @param pOrigin the initial mouse position
     */
    public ConnectorDragOutline(Component pConnector,
            Container pPanel, Point pOrigin) {
        // Converting the connector's midpoint (half of CONNECTOR_SIZE in each direction) to panel
        // coordinates anchors the outline at the connector's centre.
        mOrigin = SwingUtilities.convertPoint(pConnector,
            SequenceConstants.CONNECTOR_SIZE.width / 2,
                SequenceConstants.CONNECTOR_SIZE.height / 2,
                pPanel);
        // Sets the initial bounds; until then the component has zero size.
        dragTo(pOrigin);
    }

    //-------------------------------------
    protected void paintComponent(Graphics g) {
        g.setColor(SequenceConstants.DRAG_OUTLINE_COLOR);
        Dimension d = getSize();
        // Draws the left, bottom and right edges and leaves the top open. The -1 keeps each line
        // inside the component.
        g.drawLine(0, 0, 0, d.height - 1);
        g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
        g.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
    }

    //-------------------------------------
    /**
     * Sets the size and location of this component so that it spans
     * horizontally from the initial connector position to the
     * specified position.
     * @param pPoint the mouse position
     */
    public void dragTo(Point pPoint) {
        // The width is the horizontal distance from the origin on whichever side the mouse is. The
        // height is fixed at 50 and the mouse's y is ignored. For example, origin x 100 and mouse
        // x 60 give x 60 and width 40.
        if (pPoint.x < mOrigin.x)
            setBounds(pPoint.x,
                          mOrigin.y, mOrigin.x - pPoint.x,
                          50);
        else
            setBounds(mOrigin.x,
                          mOrigin.y, pPoint.x - mOrigin.x,
                          50);
    }
}
