/*
 * Marks an expression whose alternatives can be rebuilt on demand by calling refresh().
 */
package atg.ui.expreditor;

/**
 * An expression whose alternatives come from outside data, and that can
 * rebuild them when that data changes (see ExpressionRefresher).
 */

public interface RefreshableExpression extends Expression {
	public void refresh();
}
