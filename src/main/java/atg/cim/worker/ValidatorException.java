package atg.cim.worker;

import atg.cim.CimException;

/**
 * ValidatorException Class -- This class provides support for throwing exceptions resulting from running
 * the Validator.
 *
 */

 
public class ValidatorException extends CimException {
    
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ValidatorException.java#2 $$Change: 768683 $";

    /**
     * Keeps the cause, so the original trace stays reachable through getCause().
     */
    public ValidatorException(String msg, Throwable e) {
        super(msg, e);
    }

    /**
     * A message-only form for failures with no underlying cause.
     */
    public ValidatorException(String pMessage) {
        super(pMessage);
    }
}
