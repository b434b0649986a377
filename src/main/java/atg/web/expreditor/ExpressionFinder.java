package atg.web.expreditor;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;

/**
 *
 * This class allows for the finding of a sub-Expression in any {@link Expression} tree
 * based on the construct name, identifier, value, text or description of the Expression.
 * All Choice and Sequence Expressions in an expression tree will be considered as well
 * as their constituents.
 * 
 */

public class ExpressionFinder extends DefaultExpressionVisitor {
 

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ExpressionFinder.java#2 $$Change: 768647 $";

  // --------------------------------------------------------------------------
  // finder modes
  // --------------------------------------------------------------------------

  // --------------------------------------
  /**
   * Find an Expression based on Expression.getConstruct().getName()
   * <p>
   *  The second parameter should be the name of a Construct.  Construct's 
   *  names are unique, so a name is effectively a unique identifier.  
   *  
   *  @see Construct#getName 
   */
  public static final int MODE_BY_CONSTRUCT_NAME = 0;

  // --------------------------------------
  /**
   * Find an Expression based on Expression.getIdentifier()
   * <p>
   *  The second parameter should be an Expression identifier.  Expression
   *  identifiers are unique.  None of the other modes are guaranteed to 
   *  return unique results, because it is possible to have multiple 
   *  Expressions with the same value (for TerminalExpressions) or description 
   *  (both TerminalExpressions and NonTerminalExpressions).  
   *  
   *  @see Expression#getIdentifier
   */
  public static final int MODE_BY_IDENTIFIER = 1;


  // --------------------------------------
  /**
   * Find an Expression based on TerminalExpression.getValue()
   * <p>
   *  The second parameter is compared to TerminalExpression.getValue()
   *  
   *  @see TerminalExpression#getValue
   */
  public static final int MODE_TERMINAL_BY_VALUE = 2;

  // --------------------------------------
  /**
   * Find an Expression based on TerminalExpression.getText()
   * <p>
   *  The second parameter is compared to TerminalExpression.getText()
   *  
   *  @see TerminalExpression#getText
   */
  public static final int MODE_TERMINAL_BY_TEXT = 3;

  // --------------------------------------
  /**
   * Find an Expression based on Expression.getDescription()
   * <p>
   *  The second parameter is compared to Expression.getDescription()
   *  
   *  @see Expression#getDescription
   */
  public static final int MODE_TERMINAL_BY_DESCRIPTION = 4;

  
  // --------------------------------------------------------------------------
  // static variables
  // --------------------------------------------------------------------------

  /** A singleton null representation object */
  private static final Object NULL = new Object();

  // --------------------------------------------------------------------------
  // static methods
  // --------------------------------------------------------------------------

  // --------------------------------------
  /**
   * Convenience method to create an ExpressionFinder visitor, Visit an Expression 
   * tree with the visitor in order to find the Expression using the 
   * given mode and parameter. The root Expression is not ignored.
   * 
   * @param pExpression the Expression to be searched
   * @param pMode the mode in which the Expression is to be searched: one of
   *  {@link #MODE_BY_CONSTRUCT_NAME}, {@link #MODE_BY_IDENTIFIER},
   *  {@link #MODE_TERMINAL_BY_VALUE}, {@link #MODE_TERMINAL_BY_TEXT},
   *  {@link #MODE_TERMINAL_BY_DESCRIPTION}
   * @param pParam the search parameter to be used
   * @return the first Expression that matches the search criteria
   */
  
  public static Expression findExpression(Expression pExpression, 
                                          int pMode, 
                                          Object pParam){
    // The root takes part in the search, so a match on the root returns the root itself.
    return findExpression(pExpression, pMode, pParam, false);
  }

  // --------------------------------------
  /**
   * Convenience method to create an ExpressionFinder visitor, Visit an Expression 
   * tree with the visitor in order to find a specific Expression.
   *
   * @param pExpression the Expression to be searched
   * @param pMode the mode in which the Expression is to be searched.
   *  One of:
   *  <ul>
   *  <li>{@link #MODE_BY_CONSTRUCT_NAME}
   *  <li>{@link #MODE_BY_IDENTIFIER}
   *  <li>{@link #MODE_TERMINAL_BY_VALUE}
   *  <li>{@link #MODE_TERMINAL_BY_TEXT}
   *  <li>{@link #MODE_TERMINAL_BY_DESCRIPTION}.
   *  </ul>
   * @param pParam the search parameter to be used
   * @param pIgnoreRoot if true, ignore the root Expression whether it
   * matches the search criteria or not
   *  
   * @return the first Expression that matches the search criteria
   */
  
  public static Expression findExpression(Expression pExpression, 
                                          int pMode, 
                                          Object pParam,
                                          boolean pIgnoreRoot){
    // Each search gets a new finder because the first visit consumes mIgnoreRoot and mExpression
    // keeps the result, so an instance cannot be reused.
    ExpressionFinder finder = new ExpressionFinder(pMode, pIgnoreRoot);
    // pParam reaches every visit unchanged as the value to match. pExpression must not be null.
    pExpression.accept(finder, pParam);
    // Stays null when no expression matched.
    return finder.mExpression;
  }

  // --------------------------------------------------------------------------
  // instance variables
  // --------------------------------------------------------------------------

  /** The mode of find to perform */
  public int mMode;
  /** The found Expression */
  public Expression mExpression;
  /** Whether or not to ignore the root Expression */
  public boolean mIgnoreRoot;

  // --------------------------------------------------------------------------
  // constructors
  // --------------------------------------------------------------------------

  // --------------------------------------
  /** Prevents accidental instantiation */
  private ExpressionFinder(int pMode, boolean pIgnoreRoot){
    mMode = pMode;
    mIgnoreRoot = pIgnoreRoot;
  }

  // --------------------------------------------------------------------------
  // ExpressionVisitor implementation
  // --------------------------------------------------------------------------

  
  
  /**
   * Visit a TerminalExpression in the expression tree and return true to 
   * continue visiting the Expression tree with other constituents or 
   * false to end the visiting process
   * 
   * @param pExpression a Expression
   * @param pParam a visitor specific parameter
   * @return true to continue to visit the Expression tree, false to
   * stop traversal
   */

  public boolean visit(TerminalExpression pExpression, Object pParam){
    // Terminals are tested against all five modes. Choices and sequences are tested only in the
    // construct-name and identifier modes.
    return checkTerminalExpression(pExpression, pParam);
  }

  // --------------------------------------

  /**
   * Visit a ChoiceExpression in the expression tree and return true to 
   * continue visiting the Expression tree with other constituents or 
   * false to end the visiting process
   * 
   * @param pExpression a ChoiceExpression
   * @param pParam a visitor specific parameter
   * @return true to continue to visit the Expression tree, false to
   *  stop traversal
   */

  public boolean visit(ChoiceExpression pExpression, Object pParam){
    // The node is tested before its constituents, so a matching parent is returned ahead of any
    // matching child. Returning false here ends the whole traversal.
    if(!checkExpression(pExpression, pParam))
      return false;
    // Only reached when this node did not match; the default visitor then walks the constituents.
    return super.visit(pExpression, pParam);
  }

  // --------------------------------------

  /**
   * Visit a Sequence in the expression tree and return true to 
   * continue visiting the Expression tree with other constituents or 
   * false to end the visiting process
   * 
   * @param pExpression a SequenceExpression
   * @param pParam a visitor specific parameter
   * @return true to continue to visit the Expression tree, false to
   *  stop traversal
   */

  public boolean visit(SequenceExpression pExpression, Object pParam){
    if(!checkExpression(pExpression, pParam))
      return false;
    return super.visit(pExpression, pParam);
  }

  // --------------------------------------------------------------------------
  // methods
  // --------------------------------------------------------------------------

    
  /**
   * Return false if the given expression matches the specified parameter 
   * according to the finder's mode (recording it as the found Expression),
   * true to continue the search otherwise.
   *  
   * @param pExpression an Expression
   * @param pParam a visitor specific parameter
   * 
   * @return false if the given expression matches the conditions represented
   * by parameter pParam according to the finder's mode, true otherwise.
   */
  
  private boolean checkExpression(Expression pExpression, Object pParam){
    // Only the first expression visited, the root, is skipped. The flag is cleared so every later
    // node is tested.
    if(mIgnoreRoot){
      mIgnoreRoot = false;
      return true;
    }

    // NULL is a private sentinel that is not null and equals nothing but itself. In any other
    // mode, including an unknown one, this check therefore never matches, not even for a null
    // pParam.
    Object value = NULL;
    switch(mMode){
    case MODE_BY_CONSTRUCT_NAME:
      // In this mode every visited expression must have a non-null construct.
      value = pExpression.getConstruct().getName();
      break;
    case MODE_BY_IDENTIFIER:
      value = pExpression.getIdentifier();
      break;
    }

    // A null pParam matches an expression whose value is null. Otherwise the value's own equals
    // decides, so pParam must be of the same kind, e.g. a String for a construct name.
    if((value == null && pParam == null) || 
       (value != null && value.equals(pParam))){
      // The first match wins; returning false ends traversal, so later matches are never seen.
      mExpression = pExpression;
      return false;
    }

    return true;
  }


  // --------------------------------------
  /** 
   * Return false if the given expression matches the specified parameter 
   * according to the finder's mode (recording it as the found Expression),
   * true to continue the search otherwise.
   * 
   * 
   * @param pExpression a TerminalExpression
   * @param pParam a visitor specific parameter
   * 
   * @return false if the given expression matches the specified parameter 
   * according to the finder's mode, true otherwise.
   */
  private boolean checkTerminalExpression(TerminalExpression pExpression, Object pParam){
    // The flag is cleared here before checkExpression runs. If checkExpression consumed it
    // instead, it would return true and the root would still be tested in the terminal-only modes
    // below.
    if(mIgnoreRoot){
      mIgnoreRoot = false;
      return true;
    }

    // Construct-name and identifier modes are decided there. In those modes value below stays
    // NULL, so the second test cannot match a second time.
    if(!checkExpression(pExpression, pParam))
      return false;

    Object value = NULL;
    switch(mMode){
    case MODE_TERMINAL_BY_VALUE:
      value = pExpression.getValue();
      break;
    case MODE_TERMINAL_BY_TEXT:
      value = pExpression.getText();
      break;
    case MODE_TERMINAL_BY_DESCRIPTION:
      // Every Expression has a description, yet this mode only ever matches terminals; choices and
      // sequences are never compared by description.
      value = pExpression.getDescription();
      break;
    }

    // Same null rule as in checkExpression: a null pParam finds the first terminal whose value,
    // text or description is null.
    if((value == null && pParam == null) || 
       (value != null && value.equals(pParam))){
      mExpression = pExpression;
      return false;
    }

    return true;
  }


}
