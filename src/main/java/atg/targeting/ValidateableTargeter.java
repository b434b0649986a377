package atg.targeting;

/**
 * This interface may optionally be implemented by targeters.
 * It allows the targeting system to validate targeter definitions. 
 */
public interface ValidateableTargeter
{
public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/ValidateableTargeter.java#2 $$Change: 768647 $";

  /**
   * Validate the Targeter definition. Return any validation errors in 
   * an array.
   *
   * @return Any validation errors found in the definition of this Targeter
   */
  public TargetingValidationException[] validateTargeter();
}
