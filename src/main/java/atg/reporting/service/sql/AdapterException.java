/*
 * An exception that can carry a second, separate source exception alongside its own message,
 * without using the standard cause. Each printStackTrace variant prints this exception's trace and
 * then, if a source is set, the source's trace to the same output. toString likewise appends the
 * source's text after this exception's own description.
 */
package atg.reporting.service.sql;

import java.io.PrintStream;
import java.io.PrintWriter;

public class AdapterException extends java.lang.Exception {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/sql/AdapterException.java#2 $$Change: 768666 $";

  /**
   * Method to set the mSource property
   */
  public void
  setSource(Throwable pSource)
  {
    mSource = pSource;
  }
  /**
   * Source exception (if not null)
   */
  Throwable mSource = null;
  /**
   * Method to get the mSource property
   */
  public Throwable
  getSource()
  {
    return mSource;
  }

  public AdapterException() {
    super();
  }

  public AdapterException(String pMsg) {
    super(pMsg);
  }

  /**
   * Only the source is recorded: the message stays null, so toString shows just the class name
   * before ": source exception: " and the source's text.
   */
  public AdapterException(Throwable pSource) {
    setSource(pSource);
  }

  public AdapterException(String pMsg, Throwable pSource) {
    super(pMsg);
    setSource(pSource);
  }

  @Override
  public void
  printStackTrace() {
    // Routing through the PrintStream overload means the source trace is printed here as well, not
    // just this exception's own.
    printStackTrace(System.err);
  }

  @Override
  public void
  printStackTrace(PrintStream pStream) {
    super.printStackTrace(pStream);
    if(mSource != null)
      mSource.printStackTrace(pStream);
  }

  @Override
  public void
  printStackTrace(PrintWriter pWriter) {
    super.printStackTrace(pWriter);
    if(mSource != null)
      mSource.printStackTrace(pWriter);
  }

  @Override
  public String
  toString() {
    // For example, a message "bad query" with a SQLException source gives the class name, ": bad
    // query: source exception: " and then the SQLException's own toString.
    if(getSource() != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      sb.append(": source exception: ");
      sb.append(getSource().toString());
      return sb.toString();
    }
    else
      return super.toString();
  }

}
