/*
 * Binds the slot array coercion to Long, so only ANY or a Long class type coerces, targeting Long
 * arrays.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.ClassType;

public class CoercableSlotLongArrayExpression extends CoercableSlotArrayExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotLongArrayExpression.java#2 $ " +
		"$Change: 768666 $";
    private static ClassType sType = new ClassType(Long.class);

    public CoercableSlotLongArrayExpression() {
        super(sType);
    }
}
