package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ExpressionConstants;

/**
 * Constants shared by the expressions of the dynamo grammar.
 */

public interface DynamoExpressionConstants extends ExpressionConstants {
}
