package atg.ui.expreditor;

import atg.ui.common.MaskField;

import javax.swing.text.JTextComponent;

/**
 * Extends LiteralEditor to create a numeric MaskField
 */

public class NumericLiteralEditor extends LiteralEditor {

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/NumericLiteralEditor.java#2 $$Change: 768647 $";

    //-----------------------------------
    // methods
    //-----------------------------------

    /**
     * @return A MaskField with a pre-defined character mask
     */
    protected JTextComponent createTextComponent() {
	// Only digits can be typed, so signs and decimal points are rejected.
	MaskField c = new MaskField ("0123456789", 1);
	// Limit the input length according to the construct
	// setting of editorWidth
	Integer colsAttr =
	    (Integer) getExpression().getConstruct().getAttribute("editorWidth");
	// editorWidth must be an Integer if present. Without it, the length is not limited here.
	if (colsAttr != null) {
	    c.setMaxLength(colsAttr.intValue());
	}
	return c;
    }
}
