/*
 * Contract that Derivation implements to manage its ordered Expression children, including
 * reordering.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IExpressionHolder {
    
    List getExpressionList();
    
    void addExpression(Expression expression);
    void addExpression(Expression expression, int index);
    void removeExpression(Expression expression);
    void switchExpression(Expression expression, int index);
}
