package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * Abstract Task extends Worker and implements ITask. This abstract class contains methods which are common
 * to the creation and execution of any Task type.
 *
 */

public abstract class Task extends Worker implements ITask {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/Task.java#2 $$Change: 768683 $";

    /**
     * Handle exception and log
     * 
     * @param msg
     * @param e
     */
    protected void handleException(String msg, Exception e) throws TaskException {
        // A null cause is swapped for a CimRuntimeException carrying the same message, so the
        // error log always has a trace.
        if (e == null) {
            e = new CimRuntimeException(msg);
        }
        getLogger().logError(e, this);
        // Always throws. Subclasses rely on this to stop execute or undo after logging.
        throw new TaskException(msg, e);
    }
}
