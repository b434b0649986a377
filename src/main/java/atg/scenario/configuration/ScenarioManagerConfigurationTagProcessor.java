/*
 * Builds the XML element handlers that turn a scenario-manager-configuration document into a
 * ScenarioManagerConfiguration bean, reusing the base process-manager handlers and adding three
 * scenario-specific ones. The static builder assembles both handler sets and hands the merged
 * array to the superclass constructor, and SINGLETON2 creates one shared instance when the class
 * loads. A global-server element becomes a ScenarioGlobalServerConfiguration whose server-name
 * children fill globalServerNames; that bean is then set as the manager's
 * globalServerConfiguration property.
 */
package atg.scenario.configuration;

import atg.core.util.ArrayCompactor;
import atg.process.configuration.ProcessEditorServerConfiguration;
import atg.process.configuration.ProcessManagerConfigurationTagProcessor;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * The XML processing code for ScenarioManagerConfiguration objects.
 */
public class ScenarioManagerConfigurationTagProcessor
  extends ProcessManagerConfigurationTagProcessor
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/configuration/ScenarioManagerConfigurationTagProcessor.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /**
   * The singleton instance
   */
  public final static ScenarioManagerConfigurationTagProcessor SINGLETON2 =
    new ScenarioManagerConfigurationTagProcessor();

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public ScenarioManagerConfigurationTagProcessor ()
  {
    // The handler array is built by a static method because an argument to super() cannot call
    // instance methods.
    super (createElemHandlers2());
  }

  /**
   * Build the necessary handlers for ScenarioManagerConfiguration
   */
  protected static ElemHandler[] createElemHandlers2()
  {
    // we add on to the base Process handlers here
    ElemHandler [] processHandlers = ProcessManagerConfigurationTagProcessor.createElemHandlers (); 

    // Stays null only if building the scenario handlers throws IntrospectionException.
    ElemHandler [] scenarioHandlers = null;

    try {
      // Each ElemToBean ties an element name to a bean class, and each ElemToProperty ties a child
      // element to a property of that bean.
      scenarioHandlers = new ElemHandler[]
        {
          // scenario, fires off the properties for the Process/Scenario Editor server and
          // global server configurations
          new ElemToBean ("scenario-manager-configuration", 
            ScenarioManagerConfiguration.class, new ElemToProperty[]
            {
              new ElemToProperty ("scenario-editor-server", "processEditorServerConfiguration"),
              new ElemToProperty ("global-server", "globalServerConfiguration"),
              new ElemToProperty ("bean-expression-registry", "beanExpressionRegistry"),
              new ElemToProperty ("grammar-registry", "grammarRegistry"),
              new ElemToProperty ("action-registry", "actionRegistry"),
              new ElemToProperty ("condition-registry", "conditionRegistry")
            }),
            
          // scenario editor server, direct property mapping
          new ElemToBean ("scenario-editor-server", 
            ProcessEditorServerConfiguration.class, 
             new ElemToProperty[]
            { 
              new ElemToProperty ("server-name", "processEditorServerName")
            }),

          new ElemToBean ("global-server",
            ScenarioGlobalServerConfiguration.class,
             new ElemToProperty[]
            {
              new ElemToProperty("server-name", "globalServerNames")
            })
        };
    }
    catch (IntrospectionException exc) {
      exc.printStackTrace();
      // On introspection failure the constructor receives null, so neither the base handlers nor
      // the scenario handlers are passed on.
      return null;
    }

    // merge the two sets of handlers
    ElemHandler [][] allHandlers = new ElemHandler[][] {processHandlers, scenarioHandlers};
    // The base process handlers are placed before the scenario handlers in the array handed to
    // merge.
    return ((ElemHandler [])ArrayCompactor.merge (allHandlers));
  }
}
