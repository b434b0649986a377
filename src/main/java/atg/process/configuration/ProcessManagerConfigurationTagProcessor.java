/*
 * Defines the XML-to-bean mapping for the process manager configuration file and hands it to the
 * generic element-handler tag processor. Each ElemToBean maps an element to a bean class and its
 * child elements to bean properties. ElemToAtom turns leaf elements such as server-name into
 * strings, and attribute mappings fill the event and feature descriptors. createElemHandlers
 * builds the handler array that the constructor accepts.
 */
package atg.process.configuration;

import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * Reads a process manager configuration file (root element process-manager-configuration)
 * into a {@link ProcessManagerConfiguration}: the editor and global servers, and the grammar,
 * event, action, condition and bean expression registries. Features are named by a name
 * attribute and may carry a display-name attribute.
 */
public class ProcessManagerConfigurationTagProcessor
  extends ElemHandlerTagProcessor
{
  public ProcessManagerConfigurationTagProcessor(ElemHandler[] pHandlers)
  {
    // The handlers pass straight to the superclass, which drives the mapping, and nothing here
    // checks that the array covers every element in use.
    super(pHandlers);
  }

  /**
   * Action, condition and bean-expression descriptors all use this, so all three read the same two
   * attributes. Each call returns a fresh array, so no two handlers share one instance.
   */
  static AttributeToProperty[] featureAttributes()
  {
    return new AttributeToProperty[] {
      new AttributeToProperty("name", "name"),
      new AttributeToProperty("display-name", "displayName")
    };
  }

  protected static ElemHandler[] createElemHandlers()
  {
    try {
      // Every element that can appear needs its own handler in this array, because a parent
      // mapping names only the child element and the target property, and the child's handler
      // decides what object to build. For example, each action element becomes a
      // ProcessFeatureDescriptor collected into ActionRegistry's actions. Events map more
      // attributes than other features: JMS type, message bean class name, and message context and
      // scope as strings.
      return new ElemHandler[] {
        new ElemToBean("process-manager-configuration", ProcessManagerConfiguration.class,
          new ElemToProperty[] {
            new ElemToProperty("process-editor-server", "processEditorServerConfiguration"),
            new ElemToProperty("global-server", "globalServerConfigurations"),
            new ElemToProperty("grammar-registry", "grammarRegistry"),
            new ElemToProperty("bean-expression-registry", "beanExpressionRegistry"),
            new ElemToProperty("event-registry", "eventRegistry"),
            new ElemToProperty("action-registry", "actionRegistry"),
            new ElemToProperty("condition-registry", "conditionRegistry")
          }),
        new ElemToBean("process-editor-server", ProcessEditorServerConfiguration.class,
          new ElemToProperty[] { new ElemToProperty("server-name", "processEditorServerName") }),
        new ElemToBean("global-server", GlobalServerConfiguration.class,
          new ElemToProperty[] { new ElemToProperty("server-name", "globalServerName") }),
        new ElemToAtom("server-name", String.class),
        new ElemToBean("grammar-registry", GrammarRegistry.class,
          new ElemToProperty[] {
            new ElemToProperty("grammar-extension-class", "grammarExtensionClassNames"),
            new ElemToProperty("grammar-extension-file", "grammarExtensionFileNames")
          }),
        new ElemToAtom("grammar-extension-class", String.class),
        new ElemToAtom("grammar-extension-file", String.class),
        new ElemToBean("event-registry", EventRegistry.class,
          new ElemToProperty[] { new ElemToProperty("event", "events") }),
        new ElemToBean("event", EventDescriptor.class, new ElemToProperty[0],
          new AttributeToProperty[] {
            new AttributeToProperty("name", "name"),
            new AttributeToProperty("display-name", "displayName"),
            new AttributeToProperty("jms-type", "JMSType"),
            new AttributeToProperty("message-bean-class", "messageBeanClassName"),
            new AttributeToProperty("message-context", "messageContextString"),
            new AttributeToProperty("message-scope", "messageScopeString")
          }),
        new ElemToBean("action-registry", ActionRegistry.class,
          new ElemToProperty[] { new ElemToProperty("action", "actions") }),
        new ElemToBean("action", ProcessFeatureDescriptor.class, new ElemToProperty[0],
          featureAttributes()),
        new ElemToBean("condition-registry", ConditionRegistry.class,
          new ElemToProperty[] { new ElemToProperty("condition", "conditions") }),
        new ElemToBean("condition", ProcessFeatureDescriptor.class, new ElemToProperty[0],
          featureAttributes()),
        new ElemToBean("bean-expression-registry", BeanExpressionRegistry.class,
          new ElemToProperty[] { new ElemToProperty("bean-expression", "beanExpressions") }),
        new ElemToBean("bean-expression", ProcessFeatureDescriptor.class, new ElemToProperty[0],
          featureAttributes())
      };
    }
    catch (IntrospectionException exc) {
      // An introspection failure means the mapping itself is broken, so it surfaces as an
      // unchecked error rather than a checked exception that callers must handle.
      throw new IllegalStateException(exc.toString(), exc);
    }
  }
}
