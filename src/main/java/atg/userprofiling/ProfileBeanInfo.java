/*
 * Describes the Profile class to JavaBeans introspection. It builds a bean descriptor, a "log"
 * event set, and method and property descriptors, each with expert and hidden flags and with short
 * descriptions taken from a resource bundle. Each public getter checks a static cache and, when
 * that cache is null, runs the matching generate method, which first loads the shared bundle and
 * singleton through getProfileBeanInfo. Generate methods fill a ConcurrentHashMap and give each
 * entry its own try/catch, so a failure is printed to standard error and only that entry is
 * skipped. The table then goes to an inherited merge helper whose result is cached, and because
 * the caches are static, every instance shares them.
 */
package atg.userprofiling;

import atg.beaninfo.GeneratedBeanInfo;
import atg.nucleus.logging.LogListener;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no per-instance state, because every cache below is static. Descriptors built through one
 * instance are the ones every other instance returns, and the generate methods register them
 * against the singleton from getProfileBeanInfo rather than against this.
 */
public class ProfileBeanInfo extends GeneratedBeanInfo
{
  /**
   * Singleton created on first use by getProfileBeanInfo. It is passed to the inherited merge
   * helpers and to setBeanDescriptor in place of whichever instance triggered generation.
   */
  static ProfileBeanInfo mBeanInfo;
  /**
   * Cached bean descriptor, where null means not yet built. Assigning null through
   * setBeanDescriptor makes the next getBeanDescriptor call rebuild it from the bundle.
   */
  static BeanDescriptor beanDescriptor;
  /**
   * Cached result of generateEventSetDescriptorData; it stays null until the first
   * getEventSetDescriptors call.
   */
  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Cached result of the method merge; generation runs again on any get that finds it null.
   */
  static MethodDescriptor[] methodDescriptors;
  /**
   * Cached result of the property merge, built lazily in the same way as the other arrays.
   */
  static PropertyDescriptor[] propertyDescriptors;
  /**
   * Loaded once by _initResourceBundle and then read directly by every generate method, so it must
   * be non-null before any getString call. getProfileBeanInfo guarantees this by loading it before
   * returning.
   */
  static ResourceBundle mResourceBundle;

  /**
   * Uses the one-argument getBundle, which resolves against the default locale at the time of the
   * first call. The result stays cached, so a later change of default locale does not change the
   * descriptions. The method is synchronized so concurrent first callers load it once. A missing
   * bundle raises MissingResourceException to the caller and leaves the field null, so the next
   * call tries again.
   */
  private static synchronized ResourceBundle _initResourceBundle()
  {
    if (mResourceBundle == null) {
      mResourceBundle = ResourceBundle.getBundle("atg.userprofiling.UserprofilingBeanInfoResources");
    }
    return mResourceBundle;
  }

  /**
   * Loads the bundle before returning the singleton. Every generate method calls this outside its
   * try blocks, so a missing bundle propagates out of the public getter instead of being caught
   * entry by entry. The instance is created on the first call and reused afterward.
   */
  private ProfileBeanInfo getProfileBeanInfo()
  {
    _initResourceBundle();
    if (mBeanInfo == null) {
      mBeanInfo = new ProfileBeanInfo();
    }
    return mBeanInfo;
  }

  /**
   * Builds the bean-level descriptor. Unlike the other generators it has no try/catch, so a
   * MissingResourceException from either getString call reaches the caller of getBeanDescriptor.
   * The static field is assigned before those lookups run, so after such a failure it is already
   * non-null.
   */
  private void generateBeanDescriptorData()
  {
    ProfileBeanInfo bi = getProfileBeanInfo();

    beanDescriptor = new BeanDescriptor(atg.userprofiling.Profile.class);

    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);
    beanDescriptor.setShortDescription(mResourceBundle.getString("Profile.shortDescription"));
    // The customizer is recorded only as a class-name string under a named attribute; no class is
    // loaded here.
    beanDescriptor.setValue("componentCustomizer", "atg.ui.bizui.customizer.ProfileCustomizer");


    // Category attributes are stored as plain strings under named keys on the descriptor.
    beanDescriptor.setValue("functionalComponentCategory", "Profiling");
    beanDescriptor.setValue("featureComponentCategory", "");

    // The icon value comes from the bundle, so a missing Profile.icon key aborts the whole bean
    // descriptor build, not just this attribute.
    beanDescriptor.setValue("icon", mResourceBundle.getString("Profile.icon"));

    // Writes the same static field again, so the stored descriptor is the one just configured,
    // whichever instance ran this method.
    bi.setBeanDescriptor(beanDescriptor);

    // Runs after setBeanDescriptor, so the helper receives bi with the new descriptor already
    // stored.
    mergeSuperclassAttributeBeanInfos(atg.userprofiling.Profile.class, bi);
  }

  /**
   * Builds the single event set for Profile's log listeners. The java.beans constructor resolves
   * addLogListener and removeLogListener on Profile. If either cannot be found, it throws
   * IntrospectionException, which is caught and printed, and the table reaches the merge empty.
   */
  private void generateEventSetDescriptorData()
  {
    ProfileBeanInfo bi = getProfileBeanInfo();
    // Raw map keyed by event set name, so the one entry here sits under "log".
    ConcurrentHashMap eventSetTable = new ConcurrentHashMap();

    try {
      // The empty listener-method-name array means the descriptor lists no LogListener methods;
      // only the add and remove method names on Profile are resolved.
      EventSetDescriptor esd = new EventSetDescriptor(atg.userprofiling.Profile.class, "log", LogListener.class, new String[] {  }, "addLogListener", "removeLogListener");
      esd.setExpert(false);
      esd.setHidden(false);
      // If the bundle lacks Profile.log.shortDescription, getString throws before the put. The
      // event set is then dropped rather than added without a description.
      esd.setShortDescription(mResourceBundle.getString("Profile.log.shortDescription"));

      eventSetTable.put(esd.getName(), esd);
    }
    catch (Throwable t) {
      System.err.println("Error adding event descriptor atg.userprofiling.Profile.log:");
      t.printStackTrace();
    }

    // The merged array replaces the static cache even when the local table is empty.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.userprofiling.Profile.class, bi, eventSetTable);
  }

  /**
   * Registers method descriptors, one per try block, so a lookup or bundle failure removes only
   * that method. Hidden entries set no short description and never touch the bundle. Every visible
   * entry reads a Profile.<method>.shortDescription key, so a missing key drops that visible
   * method after a printed stack trace; for example, a missing isLoggingInfo key prints "Error
   * adding method descriptor atg.userprofiling.Profile.isLoggingInfo:" and leaves every other
   * entry in place.
   */
  private void generateMethodDescriptorData()
  {
    ProfileBeanInfo bi = getProfileBeanInfo();
    // Keyed by methodSignature of the resolved Method rather than by name. ConcurrentHashMap.put
    // replaces any earlier value under an equal key, and a null key or value throws
    // NullPointerException, which the surrounding catch reports.
    ConcurrentHashMap methodTable = new ConcurrentHashMap();

    try {
      // methodReferenceFor receives a null parameter-type list for no-argument methods and a null
      // return type for every method descriptor. Only the property accessors further down pass
      // return type names.
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "isTransient", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.isTransient.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.isTransient:");
      t.printStackTrace();
    }
    // Hidden and not expert: the entry is present in the table but flagged as tool-only, and it
    // gets no description.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getContextMemberships", null,  null));
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getContextMemberships:");
      t.printStackTrace();
    }
    // Parameter descriptors carry only names. The parameter types come from the type-name array
    // given to methodReferenceFor, and the two arrays line up by position.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pDataSource");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setDataSource", new String[] { "atg.repository.RepositoryItem" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(true);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.setDataSource.shortDescription"));
       // The portable attribute is set to the string "false" on both data-source setters and on
       // the dataSource and dataSourceLocal properties further down.
       md.setValue("portable", "false");
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setDataSource:");
      t.printStackTrace();
    }
    try {
      // Same shape as setDataSource but for setDataSourceLocal; both take a RepositoryItem, and
      // both are expert but visible.
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pDataSource");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setDataSourceLocal", new String[] { "atg.repository.RepositoryItem" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(true);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.setDataSourceLocal.shortDescription"));
       md.setValue("portable", "false");
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setDataSourceLocal:");
      t.printStackTrace();
    }
    // getDataSource is hidden as a method but backs the visible expert dataSource property further
    // down, so it becomes visible through that property descriptor.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getDataSource", null,  null));
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getDataSource:");
      t.printStackTrace();
    }
    // setProfileTools is expert and visible; unlike the data-source setters, it has no portable
    // attribute.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pProfileTools");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setProfileTools", new String[] { "atg.userprofiling.ProfileTools" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(true);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.setProfileTools.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setProfileTools:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getProfileTools", null,  null));
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getProfileTools:");
      t.printStackTrace();
    }
    // getRepositoryId and getItemDisplayName are visible and not expert, and they also back the
    // read-only properties of the same names further down.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getRepositoryId", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.getRepositoryId.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getRepositoryId:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getItemDisplayName", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.getItemDisplayName.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getItemDisplayName:");
      t.printStackTrace();
    }
    // The generic getPropertyValue and setPropertyValue accessors are both hidden with no
    // description. setPropertyValue takes a String name and then an Object value, and its two
    // parameter descriptors follow that order.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pPropertyName");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getPropertyValue", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getPropertyValue:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pPropertyName");
      ParameterDescriptor amd1 = new ParameterDescriptor(); amd1.setName("pPropertyValue");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setPropertyValue", new String[] { "java.lang.String", "java.lang.Object" }, null), new ParameterDescriptor[] { amd0, amd1 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setPropertyValue:");
      t.printStackTrace();
    }
    // getRepository and getItemDescriptor are the only no-argument getters here marked expert, and
    // both also back read-only expert properties.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getRepository", null,  null));
      md.setExpert(true);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.getRepository.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getRepository:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getItemDescriptor", null,  null));
      md.setExpert(true);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.getItemDescriptor.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getItemDescriptor:");
      t.printStackTrace();
    }
    // toString and getAdminServlet are listed but hidden, so neither needs a bundle key.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "toString", null,  null));
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.toString:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getAdminServlet", null,  null));
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getAdminServlet:");
      t.printStackTrace();
    }
    // Of the listener pair, only addLogListener is visible with a description; removeLogListener
    // is hidden. These are the same method names the event set descriptor resolves.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pListener");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "addLogListener", new String[] { "atg.nucleus.logging.LogListener" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.addLogListener.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.addLogListener:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pListener");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "removeLogListener", new String[] { "atg.nucleus.logging.LogListener" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.removeLogListener:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "getLogListenerCount", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.getLogListenerCount.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.getLogListenerCount:");
      t.printStackTrace();
    }
    // sendLogEvent takes a LogEvent and is hidden. Every argument-taking method here is hidden
    // except the two data-source setters, setProfileTools and addLogListener.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pLogEvent");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "sendLogEvent", new String[] { "atg.nucleus.logging.LogEvent" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.sendLogEvent:");
      t.printStackTrace();
    }
    // Each logging level follows the same pattern: the is-getter is visible with a description and
    // the boolean setter is hidden. The loggingInfo, loggingWarning, loggingError and loggingDebug
    // properties further down expose both as read-write.
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingInfo", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.isLoggingInfo.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.isLoggingInfo:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pLogging");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingInfo", new String[] { "boolean" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setLoggingInfo:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingWarning", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.isLoggingWarning.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.isLoggingWarning:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pLogging");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingWarning", new String[] { "boolean" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setLoggingWarning:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingError", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.isLoggingError.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.isLoggingError:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pLogging");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingError", new String[] { "boolean" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setLoggingError:");
      t.printStackTrace();
    }
    try {
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingDebug", null,  null));
      md.setExpert(false);
      md.setHidden(false);
      md.setShortDescription(mResourceBundle.getString("Profile.isLoggingDebug.shortDescription"));
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.isLoggingDebug:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pLogging");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingDebug", new String[] { "boolean" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.setLoggingDebug:");
      t.printStackTrace();
    }
    // First of twelve log-message overloads, three per level (String, Throwable, and String plus
    // Throwable), all hidden. Their catch messages name only the method, so a printed error does
    // not say which overload failed.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logInfo", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logInfo:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logInfo", new String[] { "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logInfo:");
      t.printStackTrace();
    }
    // Two-parameter overload: the names pMessage and pThrowable match the String, Throwable order
    // of the type array.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      ParameterDescriptor amd1 = new ParameterDescriptor(); amd1.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logInfo", new String[] { "java.lang.String", "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0, amd1 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logInfo:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logWarning", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logWarning:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logWarning", new String[] { "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logWarning:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      ParameterDescriptor amd1 = new ParameterDescriptor(); amd1.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logWarning", new String[] { "java.lang.String", "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0, amd1 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logWarning:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logError", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logError:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logError", new String[] { "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logError:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      ParameterDescriptor amd1 = new ParameterDescriptor(); amd1.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logError", new String[] { "java.lang.String", "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0, amd1 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logError:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logDebug", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logDebug:");
      t.printStackTrace();
    }
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logDebug", new String[] { "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logDebug:");
      t.printStackTrace();
    }
    // The debug overloads are the last entries. The table now holds every entry whose block
    // completed, in no defined order, since ConcurrentHashMap keeps none.
    try {
      ParameterDescriptor amd0 = new ParameterDescriptor(); amd0.setName("pMessage");
      ParameterDescriptor amd1 = new ParameterDescriptor(); amd1.setName("pThrowable");
      MethodDescriptor md = new MethodDescriptor(methodReferenceFor(atg.userprofiling.Profile.class, "logDebug", new String[] { "java.lang.String", "java.lang.Throwable" }, null), new ParameterDescriptor[] { amd0, amd1 });
      md.setExpert(false);
      md.setHidden(true);
      methodTable.put(methodSignature(md.getMethod()),md);
    }
    catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.userprofiling.Profile.logDebug:");
      t.printStackTrace();
    }

    // The merged array becomes the static cache, so these reflective lookups are not repeated on
    // later getMethodDescriptors calls unless the cache is reset to null.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.userprofiling.Profile.class, bi, methodTable);
  }

  /**
   * Builds properties with the java.beans PropertyDescriptor(String, Method, Method) constructor,
   * where either accessor may be null but not both. The constructor throws IntrospectionException
   * when the methods do not fit a property of that name and type, and the per-entry catch drops
   * only that property.
   */
  private void generatePropertyDescriptorData()
  {
    ProfileBeanInfo bi = getProfileBeanInfo();
    // Keyed by property name, so each of the fifteen names below occupies one slot.
    ConcurrentHashMap propertyTable = new ConcurrentHashMap();

    try {
      // For properties, methodReferenceFor also receives a return type name: the property type for
      // the getter and "void" for the setter.
      PropertyDescriptor pd = new PropertyDescriptor("dataSource", methodReferenceFor(atg.userprofiling.Profile.class, "getDataSource", null, "atg.repository.RepositoryItem"), methodReferenceFor(atg.userprofiling.Profile.class, "setDataSource",  new String[] { "atg.repository.RepositoryItem" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      // A null editor class means no explicit editor is recorded for the property.
      pd.setPropertyEditorClass(null);
      pd.setExpert(true);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.dataSource.shortDescription"));
      // Matches the portable attribute on the setDataSource method descriptor.
      pd.setValue("portable", "false");
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.dataSource:");
      t.printStackTrace();
    }
    // profileTools is read-write and expert; the method table lists its getter as hidden and its
    // setter as visible expert.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("profileTools", methodReferenceFor(atg.userprofiling.Profile.class, "getProfileTools", null, "atg.userprofiling.ProfileTools"), methodReferenceFor(atg.userprofiling.Profile.class, "setProfileTools",  new String[] { "atg.userprofiling.ProfileTools" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(true);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.profileTools.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.profileTools:");
      t.printStackTrace();
    }
    // The null read method makes dataSourceLocal write-only: introspection reports a setter but no
    // getter, so a tool can assign it but cannot display its current value.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("dataSourceLocal", null, methodReferenceFor(atg.userprofiling.Profile.class, "setDataSourceLocal",  new String[] { "atg.repository.RepositoryItem" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(true);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.dataSourceLocal.shortDescription"));
      pd.setValue("portable", "false");
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.dataSourceLocal:");
      t.printStackTrace();
    }
    // Read-write boolean property whose getter uses the is-prefix, which is why the return type
    // passed is "boolean".
    try {
      PropertyDescriptor pd = new PropertyDescriptor("loggingError", methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingError", null, "boolean"), methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingError",  new String[] { "boolean" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.loggingError.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.loggingError:");
      t.printStackTrace();
    }
    // The null write method makes transient read-only. The same holds for logListenerCount,
    // repositoryId, itemDisplayName, contextMemberships, repository, adminServlet and
    // itemDescriptor.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("transient", methodReferenceFor(atg.userprofiling.Profile.class, "isTransient", null, "boolean"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.transient.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.transient:");
      t.printStackTrace();
    }
    // logListenerCount reports an int, passed as the primitive type name "int".
    try {
      PropertyDescriptor pd = new PropertyDescriptor("logListenerCount", methodReferenceFor(atg.userprofiling.Profile.class, "getLogListenerCount", null, "int"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.logListenerCount.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.logListenerCount:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("repositoryId", methodReferenceFor(atg.userprofiling.Profile.class, "getRepositoryId", null, "java.lang.String"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.repositoryId.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.repositoryId:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("itemDisplayName", methodReferenceFor(atg.userprofiling.Profile.class, "getItemDisplayName", null, "java.lang.String"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.itemDisplayName.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.itemDisplayName:");
      t.printStackTrace();
    }
    // Hidden properties such as contextMemberships and adminServlet set no short description, so
    // they never depend on the bundle and a missing key cannot drop them.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("contextMemberships", methodReferenceFor(atg.userprofiling.Profile.class, "getContextMemberships", null, "java.util.Collection"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(true);
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.contextMemberships:");
      t.printStackTrace();
    }
    // repository and itemDescriptor are read-only and expert, matching their expert getter entries
    // in the method table.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("repository", methodReferenceFor(atg.userprofiling.Profile.class, "getRepository", null, "atg.repository.Repository"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(true);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.repository.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.repository:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("loggingDebug", methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingDebug", null, "boolean"), methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingDebug",  new String[] { "boolean" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.loggingDebug.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.loggingDebug:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("adminServlet", methodReferenceFor(atg.userprofiling.Profile.class, "getAdminServlet", null, "javax.servlet.Servlet"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(true);
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.adminServlet:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("loggingInfo", methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingInfo", null, "boolean"), methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingInfo",  new String[] { "boolean" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.loggingInfo.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.loggingInfo:");
      t.printStackTrace();
    }
    try {
      PropertyDescriptor pd = new PropertyDescriptor("itemDescriptor", methodReferenceFor(atg.userprofiling.Profile.class, "getItemDescriptor", null, "atg.repository.RepositoryItemDescriptor"), null);
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(true);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.itemDescriptor.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.itemDescriptor:");
      t.printStackTrace();
    }
    // Last of the four read-write logging flags. The order of the blocks has no effect, since the
    // table is a hash map.
    try {
      PropertyDescriptor pd = new PropertyDescriptor("loggingWarning", methodReferenceFor(atg.userprofiling.Profile.class, "isLoggingWarning", null, "boolean"), methodReferenceFor(atg.userprofiling.Profile.class, "setLoggingWarning",  new String[] { "boolean" },"void"));
      pd.setBound(false);
      pd.setConstrained(false);
      pd.setPropertyEditorClass(null);
      pd.setExpert(false);
      pd.setHidden(false);
      pd.setShortDescription(mResourceBundle.getString("Profile.loggingWarning.shortDescription"));
      propertyTable.put(pd.getName(), pd);
    }
    catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.userprofiling.Profile.loggingWarning:");
      t.printStackTrace();
    }

    // Assigning the merge result is the final step, so the getter's null check keeps triggering
    // generation until a whole table has been built and merged.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.userprofiling.Profile.class, bi, propertyTable);
  }

  /**
   * Returns the cached descriptor, building it on the first call that finds the field null. A
   * failed bundle lookup during that build propagates from here.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    if (beanDescriptor == null) generateBeanDescriptorData();
    return beanDescriptor;
  }

  /**
   * Replaces the shared static descriptor for all instances; passing null makes the next
   * getBeanDescriptor call regenerate it.
   */
  public void setBeanDescriptor(BeanDescriptor pBeanDescriptor)
  {
    beanDescriptor = pBeanDescriptor;
  }

  /**
   * Generates the event sets once; later calls return the same array object.
   */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    if (eventSetDescriptors == null) generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  /**
   * Overwrites the shared cache; a null argument forces regeneration on the next get.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors)
  {
    eventSetDescriptors = pEventSetDescriptors;
  }

  /**
   * The first call reflects on Profile for every method entry; later calls reuse the cached array.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    if (methodDescriptors == null) generateMethodDescriptorData();
    return methodDescriptors;
  }

  /**
   * Replaces the method cache for every instance; null triggers a rebuild on the next get.
   */
  public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors)
  {
    methodDescriptors = pMethodDescriptors;
  }

  /**
   * Generates properties on demand. The same array reference is returned each time, so a change to
   * its elements is seen by every instance.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    if (propertyDescriptors == null) generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  /**
   * Replaces the property cache for every instance; null triggers a rebuild on the next get.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors)
  {
    propertyDescriptors = pPropertyDescriptors;
  }

  public static String beanInfoGeneratorVersion = "$Id$";
}
