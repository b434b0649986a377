package atg.ui.common.propeditor;

import atg.ui.common.DevApp;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
A form label with a line drawn under it, so that it can serve as a divider.
*/

public class UnderlinedFormLabel extends FormLabel {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/UnderlinedFormLabel.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Constants
    //-------------------------------------

    /** Color of the line under the label */
    static final Color LINE_COLOR = DevApp.getResourceColor ("taskDivider.lineColor");

    /** Height of the line under the label */
    static final int LINE_HEIGHT = DevApp.getResourceInt ("taskDivider.lineHeight");


    //-------------------------------------
    // Constructors
    //-------------------------------------

    /**
    * Creates an underlined label
    */
    public UnderlinedFormLabel () {
        super();

        // A bottom-only matte border draws a line LINE_HEIGHT pixels thick in LINE_COLOR under the
        // text.
        setBorder (BorderFactory.createMatteBorder (0, 0, LINE_HEIGHT, 0, LINE_COLOR));
    }


    /**
    * Creates an underlined label with the given text
    */
    public UnderlinedFormLabel (String pText) {
        super();
        // The text is set after the no-argument super constructor, and the underline border is
        // applied the same way in both constructors.
        setText (pText);
        setBorder (BorderFactory.createMatteBorder (0, 0, LINE_HEIGHT, 0, LINE_COLOR));
    }
}
