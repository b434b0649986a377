package atg.ui.expreditor;

/**
 * An encapsulation of a set of terminals associated with an expression.
 *
 */
public class TerminalChoice
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalChoice.java#3 $$Change: 788278 $";

  /**
   * The markup start section attribute name.
   */
  public static final String START_SECTION = "startSection";

  /**
   * The markup end section attribute name.
   */
  public static final String END_SECTION = "endSection";

  /**
   * The new line attribute name.
   */
  public static final String LINE = "line";

  /**
   * The expression.
   */
  private Expression mChoiceExpression;

  /**
   * The set of terminals for this expression.
   */
  private TerminalSet mTerminals;

  /**
   * Whether a choice expression was passed on the way up from the terminal.
   */
  private boolean mNonTrivial = false;

  /**
   * Whether the terminalChoice's associated expression has a startSection tag.
   */
  private boolean mStartSection = false;

  /**
   * Whether the terminalChoice's associated expression has a endSection tag.
   */
  private boolean mEndSection = false;

  /**
   * Whether the terminalChoice's associated expression has a newLine tag.
   */
  private boolean mNewLine = false;


  /**
   * Create a terminal choice for the specified expression.
   *
   * @param pExpression the expression
   */
  public TerminalChoice(TerminalExpression pExpression)
  {
    // Fixes the choice expression for the life of this object. equals and hashCode depend on it.
    computeChoiceExpression(pExpression);
  }

  /**
   * Get the terminals associated with this choice.
   *
   * @return the terminals
   */
  public TerminalSet getTerminals()
  {
    // Computed on first call and then cached, so later changes to the tree are not seen here.
    if (mTerminals == null)
      mTerminals = mChoiceExpression.getLeadingTerminals();

    return mTerminals;
  }
  
  /**
   * Is this a non-trivial choice (have we passed a branch in the
   * expression tree to get here).
   */
  public boolean isNonTrivial()
  {
    return mNonTrivial;
  }

    /**
     * Whether or not the terminalChoice's associated expression has a
     * startSection tag or not.
     *
     * @return <code>true</code> if the terminalChoice's associated
     *                           expression has a startSection tag,
     *                           <code>false</code> otherwise
     */
    public boolean isStartSection() {
        return mStartSection;
    }

    /**
     * Whether or not the terminalChoice's associated expression has a
     * endSection tag or not.
     *
     * @return <code>true</code> if the terminalChoice's associated
     *                           expression has a endSection tag,
     *                           <code>false</code> otherwise
     */
    public boolean isEndSection() {
        return mEndSection;
    }

    /**
     * Whether or not the terminalChoice's associated expression has a
     * newLine tag or not.
     *
     * @return <code>true</code> if the terminalChoice's associated
     *                           expression has a newLine tag,
     *                           <code>false</code> otherwise
     */
    public boolean isNewLine() {
        return mNewLine;
    }

  /**
   * Get the parameter expression (if any) associated with this choice.
   *
   * @return the parameter expression, or null if there is none
   */
  public Placeholder getPlaceholder()
  {
    TerminalSet ts = getTerminals();
    for (int i = 0; i < ts.size(); i++) {
      Expression expr = ts.terminalAt(i);

      // Walks up from each leading terminal but stops at the choice expression, so a Placeholder
      // above it is never returned. The first terminal that finds one wins.
      while (expr != null && expr != mChoiceExpression &&
	     !(expr instanceof Placeholder))
	expr = expr.getParent();

      if (expr instanceof Placeholder)
	return (Placeholder) expr;
    }

    return null;
  }
  
  /**
   * Compare two choices for equality.
   *
   * @param pObject the second choice
   *
   * @return true if and only if the choices are associated with the same base expression
   */
  public boolean equals(Object pObject)
  {
    // Compares the choice expressions by identity. Two terminals that lead the same enclosing
    // expression give equal choices.
    return pObject instanceof TerminalChoice &&
      mChoiceExpression == ((TerminalChoice) pObject).mChoiceExpression;
  }

  /**
   * The hash code
   */
  public int hashCode()
  {
    // Consistent with equals, because equal choices share the same expression object.
    return mChoiceExpression.hashCode();
  }

  /**
   * Try to find the an expression suitable for descripting the choices
   * for pExpression.
   *
   * @param pExpression the expression
   */
  private void computeChoiceExpression(TerminalExpression pExpression)
  {
    Expression expr = pExpression;
    Expression parent;

    // Flags are gathered from the terminal and from every ancestor it leads. Once set, a flag
    // stays true.
    if(hasStartSection(expr)) 
    {
      mStartSection = true;
    }

    if(hasEndSection(expr)) 
    {
      mEndSection = true;
    }

    if(hasLine(expr)) 
    {
      mNewLine = true;
    }

    // Climbs only while the parent begins with the current expression, that is, while this
    // terminal still leads. The highest such ancestor becomes the choice expression. Only
    // ancestors are checked for ChoiceExpression, not the terminal itself.
    while ((parent = expr.getParent()) != null && parent.startsWith(expr)) {
      expr = parent;
      if (expr instanceof ChoiceExpression)
      {
        mNonTrivial = true;
      }

      if(hasStartSection(expr)) 
      {
        mStartSection = true;
      }

      if(hasEndSection(expr)) 
      {
        mEndSection = true;
      }

      if(hasLine(expr)) 
      {
        mNewLine = true;
      }
    }

    mChoiceExpression = expr;
  }

    /**
     * Whether or not the Expression has a startSection tag.
     *
     * @return <code>true</code> if the Expression has a startSection tag,
     *                           <code>false</code> otherwise
     */
    public static boolean hasStartSection(Expression pExpression)
    {
        // An attribute counts when its string form is "true" in any letter case. A missing
        // attribute or any other value means false. getConstruct must return non-null.
        Object attributeValue = pExpression.getConstruct().getAttribute(START_SECTION);
        if(null != attributeValue && Boolean.valueOf(attributeValue.toString()))
        {
            return true;
        }
        return false;
    }

    /**
     * Whether or not the Expression has a endSection tag.
     *
     * @return <code>true</code> if the Expression has a endSection tag,
     *                           <code>false</code> otherwise
     */
    public static boolean hasEndSection(Expression pExpression)
    {
        Object attributeValue = pExpression.getConstruct().getAttribute(END_SECTION);
        if(null != attributeValue && Boolean.valueOf(attributeValue.toString()))
        {
            return true;
        }
        return false;
    }

    /**
     * Whether or not the Expression has a newLine tag.
     *
     * @return <code>true</code> if the Expression has a newLine tag,
     *                           <code>false</code> otherwise
     */
    public static boolean hasLine(Expression pExpression)
    {
        Object attributeValue = pExpression.getConstruct().getAttribute(LINE);
        if(null != attributeValue && Boolean.valueOf(attributeValue.toString()))
        {
            return true;
        }
        return false;
    }
}
