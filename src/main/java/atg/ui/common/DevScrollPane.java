package atg.ui.common;

import java.awt.Color;

import javax.swing.JScrollPane;

/**
 * The DevScrollPane class is a scroll pane whose viewport always uses the
 * same background color as the scroll pane itself.
 */
public class DevScrollPane extends JScrollPane {
    /**
     * Constant identifying the version of this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevScrollPane.java#2 $$Change: 768621 $";

    /**
     * Sets the color of the background for the DevScrollPane.
     *
     * @param pColor the color for the background
     */
    public void setBackground(Color pColor) {
        super.setBackground(pColor);
        // The viewport paints behind a view that does not fill it, so its background is kept equal
        // to the pane's.
        getViewport().setBackground(pColor);
    }
}
