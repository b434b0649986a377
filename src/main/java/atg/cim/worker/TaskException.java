package atg.cim.worker;

import atg.cim.CimException;

/**
 * TaskException Class -- This class provides support for throwing exceptions resulting from running the
 * Executor.
 *
 */

public class TaskException extends CimException {

    /**
     * A fixed UID keeps serialized instances compatible while the class changes compatibly.
     */
    private static final long serialVersionUID = 443371433215470912L;

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/TaskException.java#2 $$Change: 768683 $";

    /**
     * Constructs a TaskException with the specified detail message and cause.
     * 
     * @param msg The detail message (which is saved for later retrieval by the getMessage() method).
     * @param cause The cause (which is saved for later retrieval by the getCause() method). (A
     *        null value is permitted, and indicates that the cause is nonexistent or
     *        unknown.)
     */
    public TaskException(String msg, Throwable cause) {
        // Passes both values straight to CimException. A null cause is accepted, as the
        // constructor comment states.
        super(msg, cause);
    }
}
