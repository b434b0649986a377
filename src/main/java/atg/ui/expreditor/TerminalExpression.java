package atg.ui.expreditor;

/**
 * A terminal expression is an expression with no children or non-overridding children.
 *
 */
public interface TerminalExpression
  extends Expression
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalExpression.java#2 $$Change: 768647 $";

  /**
   * Get the terminal symbol for this expression.
   *
   * @return the terminal symbol
   */
  String getDescription();

  /**
   * Get the terminal value for this expression.
   *
   * @return the value
   */
  public Object getValue();

  /**
   * Create a terminal assistant for this expression. The <code>Expression</code> assigned
   * to the <code>TerminalAssistant</code> is this <code>TerminalExpression</code>.
   *
   * @return a terminal assistant or null if one doesn't exist
   */
  TerminalAssistant createTerminalAssistant();
}
