/*
 * Gives callers the Expression model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Expression;

public interface IExpressionPart  {
	
	public Expression getExpression();

}
