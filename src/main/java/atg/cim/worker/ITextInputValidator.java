package atg.cim.worker;

/**
 * This validator is responsible to validate the data provided by the user through a UI screen.
 *
 */

 
public interface ITextInputValidator extends IValidator {
  
    /**
     * Hides IValidator.CLASS_VERSION. Reading it through ITextInputValidator gives this value, not
     * the inherited one.
     */
    public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ITextInputValidator.java#2 $$Change: 768683 $";

    /**
     * Sets the text that needs to be validated.
     * 
     * @param pArg
     */
    public void setTextToValidate(String pArg);
}
