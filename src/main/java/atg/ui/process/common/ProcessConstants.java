package atg.ui.process.common;

import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

/******************************************************************************
 * <p/>
 * <concept> 
 *         This type contains constants that are
 * used throughout the Process ui.<br>
 * </concept>
 *  
 * @version $Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessConstants.java#2 $$Change: 768666 $
 *****************************************************************************
 */
public interface ProcessConstants
{

  /**
   * Interface fields are implicitly public, static and final, so this and every constant below is
   * shared by all implementors without an instance.
   */
  String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessConstants.java#2 $$Change: 768666 $";

  /** Master bank of xml tags. */

  /**
   * <bean>
   * Element representing an Action.
   * </bean>
   * 
   * @xml example &lt;action-element /&gt;
   */
  String ACTION_CONSTRUCT = "action-element";

  /** 
   * <bean>
   * Element representing a Condition.
   * </bean>
   * 
   * @xml example &lt;condition-element /&gt;
   */
  String CONDITION_CONSTRUCT = "condition-element";

  /**
   * <bean>
   * Element representing an Event.
   * </bean>
   * 
   * @xml example &lt;event-element /&gt;
   */
  String EVENT_CONSTRUCT = "event-element";

  /** 
   * <bean>
   * Element representing a time.
   * </bean>
   * 
   * @xml example &lt;time-element /&gt;
   */
  String TIME_CONSTRUCT = "time-element";

  /**
   * <bean>
   * Token used to represent a property of the subject.
   * </bean>
   * 
   * @xml example &lt;subject-property-token /&gt;
   */
  String SUBJECT_PROPERTY_TOKEN_CONSTRUCT = "subject-property-token";

  /** Common bank of xml attributes. */

  /**
   * <bean>
   * The type of weight for the action: fixed or floating.
   * </bean>
   * 
   * @xml example &lt;action-element weight-type="fixed" /&gt;
   */
  String WEIGHT_TYPE_ATTR = "weight-type";

  /**
   * <bean>
   * Weight type value for a fixed weight.
   * </bean>
   */
  String WEIGHT_TYPE_FIXED = "fixed";
  
  /**
   * <bean>
   * Weight type value for a floating weight.
   * </bean>
   */
  String WEIGHT_TYPE_FLOATING = "floating";

  /**
   * <bean>
   * The type of event.
   * </bean>
   * 
   * @xml example &lt;event-element eventType="update" /&gt;
   */
  String EVENT_TYPE_ATTR = "eventType";

  /**
   * <bean>
   * The context in which the event should be monitored.
   * </bean>
   * 
   * @xml example &lt;event-element eventContext="working" /&gt;
   */
  String EVENT_CONTEXT_ATTR = "eventContext";

  /**
   * <bean>
   * Whether read-only properties are excluded. Boolean value.
   * </bean>
   * 
   * @xml example &lt;event-element excludeReadOnly="false" /&gt;
   */
  String EXCLUDE_READ_ONLY_ATTR = "excludeReadOnly";

  /**
   * <bean>
   * Whether transient properties are excluded. Boolean value.
   * </bean>
   * 
   * @xml example &lt;event-element excludeTransient="true" /&gt;
   */
  String EXCLUDE_TRANSIENT_ATTR = "excludeTransient";

  /**
   * <bean>
   * The checked event's name.
   * </bean>
   * 
   * @xml example &lt;event-element checkedEventName="eventName" /&gt;
   */
  String CHECKED_EVENT_NAME = "checkedEventName";

  /** Prefixes for resource keys of events, conditions and actions.
   *  
   */
  String EVENT_MESSAGE_PREFIX = "event-message-";
  /**
   * Any key that starts with CONDITION_MESSAGE_PREFIX also starts with CONDITION_PREFIX, so a test
   * for the longer prefix has to come before a test for the shorter one.
   */
  String CONDITION_MESSAGE_PREFIX = "condition-message-";
  /**
   * "condition-" matches both plain condition keys and "condition-message-" keys, for example
   * "condition-message-x".
   */
  String CONDITION_PREFIX = "condition-";
  /**
   * Action keys have a single prefix, with no separate message prefix as events and conditions
   * have.
   */
  String ACTION_PREFIX = "action-";

  /**
   * <bean>
   * Name of the process expression grammar extension.
   * </bean>
   */
  String PROCESS_EXPRESSION_GRAMMAR_EXTENSION = "processExpressionGrammarExtension";
  
  /**
   * <bean>
   * Name of the process expression context extension class.
   * </bean> 
   */
  String PROCESS_EXPRESSION_CONTEXT_EXTENSION_CLASS = "processExpressionContextExtensionClass";

  /**
   * <bean>
   * Name of the event property.
   * </bean>
   */
  String EVENT_PROPERTY_NAME = "item";

  /**
   * This is the default context for process icons.
   */
  XclContext PROCESS_ICONS = Xuill.getTemplate(
      "atg.ui.process.common.ProcessIcons").createContext();
  
  /**
   * <bean>
   * This attribute is used to indicate whether or not an action element is
   * the terminal action.
   * </bean>
   * 
   * @xml example &lt;action-element terminalAction="false" /&gt;
   */
  String TERMINAL_ACTION_ATTR = "terminalAction";

  /**
   * <bean>
   * Default priority for segments.
   * </bean>
   */
  int DEFAULT_SEGMENT_PRIORITY = 0;

/**
 * <bean>
 * The XML element for a generic event filter.
 * </bean>
 * 
 * @xml example &lt;generic-event-filter&gt;driveMessageFilter&lt;/generic-event-filter&gt;
 */
  String GENERIC_EVENT_FILTER_CONSTRUCT = "generic-event-filter";

  /**
   * <bean>
   * The XML element for a generic expression.
   * </bean>
   * 
   * @xml example &lt;expr id="update"&gt;dateEnd is null&lt;/expr&gt;
   */
  String GENERIC_EXPR_CONSTRUCT = "expr";

  /**
   * <bean>
   * The XML element for a repository name.
   * </bean>
   * 
   * @xml example &lt;repository-name&gt;driveRepository&lt;/repository-name&gt;
   */
  String REPOSITORY_NAME_CONSTRUCT = "repository-name";
}
