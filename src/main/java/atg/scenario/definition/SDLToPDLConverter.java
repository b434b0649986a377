package atg.scenario.definition;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.definition.PDLErrorHandler;
import atg.process.definition.PDLParseException;
import atg.service.dynamo.LangLicense;
import atg.xml.XMLFileEntityResolver;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToolsFactory;
import atg.xml.tools.XSLProcessor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class converts an XML document that uses the SDL dtd into one which is in
 * PDL format.
 *
 */
public class SDLToPDLConverter
//-------------------------------------
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/definition/SDLToPDLConverter.java#2 $$Change: 768666 $";

  //----------------------------------------
  /** My Resource bundle name */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";

  //-------------------------------------
  /** Resource bundle */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                        LangLicense.getLicensedDefault());

  /** Uri of the stylesheet for converting SDL to PDL */
  static final String SDL_TO_PDL_STYLESHEET_URL =
    "dynamosystemresource:/atg/scenario/definition/sdlToPdl.xsl";

  /** Base URI for the stylesheet */
  static final String SDL_TO_PDL_STYLESHEET_BASE_URI =
    "dynamosystemresource:/atg/scenario/definition/sdl.dtd";

  /** Document-type-name of SDL documents */
  static final String SDL_DOCUMENT_TYPE = "scenario";
  
  //-------------------------------------
  // Members
  //-------------------------------------
  /** The {@link XMLToolsFactory} that we are going to use */
  XMLToolsFactory mXMLToolsFactory = DefaultXMLToolsFactory.getInstance();

  /** Cached {@link XSLProcessor} instance */
  XSLProcessor mXSLProcessor;

  /** The compiled stylesheet to convert SDL to PDL, as returned by the
    * {@link XSLProcessor}.
    */
  Object mSDLToPDLStylesheet;
  
  //-------------------------------------
  // Properties
  //-------------------------------------
  //-------------------------------------
  /**
   * Getter for the XMLToolsFactory
   */
  public XMLToolsFactory getXMLToolsFactory ()
  {
    return mXMLToolsFactory;
  } // end of getXMLToolsFactory()

  //-------------------------------------
  /**
   * Setter for the XMLToolsFactory
   */
  public void setXMLToolsFactory (XMLToolsFactory pXMLToolsFactory)
  {
    // Must be set before the first conversion to take effect, and must not be null by then.
    mXMLToolsFactory = pXMLToolsFactory;
  } // end of setXMLToolsFactory()

  //-------------------------------------
  /**
   * Get the shared {@link XSLProcessor} instance
   */
  XSLProcessor getXSLProcessor () 
  {
    // Built once from the factory current at first use; setting a new factory afterwards has no
    // effect on the cached processor.
    if (mXSLProcessor == null) {
      mXSLProcessor = getXMLToolsFactory().createXSLProcessor ();
    } // end of if ()
    return mXSLProcessor;
  } // end of method getXSLProcessor ()
  
  //-------------------------------------
  /**
   * Get the shared compiled SDL-to-PDL stylesheet, compiling it on first use */
  Object getSDLToPDLStylesheet ()
    throws ProcessException 
  {
    // Compiled once and reused by every later conversion. A failure leaves the field null, so the
    // next call tries again.
    if (mSDLToPDLStylesheet == null) {
      try {
	// The stylesheet is located through the entity resolver by its system id, with no public id.
	InputSource source = new XMLFileEntityResolver ().resolveEntity 
	  (null, SDL_TO_PDL_STYLESHEET_URL);
	// Relative references in the stylesheet resolve against the SDL DTD's location.
	mSDLToPDLStylesheet = getXSLProcessor().compileStylesheet 
	  (source, SDL_TO_PDL_STYLESHEET_BASE_URI);
      } // end of try 
      catch (MalformedURLException e) {
        Object[] args = {SDL_TO_PDL_STYLESHEET_URL};
        throw new ProcessException (ResourceUtils.getMsgResource
                         ("sdlParserInvalidStylesheetURL", MY_RESOURCE_NAME,
                          sResourceBundle, args), e);
      } // end of catch
      catch (IOException e) {
        Object[] args = {SDL_TO_PDL_STYLESHEET_URL};
        throw new ProcessException (ResourceUtils.getMsgResource
                         ("sdlParserCantReadStylesheetURL", MY_RESOURCE_NAME,
                          sResourceBundle, args), e);
      } // end of catch
      catch (Exception e) {
        Object[] args = {SDL_TO_PDL_STYLESHEET_URL};
        throw new ProcessException (ResourceUtils.getMsgResource
                         ("sdlParserCantCompileStylesheet", MY_RESOURCE_NAME,
                          sResourceBundle, args), e);
      } // end of catch
    } // end of if ()
    return mSDLToPDLStylesheet;
  } // end of method getSDLToPDLStylesheet ()
  
  //-------------------------------------
  /**
   * Get a flag indicating if the given document is an SDL document.
   *
   * @param pDocument The document to examine.
   *
   * @return <code>true</code> if the document has a document-type of
   * <code>"scenario"</code>.
   */
   public static boolean isSDLDocument(Document pDocument) 
   {
     // documents without a DOCTYPE are not SDL documents
     return pDocument.getDoctype() != null &&
       pDocument.getDoctype().getName().equals (SDL_DOCUMENT_TYPE);
   } // end of isSDLDocument()
   
  //-------------------------------------
  /**
   * Convert the given SDL document, returning the PDL document that is
   * produced as a result.
   *
   * @param pSDLDocument The document to convert.
   * @param pProcessName The name of the process.
   */
   public Document convert(Document pSDLDocument, String pProcessName)
    throws ProcessException
   {
    // Set up our parse error handler  
    PDLErrorHandler errorListener = new PDLErrorHandler(pProcessName);

    // Convert the SDL to PDL
    Document document;
    // A ProcessException from compiling the stylesheet is also caught below and wrapped again as a
    // processing failure.
    try {
      document = getXSLProcessor().process (pSDLDocument, 
					    getSDLToPDLStylesheet(), 
					    null, 
					    errorListener);
    } // end of try
    catch (Exception e) {
        Object[] args = {SDL_TO_PDL_STYLESHEET_URL, pProcessName};
        throw new ProcessException (ResourceUtils.getMsgResource
                        ("sdlParserXSLProcessException", MY_RESOURCE_NAME,
                         sResourceBundle, args), e);
    } // end of catch
    // Errors reported to the listener without being thrown still fail the conversion; only the
    // first one is attached as the cause.
    if (errorListener.getHasErrors()) {
      Exception e = errorListener.getFirstError();
      Object[] args = {SDL_TO_PDL_STYLESHEET_URL, pProcessName};
      throw new PDLParseException (ResourceUtils.getMsgResource
                        ("sdlParserHasXSLProcessErrors", MY_RESOURCE_NAME,
                         sResourceBundle, args), e);
    } // end of if ()

    return document;
  }
  
}
