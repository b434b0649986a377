package atg.cim.flow;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.headless.IHeadlessExecutor;
import atg.cim.runner.BaseRunner;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;
import atg.nucleus.GenericService;

/**
 * CimFlow is handling the startup and execution of the CIM Flow.
 */
public class CimFlow extends GenericService {
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/flow/CimFlow.java#3 $$Change: 788278 $";



    /**
     * When interactive mode is launched, this method handles the
     * execution of the flow.
     */
    public void startupFlow() {
        // Each call builds and initialises a fresh BaseRunner before running it.
        BaseRunner baseRunner = new BaseRunner();
        baseRunner.init();
        // Exceptions from the run are logged and shown to the user, not rethrown. Exceptions from
        // init are not caught here.
        try {
            baseRunner.run();
        } catch (Exception e) {
            SessionContext.getLogger().logError(Util.getMsgResource("Generic.UnhandledException"),e,this);
            System.out.println();

            SessionContext.getUIDispatch().displayErrorMessage(Util.getMsgResource("Generic.UnexpectedError",e.getMessage()), null);
        }
    }

    /**
     * This is called at the end of the flow. Use this method to
     * shutdown any pending components (scripts for example)
     */
    public void shutdownFlow() { }


    /**
     * This method is called at stand alone / batch execution of the CIM
     * Flow and is connected to the bulk execution methods. 
     * <br><br>
     * Note that this method should be used for non-interactive modes
     * of CIM.
     *
     * The object responsible for extracting and executing the
     * tasks is obtained from the SessionContext.
     */
    public void headlessFlow() throws TaskException {
        // Getting the component that is executing the tasks
        IHeadlessExecutor batchRunner= SessionContext.getHeadlessExecutor();

        // Execute (and populates if necessary)
        batchRunner.populateAndExecuteHeadlessTasks();
    }



    /**
     * Only the direct cause is logged after the exception's own trace. Deeper causes are not
     * walked.
     */
    private void handleCimRuntimeException(CimRuntimeException e) {
        SessionContext.getUIDispatch().displayErrorMessage(e.getMessage(),null);

        logError(" ");
        logError(e.getMessage());


        // The trace is logged one frame per line.
        for (StackTraceElement element : e.getStackTrace() ) {
            logError(element.toString());
        }
        Throwable thrown = e.getCause();
       
        if (thrown != null) {
            logError(" ");
            logError(Util.getMsgResource("CimFlow.causedby"));
            logError(thrown.getMessage());
            for (StackTraceElement element : thrown.getStackTrace() ) {
                logError(element.toString());
            }
        }
    }

}
