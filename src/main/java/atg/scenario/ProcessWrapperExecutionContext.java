package atg.scenario;

import atg.multisite.Site;
import atg.nucleus.naming.ComponentName;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * Presents a ScenarioExecutionContext as a ProcessExecutionContext by forwarding every call to it.
 * It keeps no state of its own beyond the wrapped context.
 */
public class ProcessWrapperExecutionContext implements ProcessExecutionContext {
    /** Class version string     **/
    public static String CLASS_VERSION =
        ("$Id: //product/DSS/version/10.2/Java/atg/scenario/ProcessWrapperExecutionContext.java#2 $$Change: 768666 $");

    //==========
    // PROPERTIES
    //==========

    // scenarioExecutionContext
    //------------------------
    ScenarioExecutionContext mScenarioExecutionContext;

    /** 
     * Gets ScenarioExecutionContext.
     *
     * @beaninfo description: Execution context within the workflow engine
     **/
    public ScenarioExecutionContext getScenarioExecutionContext() { 
        return mScenarioExecutionContext; 
    }


    public ProcessWrapperExecutionContext(ScenarioExecutionContext pScenarioExecutionContext) {
        // The factory creates this only with a non-null context. Every method below dereferences
        // it without a check.
        mScenarioExecutionContext = pScenarioExecutionContext;
    }

    // PUBLIC INTERFACE
    //------------------------------------------------------------------
    /** Tells whether subject is an individual or repository item. 
	* @return true if the subject is an individual, false if the subject is a repository item
     **/
    public boolean isIndividual() {
        return getScenarioExecutionContext().isIndividual();
    }

    
    /** Returns the process instance, which is the wrapped scenario instance.
     **/
    public RepositoryItem getProcessInstance() {
        // The process instance maps to the scenario instance item.
        return getScenarioExecutionContext().getScenarioInstance();
    }
    
    /** 
     * Returns context item of the current subject.
     * 
     * @beaninfo description: context item of the current subject
     **/
    public RepositoryItem getSubject() {
        // The subject maps to the profile. Per isIndividual, that may be a plain repository item
        // rather than an individual.
        return getScenarioExecutionContext().getProfile();
    }

    /** 
     * Gets message type.
     *
     * @beaninfo description: relevant message type
     **/
    public String getMessageType() {
        return getScenarioExecutionContext().getMessageType();
    }
    
    /**
     * Gets message.
     *
     * @beaninfo description: relevant message (e.g. conjoint definition)
     **/
    public Object getMessage() {
        return getScenarioExecutionContext().getMessage();
    }
    
    /** 
     * Gets request.
     *
     * @beaninfo description: request seemed by user
     **/
    public DynamoHttpServletRequest getRequest() {
        return getScenarioExecutionContext().getRequest();
    }
    
    /**
     * Gets response.
     *
     * @beaninfo description: response provided to user
     **/
    public DynamoHttpServletResponse getResponse() {
        return getScenarioExecutionContext().getResponse();
    }
    
    public Object resolveName(String pName) {
        return getScenarioExecutionContext().resolveName(pName);
    }
    
	public Object resolveName(ComponentName pComponentName) {
        return getScenarioExecutionContext().resolveName(pComponentName);
    }
    
    public Site getSite(){
        return getScenarioExecutionContext().getSite();
    }
    
    public String toString(){
        // toString is forwarded, so the wrapper prints the same text as the context it wraps.
        return getScenarioExecutionContext().toString();
    }
}
