package atg.web.expreditor;

import atg.core.exception.ContainerException;

/**
 *
 *  Exception used by ExpressionModel for reporting
 *  error conditions.
 *
 *
 */
@SuppressWarnings("serial")
public class ExpressionModelException extends ContainerException{

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ExpressionModelException.java#2 $$Change: 768647 $";

  /**
   *   Instantiate an ExpressionModelException using the standard
   *   exception adornment of a text message and wrapped exception.
   *
   *   @param pMsg message embedded into this ExpressionModelException
   *   @param pException exception to be wrapped by this exception
   */
  
  public ExpressionModelException(String pMsg, Throwable pException){
    // Carries both a message and a cause. getRootExpression catches this type and only logs it.
    super(pMsg, pException);
  }

  /**
   *   Instantiate an ExpressionModelException using an embedded
   *   Throwable with no message String.
   *
   *   @param pException exception to be wrapped by this exception
   */
  
  public ExpressionModelException(Throwable pException){
    // Cause only, with no message text of its own.
    super(pException);
  }

  /**
   *   Instantiate an ExpressionModelException using a text
   *   message to describe the exection state.
   *
   *   @param pMsg message embedded into this ExpressionModelException
   */
  
  public ExpressionModelException(String pMsg){
    // Message only, with no wrapped cause.
    super(pMsg);
  }
}
