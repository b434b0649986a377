package atg.ui.expreditor;

import java.awt.Component;

/**
 * A controller interface for the GUI components that allow
 * editing of an expression.
 *
 */
public interface TerminalExpressionEditor
  extends ExpressionEditor
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalExpressionEditor.java#2 $$Change: 768647 $";

  /**
   * Get the editor's visual representation.
   *
   * @return the editor's component object
   */
  public Component getComponent();

  /**
   * Indicates whether this editor accepts user input (or is just a label).
   *
   * @return true if user can edit the expression.
   */
  public boolean isSignificant();

  /**
   * Called when the user starts editing the expression. An expression
   * is said to be being edited after start editing has been called, but
   * before stop editing has been called.
   */
  public void startEditing();

  /**
   * Called once the user has finished editing the expression. Implementors
   * do not need to call <code>commit</code> before calling <code>stopEditing</code>.
   * All changes made while this expression is being edited will automatically be
   * committed when <code>stopEditing</code> is called.
   *
   * @see #commit()
   */
  public void stopEditing();

  /**
   * Commit any changes made to the <code>Expression</code> while that expression was
   * being edited. All changes made between <code>startEditing</code> and
   * <code>commit</code> are final. Implementors can assume the validity of those
   * changes as well as the validity of the overall expression.
   *
   * @see #startEditing()
   * @see #stopEditing()
   */
  public void commit();
}
