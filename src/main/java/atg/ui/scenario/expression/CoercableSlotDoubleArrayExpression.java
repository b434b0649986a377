/*
 * Binds the slot array coercion to Double, so coerceType accepts only ANY or a Double class type
 * and targets Double arrays.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.ClassType;

public class CoercableSlotDoubleArrayExpression extends CoercableSlotArrayExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotDoubleArrayExpression.java#2 $ " +
		"$Change: 768666 $";
    private static ClassType sType = new ClassType(Double.class);

    public CoercableSlotDoubleArrayExpression() {
        super(sType);
    }
}
