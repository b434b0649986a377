/*
 * Defines a CimException subtype whose constructors pass the message and cause straight to the
 * matching superclass constructors.
 */
package atg.cim;

public class RunnerException extends CimException {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/RunnerException.java#2 $$Change: 768683 $";

    /**
     * This no-argument form relies on CimException's own no-argument constructor.
     */
    public RunnerException() {
    }

    public RunnerException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public RunnerException(String pMessage) {
        super(pMessage);
    }

    public RunnerException(Throwable pCause) {
        super(pCause);
    }

}
