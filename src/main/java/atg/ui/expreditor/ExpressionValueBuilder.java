/*
 * Collects the values of an expression tree into a map keyed by construct name. getValues walks
 * the tree with a new HashMap as the visitor parameter. Each visit method writes into that map,
 * and testEquals compares two trees through their maps.
 */
package atg.ui.expreditor;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the named constructs of an Expression hierarchy
 * and their associated values into a map.
 */
public class ExpressionValueBuilder extends DefaultExpressionVisitor {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionValueBuilder.java#2 $$Change: 768647 $";

    public static Map getValues(Expression pExpression) {
        ExpressionValueBuilder builder = new ExpressionValueBuilder();
        HashMap values = new HashMap();
        pExpression.accept(builder, values);
        return values;
    }

    public static boolean testEquals(Expression pExpression1, Expression pExpression2) {
        Map m1 = getValues(pExpression1);
        Map m2 = getValues(pExpression2);
        // Two trees count as equal only when they yield the same name-to-value pairs, so unnamed
        // constructs and tree shape play no part. A repeated name keeps whichever value was put
        // last.
        return m1.equals(m2);
    }

    public boolean visit(TerminalExpression pExpression, Object pParam) {
        String id = pExpression.getConstruct().getName();
        Map m = (Map)pParam;
        if (id != null) {
            m.put(id, pExpression.getValue());
        }
        return true;
    }

    public boolean visit(ChoiceExpression pExpression, Object pParam) {
        String id = pExpression.getConstruct().getName();
        Map m = (Map)pParam;
        if (id != null) {
            Expression expr = pExpression.getCurrentChoice();
            // A named choice is recorded only when its current choice is a terminal; otherwise
            // nothing is put for that name here.
            if (expr instanceof TerminalExpression) {
                m.put(id, ((TerminalExpression)expr).getValue());
            }
        }
        return super.visit(pExpression, pParam);
    }
}
