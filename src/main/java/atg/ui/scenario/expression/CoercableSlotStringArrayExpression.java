/*
 * Binds the slot array coercion to String, so coerceType accepts only ANY or a String class type
 * and targets String arrays.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.ClassType;

public class CoercableSlotStringArrayExpression extends CoercableSlotArrayExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotStringArrayExpression.java#2 $ " +
		"$Change: 768666 $";
    private static ClassType sType = new ClassType(String.class);

    public CoercableSlotStringArrayExpression() {
        super(sType);
    }
}
