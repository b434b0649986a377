/*
 * Declares the single operation that populates headless tasks and runs them, reporting failure
 * through TaskException.
 */
package atg.cim.headless;

import atg.cim.worker.TaskException;

public interface IHeadlessExecutor {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/headless/IHeadlessExecutor.java#2 $$Change: 768683 $";

    public void populateAndExecuteHeadlessTasks() throws TaskException;

}
