package atg.targeting;

/**
 * Describes a validation error found in the definition of a targeter.
 */
public class TargetingValidationException
  extends TargetingException
{
public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingValidationException.java#2 $$Change: 768647 $";

  /**
   * Validation errors are returned as an array from ValidateableTargeter.validateTargeter rather
   * than being thrown.
   */
  public TargetingValidationException()
  {
    super();
  }

  public TargetingValidationException(String pString)
  {
    super(pString);
  }

  public TargetingValidationException(String pString, Throwable pRootCause)
  {
    super(pString, pRootCause);
  }

}
