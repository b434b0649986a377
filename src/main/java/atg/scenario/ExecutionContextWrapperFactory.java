package atg.scenario;

import atg.process.ProcessExecutionContext;

/**
 * Converts between the scenario and process views of an execution context. Each method unwraps the
 * opposite wrapper instead of nesting one wrapper inside another.
 */
public class ExecutionContextWrapperFactory {
    /** Class version string     **/
    public static String CLASS_VERSION =
        ("$Id: //product/DSS/version/10.2/Java/atg/scenario/ExecutionContextWrapperFactory.java#2 $$Change: 768666 $");

    // PUBLIC INTERFACE
    //------------------------------------------------------------------
    /** 
     * Creates a ProcessExecutionContext which wraps the given ScenarioExecutionContext.
     * If the given ScenarioExecutionContext itself is a ScenarioWrapperExecutionContext,
     * then unwrap it and return that ScenarioWrapperExecutionContext's 
     * ProcessExecutionContext.
     *
     * @param pScenarioExecutionContext 
     **/
    public static ProcessExecutionContext createProcessExecutionContext(ScenarioExecutionContext pScenarioExecutionContext) {
        // A null context gives null, never a wrapper around null. Because of this,
        // ProcessWrapperExecutionContext is never built from a null context here.
        if (pScenarioExecutionContext == null) {
            return null;
        }
        // if this is a ScenarioWrapperExecutionContext, then unwrap it
        if (pScenarioExecutionContext instanceof ScenarioWrapperExecutionContext) {
            // This gives back the original process context. Wrapping a process context and then
            // converting it back returns the same object that went in.
            return ((ScenarioWrapperExecutionContext)pScenarioExecutionContext).getProcessExecutionContext();             
        }
        // Any other context gets a new wrapper on each call, so two calls give two distinct
        // objects.
        return new ProcessWrapperExecutionContext(pScenarioExecutionContext);
    }

    /**    
     * Creates a ScenarioExecutionContext which wraps the given ProcessExecutionContext.
     * If the given ProcessExecutionContext itself is a ProcessWrapperExecutionContext,
     * then unwrap it and return that ProcessWrapperExecutionContext's 
     * ScenarioExecutionContext.
     *
     * @param pProcessExecutionContext
     **/
    public static ScenarioExecutionContext createScenarioExecutionContext(ProcessExecutionContext pProcessExecutionContext) {
        if (pProcessExecutionContext == null) {
            return null;
        }
        // if this is a ProcessWrapperExecutionContext, then unwrap it
        if (pProcessExecutionContext instanceof ProcessWrapperExecutionContext) {
            return ((ProcessWrapperExecutionContext)pProcessExecutionContext).getScenarioExecutionContext();             
        }
        return new ScenarioWrapperExecutionContext(pProcessExecutionContext);
    }

    /**
     * Creates new ScenarioExecutionContext array.
     * Each element is created by createScenarioExecutionContext from the
     * ProcessExecutionContext in the corresponding position of the argument array
     */
    public static ScenarioExecutionContext[] createScenarioExecutionContexts(ProcessExecutionContext[] pProcessExecutionContexts) {
        // A null array gives null. The result always has the same length, and null elements stay
        // null because the single-item method maps null to null.
        if (pProcessExecutionContexts == null) {
            return null;
        }
        ScenarioExecutionContext[] scenarioExecutionContexts = new ScenarioExecutionContext[pProcessExecutionContexts.length];
        for (int i = 0; i < pProcessExecutionContexts.length; i++) {
            scenarioExecutionContexts[i] = createScenarioExecutionContext(pProcessExecutionContexts[i]);
        }
        return scenarioExecutionContexts;
    }
}
