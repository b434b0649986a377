/*
 * Serves as both the portal's portlet container environment and its factory manager. The
 * constructor fills a map from each requested type to its factory, and getFactory answers by exact
 * class lookup. getContainerService hands out either this object or one of two anonymous services
 * held in fields. prepare registers one instance under the container name the first time it runs,
 * guarded by a static flag and the class lock. It then binds that container to the current thread
 * on every call.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.om.common.ATGObjectID;

import atg.nucleus.Nucleus;
import atg.portal.portletstandard.om.entity.ATGPortletEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.PortletContainerServices;
import org.apache.pluto.factory.Factory;
import org.apache.pluto.factory.ObjectIDFactory;
import org.apache.pluto.om.ControllerFactory;
import org.apache.pluto.services.ContainerService;
import org.apache.pluto.services.PortletContainerEnvironment;
import org.apache.pluto.services.factory.FactoryManagerService;
import org.apache.pluto.services.information.DynamicInformationProvider;
import org.apache.pluto.services.information.InformationProviderService;
import org.apache.pluto.services.information.PortletActionProvider;
import org.apache.pluto.services.information.PortletURLProvider;
import org.apache.pluto.services.information.ResourceURLProvider;
import org.apache.pluto.services.information.StaticInformationProvider;
import org.apache.pluto.services.log.LogService;
import org.apache.pluto.services.log.Logger;
import org.apache.pluto.om.window.PortletWindow;

/**
 * The portlet container environment of the portal: its factory manager service hands the
 * portlet container this package's factories (controllers, preferences, action and render
 * requests, render responses, object ids), each under the type it makes; it also answers what the container asks about a
 * request and takes its log. {@link #prepare} makes it the container of the current thread.
 */
public class ATGFactoryManagerService implements FactoryManagerService, PortletContainerEnvironment
{
  /** The name the portal's container is registered under */
  public static final String CONTAINER_NAME = "atg.portal";

  /**
   * Set once the instance is registered; it is read and written only inside the synchronized
   * prepare, so registration happens once for each loaded copy of this class.
   */
  static boolean sRegistered;

  /**
   * Raw map from the Class a factory makes to that factory; the constructor fills it and it is
   * only read afterwards.
   */
  final Map mFactories = new HashMap();

  public ATGFactoryManagerService() {
    // the container asks for a factory by the type it makes
    mFactories.put(ControllerFactory.class, new ATGControllerFactoryImpl());
    mFactories.put(javax.portlet.PortletPreferences.class, new ATGPortletPreferencesFactory());
    mFactories.put(javax.portlet.ActionRequest.class, new ATGActionRequestFactory());
    mFactories.put(javax.portlet.RenderRequest.class, new ATGRenderRequestFactory());
    mFactories.put(javax.portlet.RenderResponse.class, new ATGRenderResponseFactory());
    // The ATGObjectID instance itself is stored as the object id factory, so
    // getFactory(ObjectIDFactory.class) returns that ATGObjectID cast to Factory.
    mFactories.put(ObjectIDFactory.class, new ATGObjectID());
  }

  public Factory getFactory(Class pFactoryClass) {
    // The key must be the exact Class: a subclass or an unregistered type finds nothing, and null
    // passes through the cast.
    return (Factory) mFactories.get(pFactoryClass);
  }

  /**
   * The class is compared by identity, so only these three service types are served; any other
   * type, including a subtype, gets null.
   */
  public ContainerService getContainerService(Class pServiceClass) {
    if (pServiceClass == FactoryManagerService.class)
      return this;
    if (pServiceClass == InformationProviderService.class)
      return mInformationProviderService;
    if (pServiceClass == LogService.class)
      return mLogService;
    return null;
  }

  /**
   * What the container asks about a request: HTML, in the portlet mode of the window when it
   * has one (a gear's entity), else view, in the normal window state.
   */
  final InformationProviderService mInformationProviderService = new InformationProviderService() {
    // No static information is offered; every caller of this method receives null.
    public StaticInformationProvider getStaticProvider() { return null; }

    public DynamicInformationProvider getDynamicProvider(HttpServletRequest pRequest) {
      // A new provider is built on each call and never reads pRequest, so every request gets the
      // same answers.
      return new DynamicInformationProvider() {
        public String getResponseContentType() { return "text/html"; }
        public Iterator getResponseContentTypes() { return Collections.singletonList("text/html").iterator(); }
        // No URL, resource URL or action provider exists for any window; all three methods return
        // null.
        public PortletURLProvider getPortletURLProvider(PortletWindow pWindow) { return null; }
        public ResourceURLProvider getResourceURLProvider(PortletWindow pWindow) { return null; }
        public PortletActionProvider getPortletActionProvider(PortletWindow pWindow) { return null; }
        public PortletMode getPortletMode(PortletWindow pWindow) {
          // Example: an ATGPortletEntity created with the edit mode reports edit; any other kind
          // of window reports view.
          return (pWindow instanceof ATGPortletEntity) ? ((ATGPortletEntity) pWindow).getPortletMode() : PortletMode.VIEW;
        }
        public WindowState getWindowState(PortletWindow pWindow) { return WindowState.NORMAL; }
        // Every mode and every state is accepted, although getWindowState only ever reports
        // NORMAL.
        public boolean isPortletModeAllowed(PortletMode pMode) { return true; }
        public boolean isWindowStateAllowed(WindowState pState) { return true; }
      };
    }
  };

  /** The container's warnings and errors go to the global Nucleus's log */
  final LogService mLogService = new LogService() {
    // A class logger is named by the full class name, and that name then prefixes every message it
    // logs.
    public Logger getLogger(Class pClass) { return getLogger(pClass.getName()); }

    public Logger getLogger(final String pName) {
      return new Logger() {
        // Debug and info are off and their methods do nothing; warnings go through the same path
        // as errors.
        public boolean isDebugEnabled() { return false; }
        public boolean isInfoEnabled() { return false; }
        public boolean isWarnEnabled() { return true; }
        public boolean isErrorEnabled() { return true; }
        public void debug(String pMessage) { }
        public void debug(String pMessage, Throwable pError) { }
        public void info(String pMessage) { }
        public void warn(String pMessage) { error(pMessage, null); }
        public void error(String pMessage) { error(pMessage, null); }
        // A bare throwable is logged with the logger name as its message, so the text reads
        // "<name>: <name>".
        public void error(Throwable pError) { error(pName, pError); }
        public void error(String pMessage, Throwable pError) {
          // The Nucleus is looked up for each message; when there is no global Nucleus or error
          // logging is off, the message is dropped without a trace.
          Nucleus nucleus = Nucleus.getGlobalNucleus();
          if (nucleus != null && nucleus.isLoggingError())
            nucleus.logError(pName + ": " + pMessage, pError);
        }
      };
    }
  };

  /** Makes the portal's container the one of the current thread (release it with PortletContainerServices.release) */
  public static synchronized void prepare() {
    // The class lock makes the check and the set atomic, so two threads cannot each create a
    // reference.
    if (!sRegistered) {
      PortletContainerServices.createReference(CONTAINER_NAME, new ATGFactoryManagerService());
      sRegistered = true;
    }
    // This runs on every call, the first one included, so each thread that calls prepare gets the
    // container bound to it.
    PortletContainerServices.prepare(CONTAINER_NAME);
  }
}
