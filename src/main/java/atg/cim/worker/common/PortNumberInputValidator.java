package atg.cim.worker.common;

import atg.cim.worker.ValidatorException;

/**
 * A subclass of the PositiveIntegerInputValidator, this class adds
 * validation for a provided integer being within the range of valid
 * port numbers (from 1 to 65535).
 */
public class PortNumberInputValidator extends PositiveIntegerInputValidator {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/PortNumberInputValidator.java#2 $$Change: 768683 $";

    /**
     * the minimum port number
     */
    private static final int MIN_PORT_RANGE = 1;

    /**
     * the maximum port number
     */
    private static final int MAX_PORT_RANGE = 65535;


    /**
     * validates if this is a valid port number
     *
     * @return boolean
     * @throws ValidatorException
     */
    public boolean validate() throws ValidatorException {
        // first check for positive integer
        if (super.validate() == false) {
            // The superclass has already set the failure message.
            return false;
        }

        try {
            int portNo = Integer.parseInt(getTextToValidate());
            // Valid ports are 1 to 65535. "65536" passes the superclass check but fails here.
            if (portNo < MIN_PORT_RANGE || portNo > MAX_PORT_RANGE) {
                // failed since not within range.
                mMessage =
                      getMsgResource("PortNumberStringValidator.failRange", getTextToValidate(),
                                     Integer.toString(MIN_PORT_RANGE), Integer.toString(MAX_PORT_RANGE));
                return false;
            }

            // success
            mMessage = getMsgResource("PortNumberStringValidator.passMessage", getTextToValidate());
            return true;
        } catch (NumberFormatException nfe) {
            // failed since number is outside of int range
            mMessage = getMsgResource("PortNumberStringValidator.failRange", getTextToValidate(),
                                      Integer.toString(MIN_PORT_RANGE), Integer.toString(MAX_PORT_RANGE));
            return false;
        }
    }
}
