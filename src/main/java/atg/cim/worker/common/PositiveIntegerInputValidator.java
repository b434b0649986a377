package atg.cim.worker.common;

import atg.cim.worker.ValidatorException;

/**
 * A subclass of the IntegerInputValidator, this class adds
 * validation for an integer being positive.
 */
public class PositiveIntegerInputValidator extends IntegerInputValidator {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/PositiveIntegerInputValidator.java#3 $$Change: 788278 $";


    /**
     * Validates whether the input value is a positive integer.
     *
     * @return boolean whether input is a positive integer value
     * @throws ValidatorException
     */
    public boolean validate() throws ValidatorException {
        // first check for integer
        if (super.validate() == false) {
            // The integer check has already set its own failure message.
            return false;
        }

        int value;

        // check for positive int
        try {
            // Text outside the int range, such as "3000000000", fails to parse and is reported as
            // not a valid integer.
            value = Integer.parseInt(getTextToValidate());
        } catch (NumberFormatException e) {
            mMessage = getMsgResource("PositiveIntegerInputValidator.not.valid.integer", getTextToValidate());
            return false;
        }

        // make sure it's positive
        if (value > 0) {
            return true;
        }

        mMessage = getMsgResource("PositiveIntegerInputValidator.must.be.positive");
        return false;
    }
}
