package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Graphics;

/**
 * This panel is the complete height of the layout panel and is the default
 * color for panels that contain other panels. <p>
 */

public class CompositePanel
    extends SequencePanel
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/CompositePanel.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Constructors
    //-------------------------------------

    public CompositePanel (SequenceableNode pNode, ViewFactory pViewFactory) {
        super(pNode, pViewFactory);
    }

    //-------------------------------------
    // Methods
    //-------------------------------------

    protected void paintComponent (Graphics g) {
        // The superclass paints first, then this fill covers the whole panel.
        super.paintComponent(g);

        // 1 is the standard selection state
        if (getSelected() == SELECTED)
            g.setColor(SELECTED_COLOR);
        else
            g.setColor(BACKGROUND_COLOR);
        // Only selection state 1 gets the selected color; every other value, including 2, paints
        // the plain background.
        g.fillRect(0, 0, getWidth(), getHeight());
    }

} // CompositePanel
