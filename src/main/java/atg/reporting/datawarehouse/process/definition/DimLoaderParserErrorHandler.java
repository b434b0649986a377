/*
 * Collects and logs problems reported while a dimension loader definition is parsed with SAX or
 * transformed with TrAX, acting as both the SAX ErrorHandler and the TrAX ErrorListener. Each
 * callback builds a localized message from the definition name, the line and column of the problem
 * and the exception text, using one of three resource keys for error, fatal error and warning.
 * Errors and fatal errors are logged at error level and the first of them is kept; warnings are
 * only logged. No callback throws, so after the parse or transform the caller has to ask
 * getHasErrors, getFirstError or getFirstErrorString to learn whether it failed.
 */
package atg.reporting.datawarehouse.process.definition;

import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingSupport;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class DimLoaderParserErrorHandler 
extends LoggingSupport 
implements ErrorHandler, ErrorListener {
    
  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimLoaderParserErrorHandler.java#2 $$Change: 768795 $";
       
  static final String RESOURCE_NAME = "atg.reporting.datawarehouse.process.definition.DimLoaderResources";
  /**
   * Loaded once when the class is initialized, for the default locale at that moment; a missing
   * bundle fails class initialization rather than each message.
   */
  private static ResourceBundle sResourceBundle = 
       ResourceBundle.getBundle(RESOURCE_NAME, Locale.getDefault());

  /**
   * Passed as the first message argument so every logged line names the definition it came from.
   */
  String mDimLoaderDefName;
  /**
   * Latched by the first error or fatal error of either kind and never reset, so reusing a handler
   * keeps the earlier result; warnings leave these fields untouched.
   */
  boolean mHasErrors;
  /**
   * Typed Exception so it can hold either a SAXParseException or a TransformerException.
   */
  Exception mFirstError;
  String mFirstErrorString;
  
  public boolean getHasErrors() {
    return mHasErrors;
  }
  
  public Exception getFirstError() {
    return mFirstError;
  }


  public String getFirstErrorString() {
    return mFirstErrorString;
  }

  public DimLoaderParserErrorHandler(String pDimLoaderDefName) {
    super();
    mDimLoaderDefName = pDimLoaderDefName;    
  }
  
  /**
   * Gives the LoggingSupport base the logger that the isLoggingError, logError and logWarning
   * calls below go through.
   */
  public DimLoaderParserErrorHandler(ApplicationLogging pLogger, String pDimLoaderDefName) {
    super(pLogger);
    mDimLoaderDefName = pDimLoaderDefName;    
  }

 /** SAX Implementation.
   *
   * Receive notification of a recoverable parser error.
   **/
  public void error(SAXParseException pException) {
    String errorString = 
      ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerError",
                                   RESOURCE_NAME,
                                   sResourceBundle,
                                   new Object[] {mDimLoaderDefName,
                                                 new Integer(pException.getLineNumber()),
                                                 new Integer(pException.getColumnNumber()),
                                                 pException.getMessage()});
  
    // Only the first error is recorded; later ones are logged but leave the first in place.
    if(!mHasErrors) {
      mHasErrors = true;
      mFirstError = pException;
      mFirstErrorString = errorString; 
    }

    if (isLoggingError())
      logError(errorString);
  } // end of error()
  
  /** SAX Implementation.
   *
   * Receive notification of a fatal parser error.
   */
  public void fatalError(SAXParseException pException) {
    String errorString = 
      ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerFatalError",
                                   RESOURCE_NAME,
                                   sResourceBundle,
                                   new Object[] {mDimLoaderDefName,
                                                 new Integer(pException.getLineNumber()),
                                                 new Integer(pException.getColumnNumber()),
                                                 pException.getMessage()});

    if(!mHasErrors) {
      mHasErrors = true;
      mFirstError = pException;
      mFirstErrorString = errorString; 
    }

    if (isLoggingError())
      logError(errorString);
  } // end of fatalError()
  
  /** SAX Implementation.
   *
   * Receive notification of a parser warning.
   */
  public void warning(SAXParseException pException) {
    // Warnings are never stored, so the message is formatted only when it will be logged.
    if (isLoggingWarning()) {
      String errorString = 
        ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerWarning",
                                     RESOURCE_NAME,
                                     sResourceBundle,
                                     new Object[] {mDimLoaderDefName,
                                                   new Integer(pException.getLineNumber()),
                                                   new Integer(pException.getColumnNumber()),
                                                   pException.getMessage()});

      logWarning(errorString);
    }
  } // end of warning()

  /** TrAX Implementation.
   *
   * Receive notification of a recoverable error.
   */
  public void error(TransformerException pException) {
    // Same as the SAX error callback, but line and column come from the exception's SourceLocator
    // instead of the exception itself.
    String errorString = 
      ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerError",
                                   RESOURCE_NAME,
                                   sResourceBundle,
                                   new Object[] {mDimLoaderDefName,
                                                 new Integer(pException.getLocator().getLineNumber()),
                                                 new Integer(pException.getLocator().getColumnNumber()),
                                                 pException.getMessage()});
  
    if(!mHasErrors) {
      mHasErrors = true;
      mFirstError = pException;
      mFirstErrorString = errorString; 
    }

    if (isLoggingError())
      logError(errorString);
  } // end of error()
  
  /** TrAX Implementation.
   *
   * Receive notification of a non-recoverable error.
   */
  public void fatalError(TransformerException pException) {
    // Uses the fatal-error resource key, yet records the first problem exactly as error does, so
    // getHasErrors and getFirstError do not tell a fatal error from a recoverable one; only the
    // stored message differs.
    String errorString = 
      ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerFatalError",
                                   RESOURCE_NAME,
                                   sResourceBundle,
                                   new Object[] {mDimLoaderDefName,
                                                 new Integer(pException.getLocator().getLineNumber()),
                                                 new Integer(pException.getLocator().getColumnNumber()),
                                                 pException.getMessage()});

    if(!mHasErrors) {
      mHasErrors = true;
      mFirstError = pException;
      mFirstErrorString = errorString; 
    }

    if (isLoggingError())
      logError(errorString);
  } // end of fatalError()
  
  /** TrAX Implementation.
   *
   * Receive notification of a warning.
   */
  public void warning(TransformerException pException) {
    if (isLoggingWarning()) {
      String errorString = 
        ResourceUtils.getMsgResource("dimLoaderParserErrorHandlerWarning",
                                     RESOURCE_NAME,
                                     sResourceBundle,
                                     new Object[] {mDimLoaderDefName,
                                                   new Integer(pException.getLocator().getLineNumber()),
                                                   new Integer(pException.getLocator().getColumnNumber()),
                                                   pException.getMessage()});

      logWarning(errorString);
    }
  } // end of warning()

} // end of class DimLoaderParserErrorHandler
