/*
 * Holds level flags and a listener list for one logging identifier. Each log call wraps the
 * message, the identifier and the exception in a LogEvent of its level and passes it to
 * sendLogEvent. sendLogEvent picks this object's own listeners first, then the global Nucleus's
 * listeners, then the process-wide default list. The plain log calls never test the flags; the
 * vlog calls test them and then build the text with formatMessage, which extends MessageFormat
 * with bean-property placeholders. The static deliver and formatMessage are shared with other
 * classes.
 */
package atg.nucleus.logging;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logging for objects that are not components: keeps the level flags and
 * sends each message as a LogEvent to its listeners. With no listener
 * added, events go to the log listeners of the global Nucleus, or to the
 * default listeners (the console).
 */
public class ApplicationLoggingImpl implements ApplicationLoggingSender
{
  //-------------------------------------
  /** Listeners used by every sender that has none of its own */
  static final List<LogListener> sDefaultListeners = new CopyOnWriteArrayList<LogListener>();
  static {
    // Every sender that ends up with no listeners prints through this PrintStreamLogger. The list
    // is copy-on-write, so it can be iterated while another thread adds or removes listeners.
    sDefaultListeners.add(new PrintStreamLogger());
  }

  public static List<LogListener> getDefaultLogListeners() { return sDefaultListeners; }

  //-------------------------------------
  String mLoggingIdentifier;
  /**
   * Error, warning and info start on, while debug and trace start off.
   */
  boolean mLoggingError = true;
  boolean mLoggingWarning = true;
  boolean mLoggingInfo = true;
  boolean mLoggingDebug = false;
  boolean mLoggingTrace = false;
  List<LogListener> mLogListeners = new CopyOnWriteArrayList<LogListener>();

  //-------------------------------------
  public ApplicationLoggingImpl() { }

  public ApplicationLoggingImpl(String pLoggingIdentifier)
  {
    mLoggingIdentifier = pLoggingIdentifier;
  }

  public String getLoggingIdentifier() { return mLoggingIdentifier; }
  public void setLoggingIdentifier(String pLoggingIdentifier) { mLoggingIdentifier = pLoggingIdentifier; }

  //-------------------------------------
  public boolean isLoggingError() { return mLoggingError; }
  public void setLoggingError(boolean pLogging) { mLoggingError = pLogging; }
  public boolean isLoggingWarning() { return mLoggingWarning; }
  public void setLoggingWarning(boolean pLogging) { mLoggingWarning = pLogging; }
  public boolean isLoggingInfo() { return mLoggingInfo; }
  public void setLoggingInfo(boolean pLogging) { mLoggingInfo = pLogging; }
  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingDebug(boolean pLogging) { mLoggingDebug = pLogging; }
  public boolean isLoggingTrace() { return mLoggingTrace; }
  public void setLoggingTrace(boolean pLogging) { mLoggingTrace = pLogging; }

  //-------------------------------------
  public void logError(String pMessage) { logError(pMessage, null); }
  public void logError(Throwable pThrowable) { logError(null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable)
  {
    // Sent whatever isLoggingError says; only the vlog methods test the flag. The message and the
    // throwable may each be null.
    sendLogEvent(new ErrorLogEvent(pMessage, mLoggingIdentifier, pThrowable));
  }
  public void logWarning(String pMessage) { logWarning(pMessage, null); }
  public void logWarning(Throwable pThrowable) { logWarning(null, pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new WarningLogEvent(pMessage, mLoggingIdentifier, pThrowable));
  }
  public void logInfo(String pMessage) { logInfo(pMessage, null); }
  public void logInfo(Throwable pThrowable) { logInfo(null, pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new InfoLogEvent(pMessage, mLoggingIdentifier, pThrowable));
  }
  public void logDebug(String pMessage) { logDebug(pMessage, null); }
  public void logDebug(Throwable pThrowable) { logDebug(null, pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new DebugLogEvent(pMessage, mLoggingIdentifier, pThrowable));
  }
  public void logTrace(String pMessage) { logTrace(pMessage, null); }
  public void logTrace(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new TraceLogEvent(pMessage, mLoggingIdentifier, pThrowable));
  }

  //-------------------------------------
  public void vlogError(String pFormat, Object... pArgs) { vlogError(null, pFormat, pArgs); }
  public void vlogError(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    // The flag is tested before formatMessage, so a disabled level costs no formatting and no bean
    // property lookups.
    if (isLoggingError()) logError(formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogWarning(String pFormat, Object... pArgs) { vlogWarning(null, pFormat, pArgs); }
  public void vlogWarning(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingWarning()) logWarning(formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogInfo(String pFormat, Object... pArgs) { vlogInfo(null, pFormat, pArgs); }
  public void vlogInfo(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingInfo()) logInfo(formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogDebug(String pFormat, Object... pArgs) { vlogDebug(null, pFormat, pArgs); }
  public void vlogDebug(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingDebug()) logDebug(formatMessage(pFormat, pArgs), pThrowable);
  }

  //-------------------------------------
  public void addLogListener(LogListener pListener)
  {
    // A null listener is ignored, and so is one already present by equals, so a listener added
    // twice still receives each event once.
    if (pListener != null && !mLogListeners.contains(pListener))
      mLogListeners.add(pListener);
  }
  public void removeLogListener(LogListener pListener) { mLogListeners.remove(pListener); }
  public int getLogListenerCount() { return mLogListeners.size(); }
  /**
   * Returns a new array, so changing it leaves the listener list as it was.
   */
  public LogListener[] getLogListeners() { return mLogListeners.toArray(new LogListener[0]); }

  /**
   * Sends the event to this object's listeners; without any, to the
   * listeners of the global Nucleus, or else to the default listeners.
   */
  public void sendLogEvent(LogEvent pEvent)
  {
    atg.nucleus.Nucleus nucleus = atg.nucleus.Nucleus.getGlobalNucleus();
    // The global Nucleus is looked up on every event, so one that appears later takes over. Trace:
    // with own listeners, the event goes to them. With none and a global Nucleus that has
    // listeners, it goes to that Nucleus. Otherwise deliver is given the empty list and uses the
    // defaults.
    if (mLogListeners.isEmpty() && nucleus != null && nucleus.getLogListenerCount() > 0)
      nucleus.sendLogEvent(pEvent);
    else
      deliver(pEvent, mLogListeners);
  }

  //-------------------------------------
  /**
   * Sends the event to the listeners, or to the default listeners when
   * there are none.
   */
  public static void deliver(LogEvent pEvent, List<LogListener> pListeners)
  {
    // With a null or empty list, the event goes to the default listeners instead of being dropped.
    List<LogListener> listeners = (pListeners == null || pListeners.isEmpty()) ? sDefaultListeners : pListeners;
    for (LogListener l : listeners) {
      try {
        l.logEvent(pEvent);
      }
      catch (RuntimeException e) {
        // A listener that throws a RuntimeException is reported on standard error, and the
        // remaining listeners still receive the event.
        System.err.println("Log listener " + l + " failed: " + e);
      }
    }
  }

  /**
   * Matches an argument index followed by one or more dotted property names, such as {0.name} or
   * {1.address.city}. A plain {0} does not match and is left for MessageFormat.
   */
  static final Pattern PROPERTY_ARG = Pattern.compile("\\{(\\d+)((?:\\.\\w+)+)\\}");

  /**
   * Formats a vlog message: a MessageFormat pattern whose "{N.a.b}"
   * placeholders insert the bean property a.b of argument N.
   */
  public static String formatMessage(String pFormat, Object... pArgs)
  {
    if (pFormat == null) return null;
    // Without arguments, the format still goes through MessageFormat so its quoting rules apply
    // the same way, for example two single quotes becoming one. A format that MessageFormat
    // rejects is returned unchanged.
    if (pArgs == null || pArgs.length == 0) {
      try {
        return MessageFormat.format(pFormat, new Object[0]);
      }
      catch (IllegalArgumentException e) {
        return pFormat;
      }
    }
    // Trace for "Item {0.id} in {1}" with arguments (item, "cart"), where item.getId() gives 42:
    // the match appends 42 as argument 2 and rewrites the text to "Item {2} in {1}", and
    // MessageFormat then gives "Item 42 in cart". Text outside the matches is copied unchanged.
    List<Object> args = new ArrayList<Object>(java.util.Arrays.asList(pArgs));
    Matcher m = PROPERTY_ARG.matcher(pFormat);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      int idx = Integer.parseInt(m.group(1));
      // An index past the end gives null rather than an exception, each property step on null
      // stays null, and the placeholder prints "null".
      Object value = idx < pArgs.length ? pArgs[idx] : null;
      for (String prop : m.group(2).substring(1).split("\\."))
        value = getProperty(value, prop);
      args.add(value);
      // The rewritten placeholder points at the argument just appended, whose index is its
      // position in args.
      m.appendReplacement(sb, Matcher.quoteReplacement("{" + (args.size() - 1) + "}"));
    }
    m.appendTail(sb);
    Object[] argArray = args.toArray();
    // After this step, every argument is a String or null. A placeholder with a number or date
    // format, such as {0,number}, then receives a String, which MessageFormat rejects, and the
    // fallback below is used.
    for (int i = 0; i < argArray.length; i++) {
      // numbers and dates print as they are, not in a locale pattern
      if (argArray[i] != null && !(argArray[i] instanceof String))
        argArray[i] = String.valueOf(argArray[i]);
    }
    try {
      return MessageFormat.format(sb.toString(), argArray);
    }
    catch (IllegalArgumentException e) {
      // Example: the format "Bad {x" with argument 1 gives "Bad {x [1]".
      return pFormat + " " + java.util.Arrays.asList(pArgs);
    }
  }

  static Object getProperty(Object pBean, String pName)
  {
    if (pBean == null) return null;
    // A Map is read by key, so {0.size} on a Map looks up the key "size" instead of calling
    // size().
    if (pBean instanceof Map) return ((Map<?, ?>) pBean).get(pName);
    try {
      // The first descriptor with the name and a getter is read. setAccessible allows getters of
      // non-public classes to be called. An unknown property, a failed introspection or a throwing
      // getter all give null.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors()) {
        if (pd.getName().equals(pName) && pd.getReadMethod() != null) {
          Method rm = pd.getReadMethod();
          rm.setAccessible(true);
          return rm.invoke(pBean);
        }
      }
    }
    catch (Exception e) {
      return null;
    }
    return null;
  }
}
