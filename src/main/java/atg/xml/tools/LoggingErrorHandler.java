/*
 * SAX ErrorHandler that forwards each problem to an ApplicationLogging and checks the level first,
 * so the message is built only when it will be logged. Warnings and errors return normally and
 * parsing goes on; a fatal error is logged, then rethrown to stop the parse.
 */
package atg.xml.tools;

import atg.nucleus.logging.ApplicationLogging;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reports XML parse problems to a logger: warnings as warnings, errors as
 * errors; a fatal error is logged and thrown.
 */
public class LoggingErrorHandler implements ErrorHandler
{
  //-------------------------------------
  ApplicationLogging mLogger;

  //-------------------------------------
  public LoggingErrorHandler(ApplicationLogging pLogger)
  {
    // May be null: then nothing is logged, but fatalError still throws.
    mLogger = pLogger;
  }

  //-------------------------------------
  static String describe(SAXParseException pExc)
  {
    // Formats the problem as systemId:line:column: message, for example "conf.xml:12:5: ..."; with
    // no system id the text starts with ":".
    return ((pExc.getSystemId() != null) ? pExc.getSystemId() : "") + ":" +
      pExc.getLineNumber() + ":" + pExc.getColumnNumber() + ": " + pExc.getMessage();
  }

  //-------------------------------------
  public void warning(SAXParseException pExc) throws SAXException
  {
    if (mLogger != null && mLogger.isLoggingWarning())
      mLogger.logWarning(describe(pExc));
  }

  //-------------------------------------
  public void error(SAXParseException pExc) throws SAXException
  {
    if (mLogger != null && mLogger.isLoggingError())
      mLogger.logError(describe(pExc));
  }

  //-------------------------------------
  public void fatalError(SAXParseException pExc) throws SAXException
  {
    if (mLogger != null && mLogger.isLoggingError())
      mLogger.logError(describe(pExc));
    // Thrown even when nothing was logged, so a fatal error always reaches the caller of the
    // parse.
    throw pExc;
  }
}
