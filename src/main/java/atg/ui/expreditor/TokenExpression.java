package atg.ui.expreditor;

/**
 * A token expression represents a value as a terminal symbol.
 *
 * @see TokenConstruct
 */
public class TokenExpression
  extends TerminalExpressionImpl
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TokenExpression.java#2 $$Change: 768647 $";

  /**
   * Get the value of this expression.
   *
   * @return the value
   */
  public Object getValue()
  {
    TokenConstruct tc = (TokenConstruct) getConstruct();

    if (tc != null)
      return tc.getValue();
    else
      return null;
  }

  public ExpressionType getType()
  {
    Object value = getValue();

    // The type follows the runtime class of the current value, so it changes with the construct's
    // value. With no value it is ANY.
    if (value != null)
      return new ClassType(value.getClass());
    else
      return ExpressionType.ANY;
  }
}
