package atg.scenario;

import atg.multisite.Site;
import atg.nucleus.naming.ComponentName;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * This is a wrapper around a ProcessExecutionContext that presents that object to the consumer as a {@link ScenarioExecutionContext}.
 */
public class ScenarioWrapperExecutionContext implements ScenarioExecutionContext
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioWrapperExecutionContext.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Property: ProcessExecutionContext
  //-------------------------------------
  ProcessExecutionContext mProcessExecutionContext;

  //---------------------------------------
  /**
   * Creates a new ScenarioWrapperExecutionContext object.
   */
  public ScenarioWrapperExecutionContext(ProcessExecutionContext pProcessExecutionContext)
  {
    // The context is stored without a check. Every accessor below dereferences it, so a null
    // passed here fails on first use, not at construction.
    mProcessExecutionContext = pProcessExecutionContext;
  }

  //-------------------------------------
  /**
   * Returns the ProcessExecutionContext passed at construction time.
   */
  public ProcessExecutionContext getProcessExecutionContext()
  {
    return mProcessExecutionContext;
  }

  //-------------------------------------
  // Property: Individual
  //-------------------------------------
  /** 
   * Returns true if this execution context represents the execution
   * behalf of a single site individual, false if collective.
   */
  public boolean isIndividual()
  {
    // Individual versus collective comes straight from the process context; this wrapper keeps no
    // state of its own.
    return getProcessExecutionContext().isIndividual ();
  }

  //-------------------------------------
  // Property: ScenarioInstance
  //-------------------------------------
  /**
   * Returns the instance of the scenario being executed.
   */
  public RepositoryItem getScenarioInstance()
  {
    // The scenario instance is the process instance; only the name differs between the two views.
    return getProcessExecutionContext().getProcessInstance ();
  }

  //-------------------------------------
  // Property: Profile
  //-------------------------------------
  /** 
   * If executing on behalf of a single site individual, returns the profile of that individual.
   * Otherwise returns null.
   */
  public RepositoryItem getProfile()
  {
    // The profile is the process subject, that is, whatever the subject finder produced. It is
    // null when no subject was found.
    return getProcessExecutionContext().getSubject();
  }

  //-------------------------------------
  // Property: MessageType
  //-------------------------------------
  /** 
   * Returns the type of message for scenarios triggered by an incoming message, or null.
   */
  public String getMessageType()
  {
    return getProcessExecutionContext().getMessageType();
  }

  //-------------------------------------
  // Property: Message
  //-------------------------------------
  /** 
   * Returns the incoming message for scenarios triggered by an incoming message, or null.
   */
  public Object getMessage()
  {
    return getProcessExecutionContext().getMessage();
  }

  //-------------------------------------
  // Property: Request
  //-------------------------------------
  /** 
   * Returns the incoming request for scenarios triggered by an incoming request, or null.
   */
  public DynamoHttpServletRequest getRequest()
  {
    return getProcessExecutionContext().getRequest();
  }

  //-------------------------------------
  // Property: Response
  //-------------------------------------
  /** 
   * Returns the outgoing response for scenarios triggered by an incoming request, or null. 
   */
  public DynamoHttpServletResponse getResponse()
  {
    return getProcessExecutionContext().getResponse();
  }

  //-------------------------------------
  // Name Resolution
  //-------------------------------------
  /**
   * Resolves a name to an object.  This is delegated to the nucleus
   * the process is running in.
   */
  public Object resolveName(String pName)
  {
    return getProcessExecutionContext().resolveName (pName);
  }

  /**
   * Resolves a name to an object.  This is delegated to the nucleus
   * the process is running in.
   */
  public Object resolveName(ComponentName pComponentName) 
  {
    return getProcessExecutionContext().resolveName (pComponentName);
  }

  //-------------------------------------
  /** 
   * Returns a string representation of this object. This is delegated to the actual process execution context 
   */
  public String toString()
  {
    // Delegated, so log output shows the wrapped process context rather than this wrapper.
    return getProcessExecutionContext().toString();
  }

  //-------------------------------------
  /**
   * Returns the site under which this execution context defined,
   * or null if none.
   */
  public Site getSite() {
    // The site is read from the process context on each call, never cached here.
    return getProcessExecutionContext().getSite();
  }


}
