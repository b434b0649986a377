/*
 * Starts a Jetty server for a web application folder inside a class loader of its own, so every
 * Jetty class is reached by name and reflection. main reads the options, calls startServer and
 * then blocks on the server's join, and stopServer stops what startServer returned. startServer
 * builds the loader with createServerClassLoader and keeps it as the thread's context class loader
 * during setup. It serves two web applications from the same folder: the main one at / and the
 * REST one at /rest.
 */
package atg.servlet;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the server: a Jetty 9.4 servlet container (from the class path)
 * running the web application of src/main/webapp, whose NucleusServlet starts
 * Nucleus from the configuration path.
 * <pre>
 * mvn -q compile exec:java -Dexec.mainClass=atg.servlet.ServerLauncher -Dexec.args="-port 8080"
 * </pre>
 * Options: <code>-port N</code> (default 8080), <code>-webapp DIR</code>
 * (default src/main/webapp), <code>-configPath ROOTS</code> (default
 * src/main/config;src/main/config-server; sets the system property atg.configpath).
 * <p>
 * The code compiles against the servlet 2.5 API while the container needs
 * the servlet 3.1 API jar that comes with it; both hold javax.servlet. The
 * container therefore runs in a class loader of its own over the same class
 * path, with the servlet 3.1 jar first and the servlet 2.5 jar left out.
 * A servlet of web.xml that fails to start makes the start fail.
 */
public class ServerLauncher
{
  public static final int DEFAULT_PORT = 8080;
  public static final String DEFAULT_WEBAPP = "src/main/webapp";

  public static void main(String[] pArgs) throws Exception {
    int port = DEFAULT_PORT;
    String webapp = DEFAULT_WEBAPP;
    for (int i = 0; i < pArgs.length; i++) {
      // An option missing its value, or an unknown argument, is skipped, and a non-numeric port
      // makes parseInt throw NumberFormatException.
      if (pArgs[i].equals("-port") && i + 1 < pArgs.length)
        port = Integer.parseInt(pArgs[++i]);
      else if (pArgs[i].equals("-webapp") && i + 1 < pArgs.length)
        webapp = pArgs[++i];
      else if (pArgs[i].equals("-configPath") && i + 1 < pArgs.length)
        System.setProperty("atg.configpath", pArgs[++i]);
    }
    Object server = startServer(port, webapp);
    System.out.println("Server started on http://localhost:" + port + "/ (Ctrl-C stops it)");
    // join is called by reflection because the server class belongs to the other loader, and it
    // blocks main until the server stops.
    server.getClass().getMethod("join").invoke(server);
  }

  /**
   * Starts the container with the web application of a folder on a port.
   *
   * @return the started server; pass it to stopServer
   */
  public static Object startServer(int pPort, String pWebappDir) throws Exception {
    ClassLoader loader = createServerClassLoader();
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    // While the container is set up and started, lookups made through the context class loader use
    // the server loader; the finally block puts the old one back even when start fails.
    thread.setContextClassLoader(loader);
    try {
      // Loaded by name from the server loader, so these are that loader's copies of the classes,
      // and no class of this file links to them.
      Class serverClass = loader.loadClass("org.eclipse.jetty.server.Server");
      Class handlerClass = loader.loadClass("org.eclipse.jetty.server.Handler");
      Class contextClass = loader.loadClass("org.eclipse.jetty.webapp.WebAppContext");
      Object server = serverClass.getConstructor(int.class).newInstance(Integer.valueOf(pPort));
      // with the JSP engine on the class path, the annotation configuration runs the container's
      // initializers, among them the one that sets up JSP pages and their tag libraries
      if (loader.getResource("org/eclipse/jetty/apache/jsp/JettyJasperInitializer.class") != null) {
        Class classList = loader.loadClass("org.eclipse.jetty.webapp.Configuration$ClassList");
        // setServerDefault gives the server's configuration list, and the annotation configuration
        // is inserted into it ahead of JettyWebXmlConfiguration.
        Object configurations = classList.getMethod("setServerDefault", serverClass).invoke(null, server);
        classList.getMethod("addBefore", String.class, String[].class).invoke(configurations,
          "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", new String[] { "org.eclipse.jetty.annotations.AnnotationConfiguration" });
      }
      Object context = contextClass.getConstructor().newInstance();
      contextClass.getMethod("setContextPath", String.class).invoke(context, "/");
      contextClass.getMethod("setResourceBase", String.class).invoke(context, new File(pWebappDir).getAbsolutePath());
      // Classes are looked up in the parent loader before the web application's own, so both web
      // applications share the classes of the server loader.
      contextClass.getMethod("setParentLoaderPriority", boolean.class).invoke(context, Boolean.TRUE);
      // If a servlet fails to start, start throws instead of leaving the web application
      // unavailable.
      contextClass.getMethod("setThrowUnavailableOnStartupException", boolean.class).invoke(context, Boolean.TRUE);
      // the REST web application (WEB-INF/rest-web.xml) at the context path /rest, after the
      // main one whose NucleusServlet starts Nucleus
      Object restContext = contextClass.getConstructor().newInstance();
      contextClass.getMethod("setContextPath", String.class).invoke(restContext, "/rest");
      contextClass.getMethod("setResourceBase", String.class).invoke(restContext, new File(pWebappDir).getAbsolutePath());
      // The REST application reads its descriptor from WEB-INF/rest-web.xml, not from the default
      // web.xml.
      contextClass.getMethod("setDescriptor", String.class).invoke(restContext, new File(pWebappDir, "WEB-INF/rest-web.xml").getAbsolutePath());
      contextClass.getMethod("setParentLoaderPriority", boolean.class).invoke(restContext, Boolean.TRUE);
      contextClass.getMethod("setThrowUnavailableOnStartupException", boolean.class).invoke(restContext, Boolean.TRUE);
      Class collectionClass = loader.loadClass("org.eclipse.jetty.server.handler.ContextHandlerCollection");
      Object contexts = collectionClass.getConstructor().newInstance();
      // Built as a Handler[] by reflection, so handlers.getClass() is the exact array type that
      // setHandlers takes. The main context sits first, ahead of the REST one.
      Object handlers = java.lang.reflect.Array.newInstance(handlerClass, 2);
      java.lang.reflect.Array.set(handlers, 0, context);
      java.lang.reflect.Array.set(handlers, 1, restContext);
      collectionClass.getMethod("setHandlers", handlers.getClass()).invoke(contexts, handlers);
      serverClass.getMethod("setHandler", handlerClass).invoke(server, contexts);
      serverClass.getMethod("start").invoke(server);
      return server;
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }

  /** Stops a server that startServer started. */
  public static void stopServer(Object pServer) throws Exception {
    // Found by reflection on the object's own class, since the server comes from the other loader.
    pServer.getClass().getMethod("stop").invoke(pServer);
  }

  /**
   * Returns a class loader over the class path of this class, with the
   * servlet 3.x API jar first and the servlet 2.5 API jar left out.
   */
  static ClassLoader createServerClassLoader() throws Exception {
    // A LinkedHashSet keeps the order entries were first found and drops duplicates, because the
    // same jars come both from the loader and from the properties.
    Set<URL> urls = new LinkedHashSet<URL>();
    // the nearest URLClassLoader holds the application's class path (exec:java, test launchers)
    for (ClassLoader cl = Thread.currentThread().getContextClassLoader(); cl != null; cl = cl.getParent()) {
      if (cl instanceof URLClassLoader) {
        for (URL u : ((URLClassLoader) cl).getURLs())
          urls.add(u);
        // Only the nearest URLClassLoader is read; its parents are not searched further.
        break;
      }
    }
    // The surefire test class path is read before java.class.path, so under tests its entries come
    // first.
    for (String prop : new String[] { "surefire.test.class.path", "java.class.path" }) {
      String path = System.getProperty(prop);
      if (path == null)
        continue;
      // Empty entries, such as those from a doubled separator, are skipped.
      for (String entry : path.split(File.pathSeparator))
        if (entry.length() > 0)
          urls.add(new File(entry).toURI().toURL());
    }
    List<URL> ordered = new ArrayList<URL>();
    for (URL u : urls)
      if (u.getPath().matches(".*/javax\\.servlet-api-3[^/]*\\.jar"))
        ordered.add(u);
    // Without a servlet 3.x API jar the container cannot run, so the method fails rather than
    // build a loader.
    if (ordered.isEmpty())
      throw new IllegalStateException("No servlet 3.x API jar (javax.servlet-api) on the class path");
    // the JSP engine brings the JSP 2.3 API, which the JSP 2.1 API jar would hide
    boolean jspEngine = false;
    for (URL u : urls)
      jspEngine |= u.getPath().matches(".*/apache-jsp-[^/]*\\.jar");
    // Everything else keeps its order, except the servlet 2.5 jar and, when the JSP engine is
    // present, the JSP 2.1 API jar.
    for (URL u : urls)
      if (!ordered.contains(u) && !u.getPath().matches(".*/servlet-api-2\\.5[^/]*\\.jar")
          && !(jspEngine && u.getPath().matches(".*/jsp-api-2\\.1[^/]*\\.jar")))
        ordered.add(u);
    // The parent is the platform loader, so application classes come only from these URLs and
    // nothing from the launching class path shows through.
    return new URLClassLoader(ordered.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
  }
}
