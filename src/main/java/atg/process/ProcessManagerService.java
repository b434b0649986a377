/*
 * Keeps the loaded definitions in an insertion-ordered map keyed by name, with a separate set of
 * disabled names, and guards both with the object lock. Startup loads each configured file,
 * logging any failure, then starts a daemon timer that checks timed segments. Messages arrive
 * through receiveMessage and due times through runDueTimers. Both paths take the enabled
 * definitions, build an execution context for each matching segment and pass it to runSegment.
 * runSegment tests the filters, runs the actions while notifying monitors, and saves the subject
 * if any action ran; loading and removing a definition notify update listeners outside the lock.
 */
package atg.process;

import atg.core.util.ResourceUtils;
import atg.dms.patchbay.MessageSink;
import atg.dms.registry.MessageRegistry;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.process.action.Action;
import atg.process.action.ActionException;
import atg.process.configuration.EventRegistry;
import atg.process.definition.PDLParser;
import atg.process.definition.ProcessDefinition;
import atg.process.definition.ProcessSegment;
import atg.process.filter.Filter;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToolsFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The process manager: loads process definitions (named by <code>processDefinitionFiles</code>:
 * files of the configuration path, other files, or class path resources) and, for each message it receives, runs the segments
 * that the message's type starts: it finds the message's subject, checks the segment's
 * conditions and fires its actions in order for that subject.
 */
public class ProcessManagerService
  extends GenericService
  implements ProcessManager, MessageSink
{
  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /**
   * Loaded once when the class is initialised, in the locale LangLicense gives; a missing bundle
   * makes class initialisation fail.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                        LangLicense.getLicensedDefault());

  /** Update type of a {@link ProcessUpdateEvent} for a definition added or replaced */
  public static final int PROCESS_UPDATE_LOADED = 1;

  /** Update type of a {@link ProcessUpdateEvent} for a definition removed */
  public static final int PROCESS_UPDATE_REMOVED = 2;

  String[] mProcessDefinitionFiles;
  /**
   * A linked map returns names and definitions in load order; reloading an existing name keeps its
   * original position.
   */
  Map mProcessDefinitions = new LinkedHashMap();
  /**
   * A name can be listed here with no definition loaded, which is why isProcessEnabled also checks
   * the definition map.
   */
  Set mDisabledProcessNames = new HashSet();
  MessageRegistry mMessageRegistry;
  EventRegistry mEventRegistry;
  Properties mActionClasses = new Properties();
  Properties mFilterClasses = new Properties();
  SubjectFinderImpl mSubjectFinder;
  XMLToolsFactory mXMLToolsFactory = DefaultXMLToolsFactory.getInstance();
  boolean mValidateDefinitions = false;
  /**
   * Both lists are copied to arrays under the lock before use, so listeners and monitors can be
   * added or removed while an event is being delivered.
   */
  List mProcessUpdateListeners = new ArrayList();
  List mProcessMonitors = new ArrayList();

  //-------------------------------------
  // Properties
  //-------------------------------------
  public String[] getProcessDefinitionFiles() { return mProcessDefinitionFiles; }
  /**
   * Read only by doStartService, so files set later are loaded only at the next start.
   */
  public void setProcessDefinitionFiles(String[] pFiles) { mProcessDefinitionFiles = pFiles; }

  public MessageRegistry getMessageRegistry() { return mMessageRegistry; }
  public void setMessageRegistry(MessageRegistry pMessageRegistry) { mMessageRegistry = pMessageRegistry; }

  public EventRegistry getEventRegistry() { return mEventRegistry; }
  public void setEventRegistry(EventRegistry pEventRegistry) { mEventRegistry = pEventRegistry; }

  /** Action names mapped to action class names */
  public Properties getActionClasses() { return mActionClasses; }
  /**
   * Setting null makes getActionClassName return null for every name instead of throwing.
   */
  public void setActionClasses(Properties pActionClasses) { mActionClasses = pActionClasses; }

  /** Filter operators mapped to filter class names */
  public Properties getFilterClasses() { return mFilterClasses; }
  public void setFilterClasses(Properties pFilterClasses) { mFilterClasses = pFilterClasses; }

  public SubjectFinderImpl getSubjectFinder() { return mSubjectFinder; }
  public void setSubjectFinder(SubjectFinderImpl pSubjectFinder) { mSubjectFinder = pSubjectFinder; }

  public XMLToolsFactory getXMLToolsFactory() { return mXMLToolsFactory; }
  public void setXMLToolsFactory(XMLToolsFactory pXMLToolsFactory) { mXMLToolsFactory = pXMLToolsFactory; }

  public boolean isValidateDefinitions() { return mValidateDefinitions; }
  /**
   * Passed to each parse, so a change affects only later loads.
   */
  public void setValidateDefinitions(boolean pValidate) { mValidateDefinitions = pValidate; }

  public String getActionClassName(String pActionName) {
    // A null map and an unknown name both give null.
    return (mActionClasses == null) ? null : mActionClasses.getProperty(pActionName);
  }

  public String getFilterClassName(String pOperator) {
    return (mFilterClasses == null) ? null : mFilterClasses.getProperty(pOperator);
  }

  /** Action names and filter operators mapped to the component paths of their configurations */
  Properties mConfigurations = new Properties();
  public Properties getConfigurations() { return mConfigurations; }
  public void setConfigurations(Properties pConfigurations) { mConfigurations = pConfigurations; }

  /**
   * The configuration that an action or filter of the given name is configured with: the
   * component named for it in configurations, or null.
   */
  public Object getConfiguration(String pName) {
    // Example: an entry mapping name N to the path /a/B resolves /a/B in this service's Nucleus;
    // with no entry or no Nucleus the result is null.
    String path = (mConfigurations == null) ? null : mConfigurations.getProperty(pName);
    if (path == null || getNucleus() == null)
      return null;
    return getNucleus().resolveName(path);
  }

  //-------------------------------------
  // Listeners and monitors
  //-------------------------------------
  public synchronized void addProcessUpdateListener(ProcessUpdateListener pListener) {
    // Duplicates are kept, so a listener added twice hears each update twice; remove takes out one
    // occurrence at a time.
    mProcessUpdateListeners.add(pListener);
  }

  public synchronized void removeProcessUpdateListener(ProcessUpdateListener pListener) {
    mProcessUpdateListeners.remove(pListener);
  }

  public synchronized void addProcessMonitor(ProcessMonitor pMonitor) {
    mProcessMonitors.add(pMonitor);
  }

  public synchronized void removeProcessMonitor(ProcessMonitor pMonitor) {
    mProcessMonitors.remove(pMonitor);
  }

  synchronized ProcessMonitor[] getProcessMonitors() {
    // A copy is returned, so callers can iterate without holding the lock.
    return (ProcessMonitor[]) mProcessMonitors.toArray(new ProcessMonitor[mProcessMonitors.size()]);
  }

  void fireProcessUpdate(String pProcessName, int pUpdateType) {
    ProcessUpdateListener[] listeners;
    // Only the copy is made under the lock; listeners run outside it, so they do not block other
    // threads that use the definition map.
    synchronized (this) {
      listeners = (ProcessUpdateListener[]) mProcessUpdateListeners.toArray
        (new ProcessUpdateListener[mProcessUpdateListeners.size()]);
    }
    ProcessUpdateEvent event = new ProcessUpdateEvent(this, pProcessName, pUpdateType);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].processUpdate(event);
  }

  //-------------------------------------
  // Definitions
  //-------------------------------------
  /**
   * Create the parser for this manager's definitions.
   */
  protected PDLParser createParser() {
    // A new parser is made for each load, bound to this manager and the current XML tools factory.
    PDLParser parser = new PDLParser();
    parser.setProcessManager(this);
    parser.setXMLToolsFactory(getXMLToolsFactory());
    return parser;
  }

  /**
   * Parse the definition in the given stream and make it active under the given name,
   * replacing any definition of that name.
   */
  public ProcessDefinition loadProcessDefinition(String pProcessName, InputStream pIn)
    throws ProcessException
  {
    // Parsing happens before the lock is taken; if parse throws, the put is never reached and any
    // older definition of the name stays active.
    ProcessDefinition definition = createParser().parse(pIn, pProcessName, isValidateDefinitions());
    synchronized (this) {
      mProcessDefinitions.put(pProcessName, definition);
    }
    if (isLoggingDebug())
      logDebug("Loaded " + definition);
    // Listeners hear about the load only after the map already holds the new definition.
    fireProcessUpdate(pProcessName, PROCESS_UPDATE_LOADED);
    return definition;
  }

  /**
   * Remove the definition of the given name.
   */
  public boolean removeProcessDefinition(String pProcessName) {
    Object removed;
    synchronized (this) {
      removed = mProcessDefinitions.remove(pProcessName);
    }
    // Listeners are told only when a definition of that name was actually present.
    if (removed != null)
      fireProcessUpdate(pProcessName, PROCESS_UPDATE_REMOVED);
    return removed != null;
  }

  public synchronized ProcessDefinition getProcessDefinition(String pProcessName) {
    return (ProcessDefinition) mProcessDefinitions.get(pProcessName);
  }

  /**
   * The names of the loaded processes in the given state.
   */
  public synchronized String[] getAllProcessNames(int pState) {
    List names = new ArrayList();
    for (Iterator i = mProcessDefinitions.keySet().iterator(); i.hasNext(); ) {
      String name = (String) i.next();
      // Example: with A and B loaded and B disabled, state 2 gives [A], state 1 gives [B] and
      // state 0 gives [A, B] in load order; any other state value gives an empty array.
      boolean disabled = mDisabledProcessNames.contains(name);
      if (pState == PROCESS_STATE_ANY ||
          (pState == PROCESS_STATE_DISABLED && disabled) ||
          (pState == PROCESS_STATE_ENABLED && !disabled))
        names.add(name);
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * Stop (or start again) running the process of the given name; its definition stays loaded.
   */
  public synchronized void setProcessEnabled(String pProcessName, boolean pEnabled) {
    // Disabling a name that has no definition still records it, so a definition loaded later under
    // that name starts out disabled.
    if (pEnabled)
      mDisabledProcessNames.remove(pProcessName);
    else
      mDisabledProcessNames.add(pProcessName);
  }

  public synchronized boolean isProcessEnabled(String pProcessName) {
    // Enabled means loaded and not disabled, so an unknown name is never reported as enabled.
    return mProcessDefinitions.containsKey(pProcessName)
      && !mDisabledProcessNames.contains(pProcessName);
  }

  /** The definitions of the processes that run */
  synchronized ProcessDefinition[] getEnabledProcessDefinitions() {
    List enabled = new ArrayList();
    for (Iterator i = mProcessDefinitions.values().iterator(); i.hasNext(); ) {
      ProcessDefinition definition = (ProcessDefinition) i.next();
      // The definition's own getName() is checked here, while setProcessEnabled and
      // getAllProcessNames work with the map key.
      if (!mDisabledProcessNames.contains(definition.getName()))
        enabled.add(definition);
    }
    // A snapshot array is returned, so callers iterate without the lock while definitions change.
    return (ProcessDefinition[]) enabled.toArray(new ProcessDefinition[enabled.size()]);
  }

  public synchronized ProcessDefinition[] getProcessDefinitions() {
    return (ProcessDefinition[]) mProcessDefinitions.values().toArray
      (new ProcessDefinition[mProcessDefinitions.size()]);
  }

  /**
   * Load the definition file or class path resource of the given path; its name is the file
   * name without extension.
   */
  public ProcessDefinition loadProcessDefinitionFile(String pPath)
    throws ProcessException
  {
    // Example: "/dir/Name.xml" gives "Name", "a.b.c" gives "a.b", and ".hidden" keeps its leading
    // dot because only a dot past index 0 is stripped.
    String name = pPath.substring(pPath.lastIndexOf('/') + 1);
    if (name.indexOf('.') > 0)
      name = name.substring(0, name.lastIndexOf('.'));
    InputStream in = null;
    try {
      File file = findConfigFile(pPath);
      // A file found on disk wins over a class path resource with the same path.
      if (file.isFile())
        in = new FileInputStream(file);
      else
        in = getClass().getClassLoader().getResourceAsStream
          (pPath.startsWith("/") ? pPath.substring(1) : pPath);
      // A missing resource gives null, which becomes a ProcessException carrying the same message
      // as an I/O failure.
      if (in == null)
        throw new ProcessException(ResourceUtils.getMsgResource
                                   ("processManagerCantLoadDefinition", MY_RESOURCE_NAME,
                                    sResourceBundle, pPath));
      // The stream stays open while parsing runs, and the finally block closes it afterwards,
      // whether parsing succeeded or threw.
      return loadProcessDefinition(name, in);
    }
    catch (IOException e) {
      throw new ProcessException(ResourceUtils.getMsgResource
                                 ("processManagerCantLoadDefinition", MY_RESOURCE_NAME,
                                  sResourceBundle, pPath), e);
    }
    finally {
      if (in != null)
        try { in.close(); } catch (IOException e) {}
    }
  }

  /**
   * An absolute path is looked up in the roots of the Nucleus configuration path, later roots
   * first; otherwise, or when no root has it, the path names a file.
   */
  File findConfigFile(String pPath) {
    if (pPath.startsWith("/") && getNucleus() != null) {
      String[] roots = getNucleus().getConfigPathNames();
      // Example: with roots [base, local] and the path /p/D.xml, local/p/D.xml is tried before
      // base/p/D.xml.
      for (int i = roots.length - 1; i >= 0; i--) {
        File file = new File(roots[i], pPath.substring(1));
        if (file.isFile())
          return file;
      }
    }
    // A relative path, or an absolute one that no root holds, comes back as a File that may not
    // exist; the caller checks isFile.
    return new File(pPath);
  }

  public void doStartService() throws ServiceException {
    for (int i = 0; mProcessDefinitionFiles != null && i < mProcessDefinitionFiles.length; i++) {
      try {
        // A bad file is logged and the remaining files still load, so startup never fails because
        // of one definition.
        loadProcessDefinitionFile(mProcessDefinitionFiles[i]);
      }
      catch (ProcessException e) {
        if (isLoggingError())
          logError(e.getMessage(), e);
      }
    }
    // An interval of 0 or less starts no timer, so timed segments run only when runDueTimers is
    // called directly.
    if (mTimerCheckInterval > 0) {
      // The timer thread is a daemon, so it does not keep the JVM running.
      mTimer = new java.util.Timer(getAbsoluteName() + " timers", true);
      mTimer.schedule(new java.util.TimerTask() {
          public void run() {
            // Runtime exceptions are caught inside the task because an uncaught one would cancel
            // the java.util.Timer and stop every later check.
            try {
              runDueTimers(System.currentTimeMillis());
            }
            catch (RuntimeException e) {
              if (isLoggingError())
                logError("Timer segments failed", e);
            }
          }
        }, mTimerCheckInterval, mTimerCheckInterval);
    }
  }

  public void doStopService() throws ServiceException {
    // cancel prevents further runs but does not interrupt a check that is already running.
    if (mTimer != null)
      mTimer.cancel();
    mTimer = null;
  }

  //-------------------------------------
  // Timers
  //-------------------------------------
  long mTimerCheckInterval = 60000;
  java.util.Timer mTimer;
  /** When each timed segment last fired, by definition name and segment */
  Map mTimerLastRun = new java.util.HashMap();

  /** How often (milliseconds) the timed segments are checked; 0 checks them only when runDueTimers is called */
  public long getTimerCheckInterval() { return mTimerCheckInterval; }
  /**
   * Read only when the service starts, so a new interval takes effect at the next start.
   */
  public void setTimerCheckInterval(long pInterval) { mTimerCheckInterval = pInterval; }

  /**
   * Run, with no subject, the segments started by a time that is due at pNow and has not fired
   * for that moment yet: a time fires once at its start (date and time of day, 00:00 without
   * one); a recurring time fires each day at its time of day from its start on; a range stops
   * at its end (its second date and time of day, the end of the day without one).
   *
   * @return the number of actions run
   */
  public int runDueTimers(long pNow) {
    int actionsRun = 0;
    // Definitions are taken once per check, so a definition enabled during a check waits for the
    // next one.
    ProcessDefinition[] definitions = getEnabledProcessDefinitions();
    for (int i = 0; i < definitions.length; i++) {
      for (Iterator s = definitions[i].getSegments().iterator(); s.hasNext(); ) {
        ProcessSegment segment = (ProcessSegment) s.next();
        for (Iterator t = segment.getTimes().iterator(); t.hasNext(); ) {
          Map time = (Map) t.next();
          long due;
          try {
            // A time with no date or an unparsable value is logged and skipped on every check; it
            // is never removed.
            due = getLastDueTime(time, pNow);
          }
          catch (java.text.ParseException e) {
            if (isLoggingError())
              logError("Bad time " + time + " in " + segment + " of " + definitions[i].getName(), e);
            continue;
          }
          String key = definitions[i].getName() + "/" + segment.getName() + "/" + time;
          synchronized (mTimerLastRun) {
            Long last = (Long) mTimerLastRun.get(key);
            // Example: a recurring 09:00 time checked at 09:00:30 and again at 09:01:30 gives the
            // same due moment both times, so the second check finds last >= due and skips it; a
            // due value of -1 means nothing is due yet.
            if (due < 0 || (last != null && last.longValue() >= due))
              continue;
            // The moment is recorded before the segment runs, so a segment that fails is not
            // retried for that occurrence.
            mTimerLastRun.put(key, Long.valueOf(due));
          }
          try {
            // Timer segments run with no subject and the message type "time", with the due moment
            // passed as a Date message.
            actionsRun += runSegment(definitions[i], segment,
                                     new ProcessExecutionContextImpl(null, "time", new java.util.Date(due)));
          }
          catch (ProcessException e) {
            if (isLoggingError())
              logError(e.getMessage(), e);
          }
        }
      }
    }
    return actionsRun;
  }

  /** The latest moment at or before pNow at which the time fires, or -1 if there is none */
  static long getLastDueTime(Map pTime, long pNow) throws java.text.ParseException {
    // A new format is made on each call because SimpleDateFormat is not thread-safe. Strict
    // parsing makes an out-of-range field fail instead of rolling over, and parsing uses the JVM's
    // default time zone.
    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
    format.setLenient(false);
    String date = (String) pTime.get("date");
    if (date == null)
      throw new java.text.ParseException("No date", 0);
    String timeOfDay = (String) pTime.get("time-of-day");
    // Without a time of day the start is midnight, 00:00, of the start date.
    long start = format.parse(date + " " + (timeOfDay == null ? "00:00" : timeOfDay)).getTime();
    String endDate = null;
    String endTime = null;
    // The end comes from any key that starts with "date-" or "time-of-day-"; the plain "date" and
    // "time-of-day" keys never match, and if several keys match, the last one iterated wins.
    for (Iterator k = pTime.keySet().iterator(); k.hasNext(); ) {
      String key = (String) k.next();
      if (key.startsWith("date-"))
        endDate = (String) pTime.get(key);
      else if (key.startsWith("time-of-day-"))
        endTime = (String) pTime.get(key);
    }
    long end = Long.MAX_VALUE;
    if (endDate != null)
      end = (endTime == null) ? format.parse(endDate + " 23:59").getTime() + 59999
        : format.parse(endDate + " " + endTime).getTime();
    if (pNow < start)
      return -1;
    if (!"true".equals(pTime.get("recurring")))
      return (pNow <= end) ? start : -1;
    java.util.Calendar occurrence = java.util.Calendar.getInstance();
    occurrence.setTimeInMillis(start);
    java.util.Calendar now = java.util.Calendar.getInstance();
    // Clamping to the end makes a finished recurring range keep returning its last occurrence
    // inside the range, which the caller skips once it has been recorded.
    now.setTimeInMillis(Math.min(pNow, end));
    // Only year, month and day are copied, so the start's hour and minute remain. Example: start
    // at 09:00 on day 1 and now at 08:30 on day 5; the occurrence becomes 09:00 on day 5, which is
    // after now, so it moves back to 09:00 on day 4.
    occurrence.set(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),
                   now.get(java.util.Calendar.DAY_OF_MONTH));
    if (occurrence.getTimeInMillis() > now.getTimeInMillis())
      occurrence.add(java.util.Calendar.DAY_OF_MONTH, -1);
    // This check returns -1 for a range whose end lies before its start.
    return (occurrence.getTimeInMillis() < start) ? -1 : occurrence.getTimeInMillis();
  }

  //-------------------------------------
  // Messages
  //-------------------------------------
  /**
   * Receive a message from a message port: the bean of an ObjectMessage is processed under the
   * message's JMS type.
   */
  public void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    // Only an ObjectMessage carries a bean; any other JMS message is skipped before monitors are
    // told.
    if (!(pMessage instanceof ObjectMessage)) {
      if (isLoggingDebug())
        logDebug("Ignoring message " + pMessage + " on port " + pPortName);
      return;
    }
    ObjectMessage message = (ObjectMessage) pMessage;
    ProcessMonitor[] monitors = getProcessMonitors();
    for (int i = 0; i < monitors.length; i++)
      monitors[i].notifyReceiveMessage(pPortName, message);
    try {
      // A JMSException from getJMSType or getObject is not caught here and goes to the caller.
      processMessage(message.getJMSType(), message.getObject());
    }
    catch (ProcessException e) {
      // Processing failures are logged and not rethrown to the message port.
      if (isLoggingError())
        logError(e.getMessage(), e);
    }
  }

  /**
   * Run every segment that an event of the given type starts. An individual event runs for the
   * subject that the subject finder finds for the message; when there is none, its segments are
   * skipped. A global event runs with no subject.
   *
   * @return the number of actions run
   */
  public int processMessage(String pMessageType, Object pMessage)
    throws ProcessException
  {
    RepositoryItem subject = null;
    // The subject is looked up lazily, at most once per message, and shared by every individual
    // segment; if no individual segment matches, the finder is never called.
    boolean subjectLooked = false;
    int actionsRun = 0;
    ProcessDefinition[] definitions = getEnabledProcessDefinitions();
    for (int i = 0; i < definitions.length; i++) {
      for (Iterator s = definitions[i].getSegments().iterator(); s.hasNext(); ) {
        ProcessSegment segment = (ProcessSegment) s.next();
        if (!segment.isTriggeredBy(pMessageType))
          continue;
        ProcessExecutionContextImpl context;
        if (segment.isGlobalEvent(pMessageType)) {
          // Global segments run even when no subject could be found.
          context = new ProcessExecutionContextImpl(null, pMessageType, pMessage);
        }
        else {
          if (!subjectLooked) {
            // With no subject finder configured, the subject stays null and every individual
            // segment is skipped.
            subject = (mSubjectFinder == null) ? null
              : mSubjectFinder.getSubject(pMessageType, pMessage);
            subjectLooked = true;
          }
          if (subject == null) {
            if (isLoggingDebug())
              logDebug("No subject for " + pMessageType + " in " + segment);
            continue;
          }
          context = new ProcessExecutionContextImpl(subject, pMessageType, pMessage);
        }
        // Each segment gets a new context, so setters called on one do not reach another; a
        // ProcessException from one segment stops the remaining segments and propagates.
        actionsRun += runSegment(definitions[i], segment, context);
      }
    }
    return actionsRun;
  }

  /**
   * Check the segment's conditions for the context and, if they all hold, run its actions.
   */
  protected int runSegment(ProcessDefinition pDefinition, ProcessSegment pSegment,
                           ProcessExecutionContextImpl pContext)
    throws ProcessException
  {
    // All filters must hold, and they are tested in order; the first one that fails stops the
    // testing and no action runs.
    for (Iterator f = pSegment.getFilters().iterator(); f.hasNext(); ) {
      Filter filter = (Filter) f.next();
      if (!filter.test(pContext)) {
        if (isLoggingDebug())
          logDebug(pSegment + ": " + filter + " does not hold for " + pContext);
        return 0;
      }
    }
    int run = 0;
    List actions = pSegment.getActions();
    ProcessMonitor[] monitors = getProcessMonitors();
    for (int i = 0; i < actions.size(); i++) {
      Action action = (Action) actions.get(i);
      // Each monitor is told before its action runs, including actions that then fail.
      for (int m = 0; m < monitors.length; m++)
        monitors[m].notifyExecuteAction(this, pContext, action);
      try {
        // An ActionException is logged with the action's name, looked up at the same index in
        // getActionNames, and the loop moves on to the next action; other exceptions are not
        // caught here.
        action.execute(pContext);
        run++;
      }
      catch (ActionException e) {
        if (isLoggingError())
          logError(ResourceUtils.getMsgResource
                   ("processManagerActionFailed", MY_RESOURCE_NAME, sResourceBundle,
                    pSegment.getActionNames().get(i), pDefinition.getName(), pContext), e);
      }
    }
    // The subject is saved only when at least one action succeeded; a context with no subject
    // passes null, which saveSubject ignores.
    if (run > 0)
      saveSubject(pContext.getSubject());
    return run;
  }

  /**
   * Store the changes that actions made to the subject.
   */
  void saveSubject(RepositoryItem pSubject)
    throws ProcessException
  {
    // A null subject fails instanceof, and so does a subject whose repository is not mutable; in
    // both cases nothing is saved.
    if (pSubject instanceof MutableRepositoryItem &&
        pSubject.getRepository() instanceof MutableRepository) {
      try {
        ((MutableRepository) pSubject.getRepository()).updateItem((MutableRepositoryItem) pSubject);
      }
      catch (RepositoryException e) {
        // The repository failure becomes a ProcessException, which processMessage passes on to its
        // caller and the timer loop logs.
        throw new ProcessException(e);
      }
    }
  }
}
