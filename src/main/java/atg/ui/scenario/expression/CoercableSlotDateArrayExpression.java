/*
 * Binds the slot array coercion to Date, so coerceType accepts only ANY or a Date class type and
 * coerces the literal list to Date arrays.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.ClassType;

import java.util.Date;

public class CoercableSlotDateArrayExpression extends CoercableSlotArrayExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotDateArrayExpression.java#2 $ " +
		"$Change: 768666 $";
    private static ClassType sType = new ClassType(Date.class);

    public CoercableSlotDateArrayExpression() {
        super(sType);
    }
}
