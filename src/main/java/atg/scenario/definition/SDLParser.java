package atg.scenario.definition;

import atg.core.util.ResourceUtils;
import atg.dms.registry.MessageRegistry;
import atg.dms.registry.MessageType;
import atg.process.ProcessException;
import atg.process.definition.PDLParser;
import atg.scenario.ScenarioManagerService;
import atg.scenario.action.Action;
import atg.scenario.action.ActionWrapperFactory;
import atg.scenario.filter.ExpressionFilter;
import atg.scenario.filter.FilterWrapperFactory;
import atg.service.dynamo.LangLicense;
import atg.xml.tools.DefaultXMLToolsFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class can be used to parse XML files containing a scenario process definition.
 * It customizes the {@link PDLParser}: documents that use the SDL dtd are converted
 * to PDL after parsing, and scenario filters and actions are accepted in addition to
 * process ones.
 * 
 */
public class SDLParser
  extends PDLParser
  implements SDLConstants
{
  //-----------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/definition/SDLParser.java#3 $$Change: 788278 $";


  //----------------------------------------
  /** My Resource bundle name */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";

  /**Resource bundle */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                        LangLicense.getLicensedDefault());

  //-----------------------------------------
  // Members
  //-----------------------------------------
  /** Converter from SDL to PDL */
  SDLToPDLConverter mSDLToPDLConverter;

  /** Message registry */
  MessageRegistry mMessageRegistry;
  
  //-----------------------------------------
  /**
   * Get the {@link SDLToPDLConverter} used to transform scenario definition documents from SDL to
   * PDL.
   */
  SDLToPDLConverter getSDLToPDLConverter()
  {
    // Created once on first use; the parser's factory is copied in only at that moment, so a
    // factory set later does not reach the converter. With no factory on the parser, the converter
    // keeps its own default.
    if (mSDLToPDLConverter == null) {
      mSDLToPDLConverter = new SDLToPDLConverter();
      if (getXMLToolsFactory() != null) {
        mSDLToPDLConverter.setXMLToolsFactory(getXMLToolsFactory());
      } // end of if ()
    } // end of if ()
    return mSDLToPDLConverter;
  }

  //-------------------------------------
  /**
   * Typed method to get the ScenarioManager for which we are parsing
   */
  public ScenarioManagerService getScenarioManager () 
  {
    // Throws ClassCastException if the process manager is not a ScenarioManagerService.
    return (ScenarioManagerService) getProcessManager ();
  } // end of method getScenarioManager ()
  
  //-----------------------------------------
  // Parsing methods
  //-----------------------------------------
  /**
   * Parse the given {@link InputStream} into a DOM Document. If the given
   * document uses the SDL dtd, it will be automatically converted to PDL.
   *
   * @param pInputStream - The input stream containing the definition document.
   * @param pProcessName - The name of the definition being parsed
   * @param pValidate - Should the document be validated against its DTD
   *
   * @return The DOM Document
   *
   * @exception ProcessException if an error occurs
   */
  public Document parseToDOM
   (InputStream pInputStream, String pProcessName, boolean pValidate)
   throws ProcessException
  {
    Document document = 
      super.parseToDOM (pInputStream, pProcessName, pValidate); 
    
    // First, see if we need to convert the SDL to PDL
    if (SDLToPDLConverter.isSDLDocument(document)) {
      // Only documents whose DOCTYPE is "scenario" are converted, after the parent has parsed and,
      // if asked, validated them against their own DTD. Any other document is returned exactly as
      // parsed.
      document = getSDLToPDLConverter().convert(document, pProcessName);
    } // end of if ()
    
    return document;
  }

  //-----------------------------------------
  /**
   * An override to allow filters to be instances of
   * {@link atg.scenario.filter.ExpressionFilter}.
   */
   protected void verifyExpressionFilterClass (String pOperator,
					       Class pFilterClass)
    throws ProcessException
  {
    try {
      super.verifyExpressionFilterClass (pOperator, pFilterClass);
    } // end of try 
    catch (ProcessException e) {
      // A failed parent check is ignored only when the class is a scenario ExpressionFilter; any
      // other class gets the parent's original exception.
      if (! ExpressionFilter.class.isAssignableFrom (pFilterClass))
	throw e;
    } // end of catch () 
  }

  //-----------------------------------------
  /**
   * An override to allow filters to be instances of
   * {@link atg.scenario.filter.ExpressionFilter}.
   */
  protected atg.process.filter.ExpressionFilter createExpressionFilter
    (String pOperator, Class pFilterClass)
    throws ProcessException
   {
     // Process filters keep the parent behaviour. Any other class is taken to be a scenario
     // ExpressionFilter; a class that is neither fails the cast with a ClassCastException.
     if (atg.process.filter.ExpressionFilter.class.isAssignableFrom (pFilterClass)) {
       return super.createExpressionFilter (pOperator, pFilterClass);
     } // end of if ()
    
     try {
       // Needs an accessible no-argument constructor; the two failure kinds get separate messages,
       // each with the class name and operator.
       ExpressionFilter filter =
         (ExpressionFilter) pFilterClass.newInstance ();
       // Wrapped so callers still get the process-level filter type.
       return FilterWrapperFactory.createProcessExpressionFilter(filter);
     } // end of try
     catch (IllegalAccessException e) {
       Object [] args = {pFilterClass.getName (), pOperator};
       throw new ProcessException (ResourceUtils.getMsgResource
                     ("sdlParserCantCreateFilter", MY_RESOURCE_NAME, 
		      sResourceBundle, args), e);
     } // end of catch
     catch (InstantiationException e) {
       Object [] args = {pFilterClass.getName (), pOperator};
       throw new ProcessException (ResourceUtils.getMsgResource
                     ("sdlParserCantInstantiateFilter", MY_RESOURCE_NAME, 
		      sResourceBundle, args), e);
     }
  }

  //-----------------------------------------
  /**
   * An override to allow actions to be instances of {@link atg.scenario.action.Action}
   */
  protected void verifyActionClass (String pActionName, Class pActionClass)
    throws ProcessException
  {
    try {
      super.verifyActionClass (pActionName, pActionClass);
    } // end of try 
    catch (ProcessException e) {
      // As with filters, the parent's rejection stands unless the class is a scenario Action.
      if (! Action.class.isAssignableFrom (pActionClass))
	throw e;
    } // end of catch () 
  }

  //-----------------------------------------
  /**
   * An override to allow actions to be instances of 
   * {@link atg.scenario.action.Action}.
   */
  protected atg.process.action.Action
    createAction (String pActionName, Class pActionClass)
    throws ProcessException
  {
    // Process actions go to the parent. Anything else is cast to a scenario Action and wrapped,
    // and must have an accessible no-argument constructor.
    if (atg.process.action.Action.class.isAssignableFrom (pActionClass)) {
      return super.createAction (pActionName, pActionClass);
    } // end of if ()
 
    try {
      Action action = (Action) pActionClass.newInstance ();
      return ActionWrapperFactory.createProcessAction(action);
    } // end of try 
    catch (IllegalAccessException e) {
      Object [] args = {pActionClass.getName (), pActionName};
      throw new ProcessException (ResourceUtils.getMsgResource
                    ("sdlParserCantCreateAction", MY_RESOURCE_NAME, 
		     sResourceBundle, args), e);
    } // end of catch 
    catch (InstantiationException e) {
      Object [] args = {pActionClass.getName (), pActionName};
      throw new ProcessException (ResourceUtils.getMsgResource
                    ("sdlParserCantInstantiateAction", MY_RESOURCE_NAME, 
		     sResourceBundle, args), e);
    }
  }

  //-----------------------------------------
  // isEventGlobal method
  //-----------------------------------------
  /**
   * @see atg.process.definition.PDLParser#isEventGlobal(String)
   */
  public boolean isEventGlobal
    (String pEventType)
    throws ProcessException
  {
    // Ask the scenario manager if we are using the event-registry: 
    // if we are, the message-registry is irrelevant
    if (getScenarioManager().isUseEventRegistry()) {
      return super.isEventGlobal (pEventType); 
    } // end of if ()

    // OK, we have to get the message-registry and see what context
    // that the event is configured to use: if it is configured with a context
    // of request or session it will be a non-global event, otherwise
    // it will be a global one
    MessageRegistry registry = getProcessManager().getMessageRegistry();
    // With no message registry the event's scope cannot be decided, so this is an error rather
    // than a default.
    if (registry == null) {
      throw new ProcessException
                  (ResourceUtils.getMsgResource
                             ("sdlParserNoMessageRegistry", MY_RESOURCE_NAME, 
                              sResourceBundle));
    } // end of if ()
    
    MessageType messageType = registry.getMessageType (pEventType);
    // Events the registry does not know are rejected instead of being treated as global.
    if (messageType == null) {
      throw new ProcessException
                  (ResourceUtils.getMsgResource
                             ("sdlParserUnknownEventName", MY_RESOURCE_NAME, 
                              sResourceBundle, new Object [] {pEventType}));
    } // end of if ()

    String messageContext = messageType.getMessageContext ();
    // Only the exact, case-sensitive contexts "request" and "session" make an event non-global. A
    // null context or any other value counts as global; for example "session" gives false, while
    // "Session" or "global" gives true.
    return ((messageContext == null) ||
            (! (messageContext.equals ("request") ||
                messageContext.equals ("session"))));
  }

  
  //-----------------------------------------
  // Static helper methods
  //-----------------------------------------
  /**
   * This method runs a stylesheet test against an SDL file on the file-system
   * and returns the output.
   *
   * @param pFilePath - path to the input SDL file
   *
   * @exception FileNotFoundException if the filename is not valid
   * @exception ProcessException if an error occurs
   */
  public static final String
     xslTest(String pFilePath)
       throws FileNotFoundException, ProcessException
  {
    InputStream in=null;
    try
      {
        SDLParser parser = new SDLParser();
        // Validation is always on here, and the file path doubles as the process name.
        parser.setXMLToolsFactory(DefaultXMLToolsFactory.getInstance());
        in = new FileInputStream(pFilePath);
        Document dom = parser.parseToDOM(in, pFilePath, true);
        return domToString(dom);
      } // end of try
    finally
      {
        // Close errors are ignored so they cannot replace the result or the exception already in
        // flight.
        if (in!=null)
          try {
            in.close();
          } // end of try
          catch (IOException ioe) {}
      } // end of finally
  }

  //-----------------------------------------
  /**
   * Produce a String representation of the tree of elements described in the
   * input DOM Document.
   *
   * @param pDOM - the DOM to dump
   * */
  public static final String domToString(Document pDOM)
  {
    // The root starts with no indent; each nesting level adds two spaces.
    return elementToString(pDOM.getDocumentElement(), "");
  }

  //-----------------------------------------
  /**
   * Helper method used by {@link #domToString(Document)} to print an element
   *
   * @param pElement - the element to print
   * @param pPrefix - the prefix string to use for whitespace alignment
   */
  public static final String
      elementToString(Element pElement, String pPrefix)
  {
    StringBuffer buf = new StringBuffer();

    // Tag identifier
    buf.append(pPrefix);
    buf.append("<");
    buf.append(pElement.getTagName());

    // Node attributes
    NamedNodeMap attrs = pElement.getAttributes();
    if (attrs!=null && (attrs.getLength() > 0))
      for (int i=0; i < attrs.getLength(); i++)
      {
          Node attr = attrs.item(i);
          buf.append(" ");
          buf.append(attr.getNodeName());
          buf.append("=\"");
          buf.append(attr.getNodeValue());
          buf.append("\"");
      } // end of for ()
      
    // Node children
    NodeList children = pElement.getChildNodes();
    // Only an element with no child nodes at all is self-closed; a whitespace-only text child
    // still gives an open and close pair. A self-closed element gets no trailing newline, so
    // <a><b/></a> prints as "<a>\n  <b/></a>\n".
    if (children.getLength() == 0)
        buf.append("/>");
    else 
    {
      buf.append(">\n");
      // child data
      for (int i=0; i < children.getLength(); i++)
      {
          Node child = children.item(i);
          if (child instanceof Element)
            buf.append(elementToString((Element)child, pPrefix+"  "));
          else
          {
              // Whitespace-only text and comments are dropped; the rest are trimmed and printed
              // one per line, one level deeper than the element.
              String text = child.getNodeValue().trim();
              if (!text.equals(""))
              {
                buf.append(pPrefix);
                buf.append("  ");
                // Comments are wrapped in their markers again; other text is printed bare.
                if (child instanceof Comment)
                {
                  buf.append("<!--");
                  buf.append(text);
                  buf.append("-->");
                } // end of if ()
                else
                  buf.append(text);
                buf.append("\n");
              } // end of if ()
          } // end of else
      } // end of for ()
      buf.append(pPrefix);
      buf.append("</");
      buf.append(pElement.getTagName());
      buf.append(">\n");
    } // end of else

    return buf.toString();
  }
}
