package atg.ui.expreditor;

/**
 * A terminal expression on which <code>getLeadingTerminals</code> returns a set
 * containing only itself.
 *
 */
public abstract class TerminalExpressionImpl
  extends ExpressionImpl
    implements TerminalExpression
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalExpressionImpl.java#2 $$Change: 768647 $";

  /**
   * Get a description of this term.
   *
   * @return the description
   */
  public String getDescription()
  {
    // With no construct the result is an empty string.
    if (getConstruct() != null)
      return getConstruct().getDescription();
    else
      return "";
  }
  
  /**
   * Get the set of terminals that lead this expression. For a terminal expression, this set
   * consists only of itself.
   *
   * @return the terminals
   */
  public TerminalSet getLeadingTerminals()
  {
    // A fresh set on every call, so callers may add to it without affecting this expression.
    TerminalSet ts = new TerminalSet();
    ts.add(this);

    return ts;
  }

  /**
   * Create a terminal assistant for this expression. The <code>Expression</code> assigned
   * to the <code>TerminalAssistant</code> is this <code>TerminalExpression</code>.
   *
   */
  public TerminalAssistant createTerminalAssistant()
  {
    // The construct must implement TerminalAssistantFactory, or this throws ClassCastException.
    return ((TerminalAssistantFactory) getConstruct()).createTerminalAssistant(this);
  }

  public boolean accept(ExpressionVisitor pVisitor, Object pParam)
  {
    return pVisitor.visit(this, pParam);
  }

  /**
   * Clone an expression.
   *
   * @return the clone
   */
  public Expression cloneExpression()
  {
    TerminalExpressionImpl expr = (TerminalExpressionImpl) super.cloneExpression();

    return expr;
  }
}
