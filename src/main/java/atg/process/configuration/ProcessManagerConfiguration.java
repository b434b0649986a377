package atg.process.configuration;

import java.io.Serializable;

/**
 * ProcessManagerConfiguration provides the configuration information for
 * Dynamo servers that contains a ProcessManagerServer.
 *
 */
public class ProcessManagerConfiguration
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/ProcessManagerConfiguration.java#2 $"
    + "$Change: 768666 $";

  //-------------------------------------
  // Top-level registries
  ProcessEditorServerConfiguration  mProcessEditorServerConfiguration;
  /**
   * Every field here is null until its setter is called. The setters store the reference as given,
   * without copying or null checks, and replace any earlier value wholesale.
   */
  ProcessEditorConfiguration        mProcessEditorConfiguration;
  /**
   * The array holds other global servers' configurations. It is kept by reference, so changes to
   * the caller's array are visible here.
   */
  GlobalServerConfiguration[]  mGlobalServerConfigurations;
  GrammarRegistry               mGrammarRegistry;
  /**
   * The class implements Serializable, so default serialization writes all of these fields. Any
   * non-null value whose runtime class is not Serializable makes serialization fail with
   * NotSerializableException.
   */
  BeanExpressionRegistry        mBeanExpressionRegistry;
  EventRegistry                 mEventRegistry;
  ActionRegistry                mActionRegistry;
  ConditionRegistry             mConditionRegistry;
  
  
  //---------------------------------------
  // Accessor methods
  
  //---------------------------------------
  /** Get the process editor server configuration **/
  public ProcessEditorServerConfiguration getProcessEditorServerConfiguration () { 
    return mProcessEditorServerConfiguration; 
  }
  //---------------------------------------
  /** Set the process editor server configuration  **/
  public void setProcessEditorServerConfiguration (ProcessEditorServerConfiguration pConfiguration) { 
    mProcessEditorServerConfiguration = pConfiguration; 
  }
  //---------------------------------------
  /** Get the process editor configuration **/
  public ProcessEditorConfiguration getProcessEditorConfiguration () { 
    return mProcessEditorConfiguration; 
  }
  //---------------------------------------
  /** Set the process editor configuration  **/
  public void setProcessEditorConfiguration (ProcessEditorConfiguration pConfiguration) { 
    mProcessEditorConfiguration = pConfiguration; 
  }

  //---------------------------------------
  /** Get the grammar registry  **/
  public GrammarRegistry getGrammarRegistry () { 
    return mGrammarRegistry; 
  }
  
  //---------------------------------------
  /** Set the grammar registry **/
  public void setGrammarRegistry (GrammarRegistry pGrammarRegistry) { 
    mGrammarRegistry = pGrammarRegistry; 
  }

  //---------------------------------------
  /** Get the bean expression registry  **/
  public BeanExpressionRegistry getBeanExpressionRegistry () { 
    return mBeanExpressionRegistry; 
  }
  
  //---------------------------------------
  /** Set the bean expression registry  **/
  public void setBeanExpressionRegistry (BeanExpressionRegistry pBeanExpressionRegistry) { 
    mBeanExpressionRegistry = pBeanExpressionRegistry; 
  }

  //---------------------------------------
  /** Get the event registry  **/
  public EventRegistry getEventRegistry () { 
    return mEventRegistry; 
  }

  //---------------------------------------
  /** Set the event registry  **/
  public void setEventRegistry (EventRegistry pEventRegistry) { 
    mEventRegistry = pEventRegistry; 
  }

  //---------------------------------------
  /** Get the action registry  **/
  public ActionRegistry getActionRegistry () { 
    return mActionRegistry; 
  }
  
  //---------------------------------------
  /** Set the action registry  **/
  public void setActionRegistry (ActionRegistry pActionRegistry) { 
    mActionRegistry = pActionRegistry; 
  }

  //---------------------------------------
  /** Get the condition registry  **/
  public ConditionRegistry getConditionRegistry () { 
    return mConditionRegistry; 
  }
  
  //---------------------------------------
  /** Set the condition registry  **/
  public void setConditionRegistry (ConditionRegistry pConditionRegistry) { 
    mConditionRegistry = pConditionRegistry; 
  }
  
  //---------------------------------------
  /** Return the configurations of other global servers */
  public GlobalServerConfiguration[] getGlobalServerConfigurations () { return mGlobalServerConfigurations; }
  
  //---------------------------------------
  /** Set the configurations of other global servers */
  public void setGlobalServerConfigurations (GlobalServerConfiguration[] pGlobalServerConfigurations) { 
    // A null or empty array is stored as given. Callers reading it must handle both cases.
    mGlobalServerConfigurations = pGlobalServerConfigurations; 
  }

}
