package atg.ui.seqeditor.view;

import atg.ui.seqeditor.common.SequenceConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 *  Custom <tt>LayoutManager</tt> for arranging subgraph components,
 *  connectors, and sequence node views.  Connectors should be
 *  sized to be as narrow as they need to be to connect components,
 *  and these components should be positioned so that connectors
 *  between them line up properly.
 **/
public class SequenceLayout
    implements LayoutManager2, SequenceConstants {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequenceLayout.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // member variables

    /**
     *  The number of pixels to place between the components.
     */
    private int mGap;

    //---------------------------------------------------------------------
    // construction

    /**
     *  No-args constructor.
     */
    public SequenceLayout() {
    }

    //---------------------------------------------------------------------
    // LayoutManager implementation

    public void addLayoutComponent(String pName, Component pComp) {
    }

    public void removeLayoutComponent(Component pComp) {
    }

    /**
     * Width is the sum of preferred widths plus gaps and side insets. Height spans the lowest to
     * the highest child edge found while aligning ports.
     */
    public Dimension preferredLayoutSize(Container pParent) {
        SequenceLayoutInfo info = new SequenceLayoutInfo(pParent);
        new Dimension(info.getWidth(), info.getMaxHeight());
        return new Dimension(info.getWidth(), info.getMaxHeight());
    }

    /**
     * The minimum equals the preferred size, so this layout never asks to shrink.
     */
    public Dimension minimumLayoutSize(Container pParent) {
        return preferredLayoutSize(pParent);
    }

    /**
     *  Lays out the components of the container so that the proper
     *  ports line up horizontally.
     */
    public void layoutContainer(Container pParent) {
        SequenceLayoutInfo info = new SequenceLayoutInfo(pParent);
        int x = pParent.getInsets().left;
        //  if the last component is a connector with no right node,
        //  stretch it to fill the remaining width
        int numComponents = pParent.getComponentCount();
        // Children go left to right in container order at their preferred widths, each top placed
        // so that neighbouring ports line up.
        for (int i = 0; i < numComponents; i++) {
            Component c = pParent.getComponent(i);
            Dimension d = c.getPreferredSize();
            int width = d.width;
            // Only a trailing connector with no right node is stretched. With a parent width of
            // 300, a total preferred width of 220 and a connector of 20, the connector gets 300 -
            // 200 = 100.
            if (i == numComponents - 1) {
                if (c instanceof Connector) {
                    if (((Connector)c).getRightNode() == null) {
                        width = pParent.getBounds().width -
                            (info.getWidth() - d.width);
                    }
                }
            }
            // Height stays at the preferred height and is never stretched vertically.
            c.setBounds(x, info.getHeight(i), width, d.height);
            //  advance x to the end of this component and add
            //  the gap
            x += width;
            x += this.mGap;
        }
    }

    public void addLayoutComponent(Component pComp, Object pConstraints) {
    }

    public Dimension maximumLayoutSize(Container pTarget) {
        // Short.MAX_VALUE means no practical upper bound.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container pTarget) {
        return 0f;
    }

    public float getLayoutAlignmentY(Container pTarget) {
        // 0 aligns to the left edge, and 0.5 centres vertically in a parent that honours
        // alignment.
        return 0.5f;
    }

    public void invalidateLayout(Container pTarget) {
    }

    //---------------------------------------------------------------------
    // inner classes

    /**
     *  This class is used to calculate and store layout information
     *  for the container.  An instance of this class should be
     *  created in each call to a layout method, since the information
     *  could change whenever the component array changes.
     **/
    private class SequenceLayoutInfo {
        
        //-----------------------------------------------------------------

        private int width;
        private int minY;
        private int maxY;        
        private int[] y;
        private Insets insets;

        //-----------------------------------------------------------------

        public SequenceLayoutInfo(Container pParent) {
            // portY tracks the previous view's right port, and each view is raised so its left
            // port lands there. For example, a view with ports at 10 gets y -10 and portY 0; a
            // next view with a left port at 20 gets y -20. Non-view components keep y 0 and leave
            // portY unchanged.
            this.insets = pParent.getInsets();
            this.y = new int[pParent.getComponentCount()];
            int portY = 0;
            for (int i = 0; i < pParent.getComponentCount(); i++) {
                Component c = pParent.getComponent(i);
                Dimension d = c.getPreferredSize();
                if (c instanceof SequenceableView) {
                    SequenceableView sv = (SequenceableView)c;
                    this.y[i] = portY - sv.getLeftPortHeight();
                    this.minY = Math.min(this.minY, this.y[i]);
                    this.maxY = Math.max(this.maxY, d.height + this.y[i]);
                    portY = this.y[i] + sv.getRightPortHeight();
                }
                // Every component adds width, whether or not it is a view.
                this.width += d.width + mGap;
            }
            //  fix up the calculations: remove the last gap from the
            //  width, and make sure there's some leeway at the top and
            //  bottom of the container.
            this.width -= mGap;
            // minY and maxY start at 0, so the box always holds y 0. Leeway is kept around both
            // the first port line (0) and the final portY.
            this.minY = Math.min(this.minY, Math.min(0, portY) -
                                 MINIMUM_SEQUENCE_PORT_LEEWAY);
            this.maxY = Math.max(this.maxY, Math.max(0, portY) +
                                 MINIMUM_SEQUENCE_PORT_LEEWAY);
        }

        /**
         *  Returns the total width of this container.
         **/
        public int getWidth() {
            return this.width + this.insets.left + this.insets.right;
        }

        /**
         *  Returns the y coordinate of the top of the bounding box
         *  for the specified component.
         **/
        public int getHeight(int i) {
            // Shifts so that minY maps to the top inset. With minY -20, y -10 and top inset 0, the
            // result is 10.
            return this.y[i] - this.minY + this.insets.top;
        }

        /**
         *  Returns the total height of this container.
         **/
        public int getMaxHeight() {
            return this.maxY - this.minY + this.insets.top + this.insets.bottom;
        }

    }

}
