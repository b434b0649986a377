package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.TokenExpression;

/**
 * A token that stands for a comparison operator; its value is the operator
 * name that an expression context may or may not support.
 */

public class OperatorExpression extends TokenExpression {
}
