/*
 * An expression type with no instances: isA answers false for every type, even itself. The
 * description comes from the shared expression resource bundle.
 */
package atg.ui.expreditor;

/**
 * Represents the equivalent of an TypeVariable which has no possible instantiations.
 */
public class NoType implements ExpressionType, ExpressionConstants {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/NoType.java#2 $$Change: 768647 $";

    /**
     * Package-private, so only code in this package can create one.
     */
    NoType() {};


    public boolean isA(ExpressionType pType) {
        return false;
    }

    public String toString() { return "NoType"; }

    public String getDescription() {
        return ExpressionUtils.getExpressionResourceBundle().getString("noTypeDescription");
    }
}
