/*
 * Turns process definition XML into a ProcessDefinition in two stages. parseToDOM reads the stream
 * into a DOM document and rejects it if any error was reported. createProcessDefinition then walks
 * the root's segment elements, and createSegment builds each segment's events, times, filters and
 * actions in document order. Filter operators and action names are resolved to class names through
 * the optional process manager; each class is loaded by name, checked against the expected base
 * type and created with its no-argument constructor. With no process manager set, every name is
 * taken as a class name, no configuration is applied and no event counts as global. All error text
 * comes from one shared resource bundle through msg.
 */
package atg.process.definition;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessManagerService;
import atg.process.action.Action;
import atg.process.configuration.EventDescriptor;
import atg.process.configuration.EventRegistry;
import atg.process.expression.ConstantExpression;
import atg.process.expression.Expression;
import atg.process.expression.SubjectPropertyExpression;
import atg.process.filter.ExpressionFilter;
import atg.service.dynamo.LangLicense;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses process definitions (PDL) into {@link ProcessDefinition} objects.
 * <pre>
 *   &lt;process migrate-subjects="false"&gt;
 *     &lt;segment name="..."&gt;
 *       &lt;event name="jmsType"/&gt;  or  &lt;time recurring=".."&gt;&lt;date&gt;..&lt;/date&gt;..&lt;/time&gt;
 *       &lt;filter operator="op"&gt;&lt;subject-property name="a.b"/&gt;&lt;constant&gt;v&lt;/constant&gt;&lt;/filter&gt;
 *       &lt;action name="actionName"&gt;&lt;param name="p" value="v"/&gt;&lt;/action&gt;
 *     &lt;/segment&gt;
 *   &lt;/process&gt;
 * </pre>
 * Action names and filter operators are mapped to classes by the process manager; a name it
 * does not map is taken to be a class name. A parameter value <code>subject.a.b</code> names a
 * property of the subject; any other value is a constant.
 */
public class PDLParser
  implements PDLConstants
{
  /**
   * Bundle name used both to load sResourceBundle and to format every message in msg.
   */
  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /**
   * Loaded once when the class initializes, for the licensed default locale; a bundle that cannot
   * be found makes class initialization fail.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                        LangLicense.getLicensedDefault());

  static final String TAG_TIME = "time";
  static final String TAG_FILTER = "filter";
  static final String TAG_PARAM = "param";
  static final String TAG_CONSTANT = "constant";
  static final String TAG_SUBJECT_PROPERTY = "subject-property";
  static final String ATTR_VALUE = "value";
  static final String ATTR_OPERATOR = "operator";
  static final String ATTR_MIGRATE_SUBJECTS = "migrate-subjects";
  /**
   * A parameter value that starts with this prefix is read as a subject property path, not a
   * constant; see createParameterExpression.
   */
  static final String SUBJECT_PREFIX = "subject.";

  /** The process manager for which we are parsing */
  ProcessManagerService mProcessManager;

  /** The XML tools */
  XMLToolsFactory mXMLToolsFactory;

  public ProcessManagerService getProcessManager() {
    return mProcessManager;
  }

  public void setProcessManager(ProcessManagerService pProcessManager) {
    mProcessManager = pProcessManager;
  }

  public XMLToolsFactory getXMLToolsFactory() {
    return mXMLToolsFactory;
  }

  public void setXMLToolsFactory(XMLToolsFactory pXMLToolsFactory) {
    mXMLToolsFactory = pXMLToolsFactory;
  }

  //-----------------------------------------
  /**
   * Parse the given stream into a DOM document.
   *
   * @exception ProcessException if the document cannot be read or has errors
   */
  public Document parseToDOM(InputStream pInputStream, String pProcessName, boolean pValidate)
    throws ProcessException
  {
    // Falls back to the shared default factory when none was set, so a parser with no
    // configuration can still read documents.
    XMLToolsFactory factory = getXMLToolsFactory();
    if (factory == null)
      factory = DefaultXMLToolsFactory.getInstance();
    XMLToDOMParser parser = factory.createXMLToDOMParser();
    // The handler collects the errors the parser reports. It is checked after parse returns, so a
    // document that was built despite reported errors is still rejected.
    PDLErrorHandler handler = new PDLErrorHandler(pProcessName);
    Document document;
    try {
      document = parser.parse(pInputStream, pValidate, handler);
    }
    catch (SAXException e) {
      // Malformed XML and I/O failures get different messages; both name the process and keep the
      // original exception as the cause.
      throw new PDLParseException(msg("pdlParserCantParse", pProcessName), e);
    }
    catch (IOException e) {
      throw new PDLParseException(msg("pdlParserCantRead", pProcessName), e);
    }
    // Only the first recorded error is attached as the cause, even when several were reported.
    if (handler.getHasErrors())
      throw new PDLParseException(msg("pdlParserHasErrors", pProcessName),
                                  handler.getFirstError());
    return document;
  }

  //-----------------------------------------
  /**
   * Parse the process definition in the given stream.
   */
  public ProcessDefinition parse(InputStream pInputStream, String pProcessName, boolean pValidate)
    throws ProcessException
  {
    return createProcessDefinition(parseToDOM(pInputStream, pProcessName, pValidate), pProcessName);
  }

  //-----------------------------------------
  /**
   * Build the process definition from its PDL document.
   */
  public ProcessDefinition createProcessDefinition(Document pDocument, String pProcessName)
    throws ProcessException
  {
    Element root = pDocument.getDocumentElement();
    // The root must be the process element; otherwise the message gives the actual root tag, or
    // null when the document has no root.
    if (root == null || !TAG_PROCESS.equals(root.getTagName()))
      throw new PDLParseException(msg("pdlParserNotAProcess", pProcessName,
                                      root == null ? null : root.getTagName()));
    ProcessDefinition definition = new ProcessDefinition(pProcessName);
    // Only the exact value "true" turns migration on; any other value, including an absent
    // attribute, gives false.
    definition.setMigrateSubjects("true".equals(root.getAttribute(ATTR_MIGRATE_SUBJECTS)));
    // Only direct segment children of the root are read; segment elements nested deeper are not
    // searched.
    List segments = childElements(root, TAG_SEGMENT);
    for (int i = 0; i < segments.size(); i++) {
      Element segmentElement = (Element) segments.get(i);
      String name = segmentElement.getAttribute(ATTR_NAME);
      // An unnamed segment is named from its one-based position among all segments. For example,
      // an unnamed second segment of process p becomes p#2, whether or not the first segment was
      // named.
      if (name.length() == 0)
        name = pProcessName + "#" + (i + 1);
      definition.addSegment(createSegment(segmentElement, name));
    }
    return definition;
  }

  ProcessSegment createSegment(Element pSegmentElement, String pName)
    throws ProcessException
  {
    ProcessSegment segment = new ProcessSegment(pName);
    // Children are handled in document order, and the segment's lists keep that order; tags other
    // than event, time, filter and action are skipped without error.
    List children = childElements(pSegmentElement, null);
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      String tag = child.getTagName();
      if (TAG_EVENT.equals(tag)) {
        String eventName = child.getAttribute(ATTR_NAME);
        // Whether the event is global is decided now from the event registry, so the segment
        // records the registry as it was at parse time.
        segment.addEvent(eventName, isEventGlobal(eventName));
      }
      else if (TAG_TIME.equals(tag)) {
        // Insertion-ordered map: recurring comes first, then the trimmed text of each child
        // element, keyed by its tag name.
        Map time = new LinkedHashMap();
        time.put("recurring", child.getAttribute("recurring"));
        List values = childElements(child, null);
        for (int j = 0; j < values.size(); j++) {
          Element value = (Element) values.get(j);
          String key = value.getTagName();
          // A repeated tag gets its child index appended to keep keys unique. For example, date
          // children at positions 0 and 1 give the keys date and date-1; a child named recurring
          // at position 0 becomes recurring-0.
          if (time.containsKey(key))
            key = key + "-" + j;
          time.put(key, value.getTextContent().trim());
        }
        segment.addTime(time);
      }
      else if (TAG_FILTER.equals(tag)) {
        String operator = child.getAttribute(ATTR_OPERATOR);
        // Lookup, type check and instantiation come before any operand is read, so an unknown
        // operator fails even if its operands are well formed.
        Class filterClass = getFilterClass(operator);
        verifyExpressionFilterClass(operator, filterClass);
        ExpressionFilter filter = createExpressionFilter(operator, filterClass);
        // Every child element is an operand, in document order; one unknown operand tag aborts the
        // whole parse.
        List operandElements = childElements(child, null);
        Expression[] operands = new Expression[operandElements.size()];
        for (int j = 0; j < operands.length; j++)
          operands[j] = createOperand((Element) operandElements.get(j));
        // Filters are initialized before they are configured, the reverse of the order used for
        // actions below.
        filter.initialize(operator, operands);
        // Configuration is looked up by the operator string and applied only when the manager
        // returns one.
        Object filterConfiguration = (getProcessManager() == null) ? null
          : getProcessManager().getConfiguration(operator);
        if (filterConfiguration != null)
          filter.configure(filterConfiguration);
        segment.addFilter(filter);
      }
      else if (TAG_ACTION.equals(tag)) {
        String actionName = child.getAttribute(ATTR_NAME);
        Class actionClass = getActionClass(actionName);
        verifyActionClass(actionName, actionClass);
        Action action = createAction(actionName, actionClass);
        Map parameters = new HashMap();
        // Only param children are read; if a parameter name repeats, the later value replaces the
        // earlier one in the map.
        List params = childElements(child, TAG_PARAM);
        for (int j = 0; j < params.size(); j++) {
          Element param = (Element) params.get(j);
          parameters.put(param.getAttribute(ATTR_NAME),
                         createParameterExpression(param.getAttribute(ATTR_VALUE)));
        }
        // configured first: initializing may already use the configuration (to resolve constant parameters)
        Object actionConfiguration = (getProcessManager() == null) ? null
          : getProcessManager().getConfiguration(actionName);
        if (actionConfiguration != null)
          action.configure(actionConfiguration);
        action.initialize(parameters);
        // Name, instance and parameter map are stored at the same index of three parallel lists in
        // the segment.
        segment.addAction(actionName, action, parameters);
      }
    }
    return segment;
  }

  /**
   * The expression for an action parameter value.
   */
  protected Expression createParameterExpression(String pValue) {
    // For example, subject.address.city becomes a subject property path of address and city. A
    // value that does not start with the prefix, even one that contains it further on, stays a
    // constant string.
    if (pValue.startsWith(SUBJECT_PREFIX))
      return new SubjectPropertyExpression(pValue.substring(SUBJECT_PREFIX.length()).split("\\."));
    return new ConstantExpression(pValue);
  }

  Expression createOperand(Element pElement)
    throws ProcessException
  {
    // A subject-property operand splits its name attribute on dots into a path; a constant operand
    // keeps its trimmed text as a string.
    if (TAG_SUBJECT_PROPERTY.equals(pElement.getTagName()))
      return new SubjectPropertyExpression(pElement.getAttribute(ATTR_NAME).split("\\."));
    if (TAG_CONSTANT.equals(pElement.getTagName()))
      return new ConstantExpression(pElement.getTextContent().trim());
    throw new PDLParseException(msg("pdlParserUnknownOperand", pElement.getTagName()));
  }

  //-----------------------------------------
  // Class lookups
  //-----------------------------------------
  Class loadClass(String pClassName, String pKey, String pName)
    throws ProcessException
  {
    try {
      // Class.forName also initializes the class. A missing class becomes a PDLParseException;
      // pKey chooses the message, which says whether an action or a filter was unknown.
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException e) {
      throw new PDLParseException(msg(pKey, pName, pClassName), e);
    }
  }

  /**
   * The class of the action of the given name.
   */
  protected Class getActionClass(String pActionName)
    throws ProcessException
  {
    // A class name mapped by the manager wins; with no manager or no mapping, the action name
    // itself must be a fully qualified class name.
    String className = (getProcessManager() == null) ? null
      : getProcessManager().getActionClassName(pActionName);
    return loadClass(className == null ? pActionName : className,
                     "pdlParserUnknownAction", pActionName);
  }

  /**
   * The class of the filter for the given operator.
   */
  protected Class getFilterClass(String pOperator)
    throws ProcessException
  {
    // Same rule as for actions: the mapped class name if there is one, otherwise the operator
    // itself is loaded as a class name.
    String className = (getProcessManager() == null) ? null
      : getProcessManager().getFilterClassName(pOperator);
    return loadClass(className == null ? pOperator : className,
                     "pdlParserUnknownFilter", pOperator);
  }

  /**
   * Checks that the given class is a process {@link ExpressionFilter}.
   */
  protected void verifyExpressionFilterClass(String pOperator, Class pFilterClass)
    throws ProcessException
  {
    // Checked before instantiation, so a class of the wrong type gives a parse error naming the
    // class and operator instead of a ClassCastException when the new instance is cast.
    if (!ExpressionFilter.class.isAssignableFrom(pFilterClass))
      throw new PDLParseException(msg("pdlParserInvalidFilterClass",
                                      pFilterClass.getName(), pOperator));
  }

  /**
   * Creates the filter for the given operator.
   */
  protected ExpressionFilter createExpressionFilter(String pOperator, Class pFilterClass)
    throws ProcessException
  {
    try {
      // Needs an accessible no-argument constructor; a failure here is a plain ProcessException,
      // not a PDLParseException.
      return (ExpressionFilter) pFilterClass.newInstance();
    }
    catch (IllegalAccessException e) {
      throw new ProcessException(msg("pdlParserCantCreateFilter", pFilterClass.getName(), pOperator), e);
    }
    catch (InstantiationException e) {
      throw new ProcessException(msg("pdlParserCantCreateFilter", pFilterClass.getName(), pOperator), e);
    }
  }

  /**
   * Checks that the given class is a process {@link Action}.
   */
  protected void verifyActionClass(String pActionName, Class pActionClass)
    throws ProcessException
  {
    // Same check as for filters, done against Action before the instance is created and cast.
    if (!Action.class.isAssignableFrom(pActionClass))
      throw new PDLParseException(msg("pdlParserInvalidActionClass",
                                      pActionClass.getName(), pActionName));
  }

  /**
   * Creates the action of the given name.
   */
  protected Action createAction(String pActionName, Class pActionClass)
    throws ProcessException
  {
    try {
      // Needs an accessible no-argument constructor; a failure here is a plain ProcessException,
      // not a PDLParseException.
      return (Action) pActionClass.newInstance();
    }
    catch (IllegalAccessException e) {
      throw new ProcessException(msg("pdlParserCantCreateAction", pActionClass.getName(), pActionName), e);
    }
    catch (InstantiationException e) {
      throw new ProcessException(msg("pdlParserCantCreateAction", pActionClass.getName(), pActionName), e);
    }
  }

  //-----------------------------------------
  /**
   * Returns true if the event of the given type is global, that is sent for no one subject.
   * The process manager's event registry says so through the event's message scope; an event
   * it does not list is individual.
   */
  public boolean isEventGlobal(String pEventType)
    throws ProcessException
  {
    EventRegistry registry = (getProcessManager() == null) ? null
      : getProcessManager().getEventRegistry();
    // No manager, no registry or no event list all mean the event is treated as individual.
    if (registry == null || registry.getEvents() == null)
      return false;
    EventDescriptor[] events = registry.getEvents();
    for (int i = 0; i < events.length; i++) {
      // Linear scan by JMS type; the first matching descriptor decides, and only a message scope
      // of exactly global makes the event global.
      if (pEventType.equals(events[i].getJMSType()))
        return "global".equals(events[i].getMessageScopeString());
    }
    return false;
  }

  //-----------------------------------------
  static List childElements(Element pParent, String pTag) {
    // Collects the direct element children in document order, keeping only those with tag pTag
    // when it is not null. Text, comments and whitespace nodes are skipped, and the result is an
    // empty list, never null.
    List result = new ArrayList();
    NodeList children = pParent.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child instanceof Element &&
          (pTag == null || pTag.equals(((Element) child).getTagName())))
        result.add(child);
    }
    return result;
  }

  static String msg(String pKey, Object... pArgs) {
    // Formats the message under pKey from the shared bundle, filling in pArgs.
    return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME, sResourceBundle, pArgs);
  }
}
