/*
 * Ties one Nucleus to the web application's servlet lifecycle. init runs an optional Initializer
 * and registers the JNDI and URL handler packages. It then adopts the global Nucleus, or starts a
 * new one from the first configuration path source that is set, and stores it as a context
 * attribute. service only reports status, and destroy stops the Nucleus only when mStartedHere
 * shows this servlet started it.
 */
package atg.nucleus.servlet;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

/**
 * Starts Nucleus inside a web application and stops it with the web
 * application. Load it on startup from web.xml.
 * <p>
 * The configuration path comes from the init parameter
 * <code>configPath</code> (or the context parameter of that name), else the
 * system property <code>atg.configpath</code>, else <code>src/main/config;src/main/config-server</code>;
 * roots are separated by ';', and relative roots are taken from the working
 * directory. If a global Nucleus is already running it is used as it is.
 */
public class NucleusServlet extends HttpServlet
{
  /** the init parameter and system property that give the configuration path */
  public static final String CONFIG_PATH_PARAM = "configPath";
  public static final String CONFIG_PATH_PROPERTY = "atg.configpath";
  public static final String DEFAULT_CONFIG_PATH = "src/main/config;src/main/config-server";

  /** the init parameter (or context parameter) naming the atg.applauncher.initializer.Initializer that prepares the application server */
  public static final String INITIALIZER_PARAM = "initializer";

  /** Creates the named Initializer and lets it prepare the application server before Nucleus starts. */
  public static void runInitializer(String pClassName) throws ServletException {
    // Reflection failures and a class that is not an Initializer both become a ServletException,
    // so init fails before Nucleus is touched.
    try {
      ((atg.applauncher.initializer.Initializer) Class.forName(pClassName).getDeclaredConstructor().newInstance()).initialize();
    }
    catch (ReflectiveOperationException | ClassCastException e) {
      throw new ServletException("Cannot run the initializer " + pClassName, e);
    }
  }

  /** the servlet context attribute that holds the Nucleus */
  public static final String NUCLEUS_ATTRIBUTE = "atg.nucleus.Nucleus";

  /**
   * Set by init and cleared by destroy; service answers 503 while it is null.
   */
  Nucleus mNucleus;
  /**
   * Keeps destroy from stopping a Nucleus that was already running when init found it.
   */
  boolean mStartedHere;

  //-------------------------------------
  public void init() throws ServletException {
    // the server's pages show messages to users: their texts without the resource keys
    atg.core.util.ResourceUtils.setUseBundlePrefix(false);
    // The servlet's own init parameter wins over a context parameter of the same name; the
    // configuration path is looked up the same way below.
    String initializer = getInitParameter(INITIALIZER_PARAM);
    if (initializer == null)
      initializer = getServletContext().getInitParameter(INITIALIZER_PARAM);
    if (initializer != null)
      runInitializer(initializer.trim());
    // Runs before Nucleus starts, so these system properties are already set while its components
    // start.
    addNamingFactoriesAndProtocolHandlers();
    mNucleus = Nucleus.getGlobalNucleus();
    if (mNucleus == null) {
      String configPath = getInitParameter(CONFIG_PATH_PARAM);
      if (configPath == null)
        configPath = getServletContext().getInitParameter(CONFIG_PATH_PARAM);
      if (configPath == null)
        configPath = System.getProperty(CONFIG_PATH_PROPERTY);
      if (configPath == null)
        configPath = DEFAULT_CONFIG_PATH;
      StringBuilder roots = new StringBuilder();
      // Blank roots are dropped and the rest are made absolute against the working directory:
      // "src/main/config; ;/opt/cfg" becomes "<working dir>/src/main/config;/opt/cfg".
      for (String root : configPath.split(Nucleus.CONFIG_PATH_SEPARATOR)) {
        root = root.trim();
        if (root.length() == 0)
          continue;
        // The separator goes only between kept roots, so skipped blanks leave no empty entries.
        if (roots.length() > 0)
          roots.append(Nucleus.CONFIG_PATH_SEPARATOR);
        roots.append(new File(root).getAbsolutePath());
      }
      log("Starting Nucleus with configuration path " + roots);
      mNucleus = Nucleus.startNucleus(new String[] { "-configPath", roots.toString() });
      mStartedHere = true;
    }
    // Published in both branches, so code holding the servlet context finds the same Nucleus
    // either way.
    getServletContext().setAttribute(NUCLEUS_ATTRIBUTE, mNucleus);
  }

  /** Returns the Nucleus this servlet started or found. */
  public Nucleus getNucleus() {
    return mNucleus;
  }

  /** Answers that Nucleus is running. */
  public void service(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    if (mNucleus == null) {
      ((HttpServletResponse) pResponse).sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
      return;
    }
    pResponse.setContentType("text/plain");
    pResponse.getWriter().println("Nucleus running with configuration path "
                                  + String.join(Nucleus.CONFIG_PATH_SEPARATOR, mNucleus.getConfigPathNames()));
  }

  public void destroy() {
    // A Nucleus that was found running is left to whoever started it.
    if (mNucleus != null && mStartedHere) {
      try {
        mNucleus.stopService();
      }
      catch (ServiceException e) {
        // A failed stop is only logged; the field is still cleared below.
        log("Stopping Nucleus failed", e);
      }
    }
    mNucleus = null;
  }

  //-------------------------------------
  /**
   * Adds this server's JNDI URL context factories (package atg.jndi.url) and
   * URL protocol handlers (package atg.net.www.protocol) to the system
   * properties that the JDK reads them from.
   */
  public static synchronized void addNamingFactoriesAndProtocolHandlers() {
    appendPackage("java.naming.factory.url.pkgs", "atg.jndi.url");
    appendPackage("java.protocol.handler.pkgs", "atg.net.www.protocol");
  }

  /**
   * Adds pPackage to a '|' separated property unless an entry, after trimming, already equals it:
   * "com.x" becomes "com.x|atg.jndi.url", and a second call changes nothing. When called through
   * addNamingFactoriesAndProtocolHandlers, the class lock keeps two servlets from appending at
   * once.
   */
  static void appendPackage(String pProperty, String pPackage) {
    String value = System.getProperty(pProperty);
    if (value == null || value.length() == 0) {
      System.setProperty(pProperty, pPackage);
      return;
    }
    for (String p : value.split("\\|"))
      if (p.trim().equals(pPackage))
        return;
    System.setProperty(pProperty, value + "|" + pPackage);
  }
}
