package atg.ui.expreditor;

/**
 * ExpressionEditor defines the behavior expression editors must support.
 * An expression editor is a user interface component used
 * to layout terminal expressions. <p>
 */

public interface ExpressionEditor {
  /**
   * Editors form a tree through getParentEditor and getChildEditors. ExpressionImpl.createEditor
   * delegates to its Construct, passing the expression and the editor context. As the initialize
   * comment says, the construct is set before initialize runs.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionEditor.java#2 $$Change: 768647 $";

  /**
   * Return the Expression being edited by the editor
   */
  public Expression getExpression();

  /**
   * Set the Expression being edited by the editor
   */
  public void setExpression(Expression newExpr);

  /**
   * Set the ExpressionEditorContext for the editor. This context is
   * used to maintain state about the whole expression, changes to
   * the expression over time and notify other components that depend
   * on the state of the expression.
   */
  public void setEditorContext(ExpressionEditorContext context);

  /**
   * called when an editor is created and has a construct set on it.
   * Typically the statements within this method use the Construct in some way.
   * largely we expect to layout the editor structure or set editor state
   */
  public void initialize();

  /**
   * Return the parent ExpressionEditor
   */
  public ExpressionEditor getParentEditor();

  /**
   * Set the parent ExpressionEditor
   */
  public void setParentEditor(ExpressionEditor parent);

  /**
   * Return the array of children editors for the current editor
   */
  public ExpressionEditor[] getChildEditors();

  /**
   * Clean up resources, and allow garbage
   * collection of this expression editor
   */
  public void dispose();
}
