/*
 * Gives each component its identity, life cycle and logging. Nucleus fills mNucleus and
 * mServiceConfiguration, the binding callbacks fill mName and mNameContext, and getAbsoluteName
 * combines them; resolveName passes names to Nucleus relative to the component's folder.
 * startService sets the running flag before calling doStartService and clears it again if that
 * throws, and stopService calls doStopService at most once per start. The log methods build events
 * that go to this component's listeners or, when it has none, to Nucleus's listeners.
 */
package atg.nucleus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Servlet;

import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextElement;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;
import atg.nucleus.logging.ApplicationLoggingSender;
import atg.nucleus.logging.DebugLogEvent;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.LogListener;
import atg.nucleus.logging.TraceLogEvent;
import atg.nucleus.logging.WarningLogEvent;

/**
 * Base class of components: knows its name, name context, Nucleus and
 * configuration; is started by Nucleus (doStartService) and stopped
 * (doStopService); logs through LogListeners.
 */
public class GenericService
  implements ServiceListener, NameContextBindingListener, NameContextElement, ApplicationLoggingSender,
             ComponentNameResolver
{
  //-------------------------------------
  String mName;
  /**
   * Set by nameContextElementBound and cleared on unbinding; relative names are resolved from this
   * context.
   */
  NameContext mNameContext;
  Nucleus mNucleus;
  Configuration mServiceConfiguration;
  /**
   * Guards stopService, so doStopService runs only once for each successful start.
   */
  boolean mRunning;
  long mStartTime;
  Servlet mAdminServlet;

  /**
   * Error, warning and info are on by default, debug and trace are off. Only the vlog methods
   * check these flags; the plain log methods always send their event.
   */
  boolean mLoggingError = true;
  boolean mLoggingWarning = true;
  boolean mLoggingInfo = true;
  boolean mLoggingDebug = false;
  boolean mLoggingTrace = false;
  /**
   * Copy-on-write, so sendLogEvent can iterate while other threads add or remove listeners.
   */
  List<LogListener> mLogListeners = new CopyOnWriteArrayList<LogListener>();

  //-------------------------------------
  public GenericService() { }

  //-------------------------------------
  // naming

  /** The name of this component in its name context */
  public String getName() { return mName; }

  public NameContext getNameContext() { return mNameContext; }

  /** The absolute name of this component, for example "/atg/test/Service" */
  public String getAbsoluteName()
  {
    // Example: name "Service" in a context named "/atg/test" gives "/atg/test/Service"; directly
    // under Nucleus, whose name is "/", it gives "/Service" rather than "//Service".
    if (mName != null && mNameContext != null) {
      String parent = mNameContext.getAbsoluteName();
      if (parent == null || parent.equals("/")) return "/" + mName;
      return parent + "/" + mName;
    }
    // Before binding, or after unbinding, falls back to the name the configuration was read under,
    // and then to the bare name.
    if (mServiceConfiguration != null && mServiceConfiguration.getServiceName() != null)
      return mServiceConfiguration.getServiceName();
    return mName;
  }

  public Nucleus getNucleus() { return mNucleus; }

  public Configuration getServiceConfiguration() { return mServiceConfiguration; }

  public void nameContextElementBound(NameContextBindingEvent pEvent)
  {
    if (pEvent.getElement() == this) {
      mName = pEvent.getName();
      mNameContext = pEvent.getNameContext();
      // Takes Nucleus from the containing folder when initService has not set one, so a component
      // bound by hand can still resolve names.
      if (mNucleus == null && mNameContext instanceof GenericService)
        mNucleus = ((GenericService) mNameContext).getNucleus();
    }
  }

  public void nameContextElementUnbound(NameContextBindingEvent pEvent)
  {
    // Only an unbind from the current context clears it. A late unbind event from an old context,
    // arriving after a rebind elsewhere, does not wipe the new context.
    if (pEvent.getElement() == this && pEvent.getNameContext() == mNameContext) {
      mNameContext = null;
    }
  }

  /**
   * Resolves a name through Nucleus; a relative name is looked up from
   * this component's name context.
   */
  public Object resolveName(String pName)
  {
    return resolveName(pName, true);
  }

  public Object resolveName(ComponentName pName)
  {
    return (pName == null) ? null : resolveName(pName.getName(), true);
  }

  public Object resolveName(String pName, boolean pCreate)
  {
    // Falls back to the global Nucleus for a component that was never given one; returns null when
    // neither exists.
    Nucleus n = (mNucleus != null) ? mNucleus : Nucleus.getGlobalNucleus();
    if (n == null || pName == null) return null;
    return n.resolveName(pName, mNameContext, pCreate);
  }

  /**
   * This component as Nucleus resolves it now under its own name (so a
   * caller keeps the registered instance), or this object when it has none.
   */
  public Object reResolveThis()
  {
    // Looks the name up without creating anything, so a component that has been removed is not
    // recreated here.
    String name = getAbsoluteName();
    Object o = (name != null) ? resolveName(name, false) : null;
    return (o != null) ? o : this;
  }

  //-------------------------------------
  // life cycle

  public void startService(ServiceEvent pEvent) throws ServiceException
  {
    if (pEvent != null) {
      // Values carried by the event replace earlier ones only when present; a null Nucleus or
      // configuration keeps what initService set.
      if (pEvent.getNucleus() != null) mNucleus = pEvent.getNucleus();
      if (pEvent.getServiceConfiguration() != null) mServiceConfiguration = pEvent.getServiceConfiguration();
    }
    mStartTime = System.currentTimeMillis();
    // Set before doStartService so that code it calls sees the component as running. Cleared again
    // if start-up fails, so a later stopService does not call doStopService.
    mRunning = true;
    try {
      doStartService();
    }
    catch (ServiceException e) {
      mRunning = false;
      throw e;
    }
    catch (RuntimeException e) {
      mRunning = false;
      throw e;
    }
  }

  public void stopService() throws ServiceException
  {
    if (!mRunning) return;
    mRunning = false;
    doStopService();
  }

  /** Called when the component starts, after its properties are set */
  public void doStartService() throws ServiceException { }

  /** Called when the component stops */
  public void doStopService() throws ServiceException { }

  public boolean isRunning() { return mRunning; }

  /** The time this component was started, in milliseconds */
  public long getStartTimeMillis() { return mStartTime; }

  //-------------------------------------
  // administration

  /** The servlet that shows this component in the administration pages */
  public Servlet getAdminServlet()
  {
    // Created on the first request and then reused.
    if (mAdminServlet == null) mAdminServlet = createAdminServlet();
    return mAdminServlet;
  }

  protected Servlet createAdminServlet()
  {
    return new ServiceAdminServlet(this, getNucleus());
  }

  //-------------------------------------
  // logging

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

  /** The originator that log events of this component carry */
  protected String getLoggingIdentifier()
  {
    String name = getAbsoluteName();
    // Falls back to the class name, so events from an unnamed component still carry an originator.
    return (name != null) ? name : getClass().getName();
  }

  public void logError(String pMessage) { logError(pMessage, null); }
  public void logError(Throwable pThrowable) { logError(null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new ErrorLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logWarning(String pMessage) { logWarning(pMessage, null); }
  public void logWarning(Throwable pThrowable) { logWarning(null, pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new WarningLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logInfo(String pMessage) { logInfo(pMessage, null); }
  public void logInfo(Throwable pThrowable) { logInfo(null, pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new InfoLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logDebug(String pMessage) { logDebug(pMessage, null); }
  public void logDebug(Throwable pThrowable) { logDebug(null, pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new DebugLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logTrace(String pMessage) { logTrace(pMessage, null); }
  public void logTrace(Throwable pThrowable) { logTrace(null, pThrowable); }
  public void logTrace(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new TraceLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }

  public void vlogError(String pFormat, Object... pArgs) { vlogError(null, pFormat, pArgs); }
  public void vlogError(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    // Formats the message only when this level is enabled, so disabled messages cost no
    // formatting.
    if (isLoggingError()) logError(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogWarning(String pFormat, Object... pArgs) { vlogWarning(null, pFormat, pArgs); }
  public void vlogWarning(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingWarning()) logWarning(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogInfo(String pFormat, Object... pArgs) { vlogInfo(null, pFormat, pArgs); }
  public void vlogInfo(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingInfo()) logInfo(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogDebug(String pFormat, Object... pArgs) { vlogDebug(null, pFormat, pArgs); }
  public void vlogDebug(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingDebug()) logDebug(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogTrace(String pFormat, Object... pArgs)
  {
    if (isLoggingTrace()) logTrace(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), null);
  }

  public void addLogListener(LogListener pListener)
  {
    // Refuses null, this component and duplicates, so each listener receives an event at most
    // once.
    if (pListener != null && pListener != this && !mLogListeners.contains(pListener))
      mLogListeners.add(pListener);
  }
  public void removeLogListener(LogListener pListener) { mLogListeners.remove(pListener); }
  public int getLogListenerCount() { return mLogListeners.size(); }
  public LogListener[] getLogListeners() { return mLogListeners.toArray(new LogListener[0]); }
  /** Replaces the listeners, as the logListeners property of a properties file does */
  public void setLogListeners(LogListener[] pListeners)
  {
    // Clears first, so a null or empty array leaves no listeners, and sendLogEvent then passes
    // events on to Nucleus.
    mLogListeners.clear();
    if (pListeners != null)
      for (LogListener l : pListeners) addLogListener(l);
  }

  /**
   * Sends the event to this component's listeners; a component without
   * listeners logs to the listeners Nucleus was started with.
   */
  public void sendLogEvent(LogEvent pEvent)
  {
    // Passes the event to Nucleus only when this component has no listeners and Nucleus has some.
    // The mNucleus != this test stops Nucleus, whose mNucleus is itself, from sending to itself
    // without end. In every other case the event goes to this component's own listeners, which may
    // be none.
    if (mLogListeners.isEmpty() && mNucleus != null && mNucleus != this && mNucleus.getLogListenerCount() > 0)
      mNucleus.sendLogEvent(pEvent);
    else
      ApplicationLoggingImpl.deliver(pEvent, mLogListeners);
  }
}
