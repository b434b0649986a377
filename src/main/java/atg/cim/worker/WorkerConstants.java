/*
 * Holds constant strings for worker code: a version identifier and a dotted resource name.
 */
package atg.cim.worker;

/**
 * Constants for workers
 *
 */

 
public class WorkerConstants {

    /**
     * Not final, so any code can reassign this value at runtime.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/WorkerConstants.java#2 $$Change: 768683 $";

    public static final String WORKER_RESOURCES = "atg.cim.BaseResources";
}
