/*
 * Walks an expression with the default visitor traversal and appends the text of each terminal it
 * reaches to one buffer. The buffer is never cleared, so each rendering needs a fresh renderer,
 * which the static toString makes.
 */
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.expreditor.TerminalExpression;

/**
 * Renders an expression as one line of text, the way the editor shows it:
 * the words of its terminals in order, with the value of each literal (or other
 * mutable terminal) in place of its prompt, and only the current alternative of each choice.
 */
public class ExpressionRenderer extends DefaultExpressionVisitor
{
  private StringBuffer mOutput = new StringBuffer();

  public static String toString(Expression pExpression)
  {
    ExpressionRenderer renderer = new ExpressionRenderer();
    pExpression.accept(renderer, null);
    return renderer.mOutput.toString();
  }

  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    String text;
    // A mutable terminal that has a value shows that value; one without a value shows its
    // description, the prompt.
    if (pExpression instanceof MutableTerminalExpression && pExpression.getValue() != null)
      text = String.valueOf(pExpression.getValue());
    else
      text = pExpression.getDescription();
    // Null and empty texts add nothing, so they never leave a doubled blank; for example, "age",
    // "" and "18" render as "age 18".
    if (text != null && text.length() > 0) {
      if (mOutput.length() > 0)
        mOutput.append(' ');
      mOutput.append(text);
    }
    // Returning true lets the traversal go on to the following terminals.
    return true;
  }
}
