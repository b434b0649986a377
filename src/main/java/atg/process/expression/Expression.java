package atg.process.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * An Expression represents an expression (function) that has a value in the
 * context of a ProcessExecutionContext.
 */
public interface Expression
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/expression/Expression.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Abstract Methods
  //---------------------------------------------------------------------------

  /**
   * Returns true if this expression in the given ProcessExecutionContext
   * is able to get a value.
   * @param pContext The context in which to get the value.
   */
  public boolean canGetValue(ProcessExecutionContext pContext);
  
  /**
   * Returns the value of this expression in the given ProcessExecutionContext.
   * @param pContext The context in which to get the value.
   * @exception ProcessException if expression has no value in the given context
   */
  public Object getValue(ProcessExecutionContext pContext)
       throws ProcessException;
}
