package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * Abstract Validator extending Worker and implementing IValidator. This abstract class contains generic
 * Validator operations.
 *
 */

 
public abstract class Validator extends Worker implements IValidator {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/Validator.java#2 $$Change: 768683 $";

    protected void handleException(String msg, Exception e) throws ValidatorException {
        // A null cause is replaced so the log and the ValidatorException always carry a stack
        // trace.
        if (e == null) {
            e = new CimRuntimeException(msg);
        }
        getLogger().logError(e, this);
        // Always throws. validate() implementations can call this as their last step on error.
        throw new ValidatorException(msg, e);
    }
}
