/*
 * The base of the level events. It holds the message, originator, exception and creation time, and
 * subclasses supply only the level name that toString prints. Every constructor funnels into the
 * three-argument one.
 */
package atg.nucleus.logging;

import java.util.EventObject;

/**
 * A message logged by a component: its level, text, originator and
 * optional exception. Listeners receive these through LogListener.
 */
public abstract class LogEvent extends EventObject
{
  //-------------------------------------
  String mMessage;
  String mOriginator;
  Throwable mThrowable;
  /**
   * The time stamp is taken when the event is created, not when a listener writes it.
   */
  long mTimeStamp = System.currentTimeMillis();

  //-------------------------------------
  public LogEvent(String pMessage)
  {
    this(pMessage, null, null);
  }

  public LogEvent(String pMessage, String pOriginator)
  {
    this(pMessage, pOriginator, null);
  }

  public LogEvent(String pMessage, Throwable pThrowable)
  {
    this(pMessage, null, pThrowable);
  }

  public LogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    // EventObject rejects a null source, so a missing originator becomes an empty-string source
    // while getOriginator still gives null. setOriginator later changes only mOriginator, not the
    // source.
    super(pOriginator == null ? "" : pOriginator);
    mMessage = pMessage;
    mOriginator = pOriginator;
    mThrowable = pThrowable;
  }

  //-------------------------------------
  public String getMessage() { return mMessage; }
  public String getOriginator() { return mOriginator; }
  public void setOriginator(String pOriginator) { mOriginator = pOriginator; }
  public Throwable getThrowable() { return mThrowable; }
  public long getTimeStamp() { return mTimeStamp; }

  /** The level name, for example "debug" or "error" */
  public abstract String getIdentifier();

  //-------------------------------------
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Example: an error from "/atg/Foo" with the message "boom" gives "**** error", the date, the
    // milliseconds, "/atg/Foo" and "boom", separated by tabs. A null originator or message prints
    // as an empty field.
    sb.append("**** ").append(getIdentifier()).append('\t')
      .append(new java.util.Date(mTimeStamp)).append('\t')
      .append(mTimeStamp).append('\t')
      .append(mOriginator == null ? "" : mOriginator).append('\t')
      .append(mMessage == null ? "" : mMessage);
    return sb.toString();
  }
}
