/*
 * Acts as both the SAX error handler and the XSLT error listener for one named process, counting
 * errors and keeping the first. Warnings are dropped, and errors are recorded while the work goes
 * on. Fatal errors are recorded and then rethrown to stop parsing or transformation. Afterwards
 * callers check getHasErrors and report getFirstError along with the process name.
 */
package atg.process.definition;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects the errors met while parsing or converting the definition of one process, so that
 * the caller can report the first one; warnings are ignored, fatal errors stop the work.
 */
public class PDLErrorHandler implements ErrorListener, ErrorHandler
{
  String mProcessName;
  Exception mFirstError;
  int mErrorCount;

  public PDLErrorHandler(String pProcessName) {
    mProcessName = pProcessName;
  }

  public String getProcessName() {
    return mProcessName;
  }

  public boolean getHasErrors() {
    return mErrorCount > 0;
  }

  public int getErrorCount() {
    return mErrorCount;
  }

  /** The first error met, or null. */
  public Exception getFirstError() {
    return mFirstError;
  }

  /**
   * Only the first error is kept for reporting, and later ones just raise the count: three errors
   * give a count of 3 and the first exception.
   */
  void addError(Exception pError) {
    if (mFirstError == null)
      mFirstError = pError;
    mErrorCount++;
  }

  /**
   * Warnings are neither stored nor counted, so they never make getHasErrors true.
   */
  public void warning(TransformerException pException) {
  }

  public void error(TransformerException pException) {
    addError(pException);
  }

  public void fatalError(TransformerException pException) throws TransformerException {
    addError(pException);
    // Rethrowing after recording stops the transformation at once, yet the caller can still find
    // the fatal error through getFirstError.
    throw pException;
  }

  public void warning(SAXParseException pException) {
  }

  public void error(SAXParseException pException) {
    addError(pException);
  }

  public void fatalError(SAXParseException pException) throws SAXException {
    addError(pException);
    // Like the transformer case, the parse aborts here while the error stays recorded.
    throw pException;
  }
}
