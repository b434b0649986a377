package atg.cim.worker;

/**
 * This interface defines a validator. A validator is used for pre conditions/post conditions for the steps
 * and Actions.
 *
 */

 
public interface IValidator {
    
    /**
     * Implicitly final interface constant. ITextInputValidator hides it with its own field of the
     * same name.
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/IValidator.java#2 $$Change: 768683 $";

    /**
     * This method determines if the validation is possible or not. This method is called to determine
     * if the validate method can be called or not.
     * 
     * @return whether validation is possible
     */
    public boolean canValidate();

    /**
     * This method is responsible for validating the required conditions of the template actions.
     * 
     * @return boolean if false will result in failure of the validation condition (validation for
     *         template instantiation condition).
     */
    public boolean validate() throws ValidatorException;

    /**
     * this method is used to store the status of the task execution.
     * 
     * @return String representing the status/message
     */
    public String getMessage();
}
