/*
 * Abstract main window of a desktop tool, which also serves as the static hub for resources,
 * preferences and error logging. The static lookups search a stack of DevResourceBundles, newest
 * first, and derive ints, booleans, colours, sizes and icons from the strings. The preferences,
 * console and file logger are created on first request. The constructor records the instance in
 * sGlobalApp for getMainFrame and setAppStatusText. The instance owns the current ProjectModel:
 * connect, disconnect, shutdown and exit replace or clear it, and updateProjectStatus then enables
 * the connection actions to match.
 */
package atg.ui.common;

import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * The main window of a desktop tool, and the tools' shared resources and preferences.
 * It holds the ProjectModel of the server it is connected to, and the connect, disconnect,
 * shutdown, restart and exit actions.
 * <p>Resources: the bundle atg.ui.common.DevAppResources and the bundles added with
 * addResourceBundle (searched last added first). Icons are image paths on the class path,
 * colours are written as UIUtilities.parseEncodedColor reads them, sizes as "width,height".
 */
public abstract class DevApp extends DevFrame
{
  /** The base name of the tools' resource bundle */
  public static final String RESOURCE_BUNDLE_NAME = "atg.ui.common.DevAppResources";

  /** The bundles searched, the last added first */
  static List sResourceBundles = new ArrayList();

  /**
   * Shared by every window of the program; getPreferences and getDeveloperPreferences create these
   * under the class lock on first use, so callers always get the same instance.
   */
  static UserPreferences sPreferences;
  static DeveloperPreferences sDeveloperPreferences;

  /** The application window; the last DevApp created */
  static DevApp sGlobalApp;

  /** Shows in a dialog what the program writes to System.err (none with -Dnoconsole) */
  static atg.ui.common.logging.ConsoleManager sConsoleManager;

  /** The log of the errors reported to the user, data/acc.log */
  static atg.ui.common.logging.ACCFileLogger sFileLogger;

  /** Captures the program's error output for the console; a program's main calls it first */
  public static synchronized void startConsole()
  {
    // The null check makes repeated calls harmless: only the first creates and initialises the
    // console manager.
    if (sConsoleManager == null) {
      sConsoleManager = new atg.ui.common.logging.ConsoleManager();
      sConsoleManager.init();
    }
  }

  /** The log of the errors reported to the user, opened on first use */
  public static synchronized atg.ui.common.logging.ACCFileLogger getFileLogger()
  {
    // Opened on the first call only; later calls return the same logger.
    if (sFileLogger == null) {
      sFileLogger = new atg.ui.common.logging.ACCFileLogger();
      sFileLogger.open();
    }
    return sFileLogger;
  }

  static {
    // Registered when the class loads, so the base bundle is always present; bundles added later
    // go in front of it, and their keys override it.
    addResourceBundle(RESOURCE_BUNDLE_NAME);
  }

  //-------------------------------------
  // static resources
  //-------------------------------------

  /** Adds the bundle pBaseName in front of the bundles searched */
  public static synchronized void addResourceBundle(String pBaseName)
  {
    // A bundle whose toString equals pBaseName counts as already added, and the order is left as
    // it is.
    for (int i = 0; i < sResourceBundles.size(); i++) {
      if (sResourceBundles.get(i).toString().equals(pBaseName))
        return;
    }
    // Inserting at index 0 makes the newest bundle win: when two bundles define a key, the one
    // added later supplies the value.
    sResourceBundles.add(0, DevResourceBundle.getBundle(pBaseName));
  }

  /** The string of pKey, or null if no bundle has it */
  public static synchronized String getOptionalResourceString(String pKey)
  {
    // containsKey is checked first so that a bundle lacking the key passes the search on; the
    // first bundle that has the key decides.
    for (int i = 0; i < sResourceBundles.size(); i++) {
      DevResourceBundle bundle = (DevResourceBundle) sResourceBundles.get(i);
      if (bundle.containsKey(pKey))
        return bundle.getString(pKey);
    }
    return null;
  }

  /**
   * The string of pKey.
   * @exception MissingResourceException if no bundle has it
   */
  public static String getResourceString(String pKey)
  {
    String value = getOptionalResourceString(pKey);
    if (value == null)
      throw new MissingResourceException("No resource " + pKey, RESOURCE_BUNDLE_NAME, pKey);
    return value;
  }

  public static int getResourceInt(String pKey)
  {
    // Surrounding spaces are trimmed; non-numeric text throws NumberFormatException.
    return Integer.parseInt(getResourceString(pKey).trim());
  }

  public static boolean getResourceBoolean(String pKey)
  {
    // Boolean.valueOf is true only for "true" in any case, so any other text, a misspelling
    // included, reads as false rather than failing.
    return Boolean.valueOf(getResourceString(pKey).trim()).booleanValue();
  }

  /** The colour of pKey, or null if it does not parse */
  public static Color getResourceColor(String pKey)
  {
    // A missing key throws MissingResourceException from getResourceString before any parsing is
    // tried.
    return UIUtilities.parseEncodedColor(getResourceString(pKey));
  }

  /** The size of pKey, written "width,height" */
  public static Dimension getResourceSize(String pKey)
  {
    // Commas, spaces and the letter x all separate the numbers, so "640,480", "640 480" and
    // "640x480" all give 640 by 480. Fewer than two numbers throws NoSuchElementException, and any
    // extra tokens are ignored.
    StringTokenizer st = new StringTokenizer(getResourceString(pKey), ", x");
    int width = Integer.parseInt(st.nextToken());
    int height = Integer.parseInt(st.nextToken());
    return new Dimension(width, height);
  }

  /** The image whose class path pKey holds, or null if it is not there */
  public static ImageIcon getResourceIcon(String pKey)
  {
    // A missing key throws here too; DevAction tests the key with getOptionalResourceString first.
    return UIUtilities.loadImageIcon(getResourceString(pKey));
  }

  //-------------------------------------
  // static preferences and application
  //-------------------------------------

  public static synchronized UserPreferences getPreferences()
  {
    if (sPreferences == null)
      sPreferences = new UserPreferences();
    return sPreferences;
  }

  public static synchronized DeveloperPreferences getDeveloperPreferences()
  {
    if (sDeveloperPreferences == null)
      sDeveloperPreferences = new DeveloperPreferences();
    return sDeveloperPreferences;
  }

  /** The application window, or null if none was created */
  public static DevApp getGlobalApp()
  {
    // Null until a DevApp is constructed, and after that the most recently constructed one.
    return sGlobalApp;
  }

  /** The application window, the parent of dialogs that have no other */
  public static Frame getMainFrame()
  {
    // The same window as getGlobalApp, typed as a Frame; it is null before any DevApp exists,
    // which JOptionPane accepts as no parent.
    return sGlobalApp;
  }

  /** Shows pText in the application's status area */
  public static void setAppStatusText(String pText)
  {
    // Does nothing before any window exists, so it is harmless to call early.
    if (sGlobalApp != null)
      sGlobalApp.setStatusText(pText);
  }

  /**
   * The client that the command line asks for: <code>-host H -port P [-user U -password W]</code>
   * or <code>-server -port P</code> (this machine) names the server at H:P; the client logs in
   * with U and W. Without them the server is kept for the connection dialog.
   * @return the client, or null when the arguments name no server or no user
   */
  public static DevClient clientFromArgs(String [] pArgs) throws Exception
  {
    String host = null;
    String port = null;
    String user = null;
    String password = null;
    // A flag at the end with no value after it is ignored, a repeated flag keeps its last value,
    // and unknown arguments are skipped.
    for (int i = 0; i < pArgs.length; i++) {
      String arg = pArgs[i];
      // "-server" and "-host" both set the host, so whichever comes last wins.
      if (arg.equals("-server"))
        host = "localhost";
      else if (arg.equals("-host") && i + 1 < pArgs.length)
        host = pArgs[++i];
      else if (arg.equals("-port") && i + 1 < pArgs.length)
        port = pArgs[++i];
      else if (arg.equals("-user") && i + 1 < pArgs.length)
        user = pArgs[++i];
      else if (arg.equals("-password") && i + 1 < pArgs.length)
        password = pArgs[++i];
    }
    // With neither a host nor a port, the command line names no server.
    if (host == null && port == null)
      return null;
    // A port without a host, e.g. "-port 1234", means this machine.
    if (host == null)
      host = "localhost";
    // A connection is made at once only when user, password and port are all given. A non-numeric
    // port throws NumberFormatException to the caller.
    if (user != null && password != null && port != null)
      return RemoteDevClientImpl.getClient(host, Integer.parseInt(port), user, password);
    // the connection dialog that connectToServer shows asks only for the user
    sArgsHostname = host;
    sArgsPort = port;
    return null;
  }

  /** The server named on the command line without a user, or null */
  static String sArgsHostname;
  /**
   * Both stay null unless clientFromArgs stored them, and connectToServer passes them on every
   * call.
   */
  static String sArgsPort;

  //-------------------------------------
  // the application window
  //-------------------------------------

  ProjectModel mProjectModel;
  /**
   * Set when a restart is requested, so callers can still tell a restart from a plain shutdown
   * after the model is gone; a new model clears it.
   */
  boolean mServerRestarting;

  public DevApp()
  {
    // Each new DevApp replaces the previous one as the window that the static status and dialog
    // helpers use.
    sGlobalApp = this;
  }

  /** Sets up the window; subclasses add their menus and panels */
  protected void init()
  {
    setTitle(getResourceString("projectFrameTitle"));
    // The cross-platform look is set only when the preference asks for it; if setting it fails,
    // the current look stays.
    if (getPreferences().getUseJavaLAF()) {
      try {
        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
      }
      catch (Exception exc) {
      }
    }
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public void setProjectModel(ProjectModel pModel)
  {
    // Every change of model goes through here, so the action states always follow it.
    mProjectModel = pModel;
    updateProjectStatus();
  }

  /** Wraps pClient in a ProjectModel and makes it current */
  protected void createProjectModel(DevClient pClient)
  {
    mServerRestarting = false;
    setProjectModel(new ProjectModel(pClient));
  }

  /**
   * Asks for a server in the connection dialog and connects to it. A server named on the
   * command line is filled in.
   */
  public void connectToServer()
  {
    // The command-line host and port, possibly null, only prefill the dialog, and they are passed
    // again on every later connect.
    DevClient client = ClientConnectionDialog.connectClient(this, sArgsHostname, sArgsPort);
    // When no client comes back, the current model is kept and only the action states are
    // refreshed.
    if (client != null)
      createProjectModel(client);
    else
      updateProjectStatus();
  }

  /** Closes the connection to the server */
  public void disconnectFromServer()
  {
    // The model is detached before it is closed, so getProjectModel and the actions already read
    // as disconnected while close runs.
    ProjectModel model = mProjectModel;
    if (model != null) {
      setProjectModel(null);
      model.close();
    }
  }

  public boolean isServerRestarting()
  {
    return mServerRestarting;
  }

  /**
   * Shuts the server down, or restarts it. The connection is closed either way.
   */
  public void shutdownServer(boolean pRestart)
  {
    // Without a connection there is nothing to shut down, so the call is ignored.
    ProjectModel model = mProjectModel;
    if (model == null)
      return;
    // Recorded before the shutdown call, so isServerRestarting is already true while the server
    // goes down.
    mServerRestarting = pRestart;
    // The field is cleared directly, and the action states are refreshed only after the client's
    // shutdown call returns.
    mProjectModel = null;
    model.getClient().shutdown(pRestart);
    updateProjectStatus();
  }

  /** Closes the connection and ends the program */
  public void exitApplication()
  {
    // Saved before dispose, so the window's current place and size are recorded.
    saveBounds();
    ProjectModel model = mProjectModel;
    mProjectModel = null;
    if (model != null)
      model.close();
    dispose();
    // Ends the JVM with status 0 right after disposing; nothing after this call runs.
    System.exit(0);
  }

  /** Remembers the window's place and size in the developer preferences */
  protected void saveBounds()
  {
    DeveloperPreferences prefs = getDeveloperPreferences();
    prefs.setX(getX());
    prefs.setY(getY());
    prefs.setWidth(getWidth());
    prefs.setHeight(getHeight());
  }

  /** Enables the actions that fit the connection state */
  public void updateProjectStatus()
  {
    boolean connected = (mProjectModel != null);
    // Connect is enabled only while disconnected, and the other three only while connected; the
    // exit action is left alone.
    mConnectAction.setEnabled(!connected);
    mDisconnectAction.setEnabled(connected);
    mShutdownAction.setEnabled(connected);
    mRestartAction.setEnabled(connected);
  }

  public DevAction getRestartAction()
  {
    return mRestartAction;
  }

  public abstract void setStatusText(String pText);
  public abstract boolean activateProgressBar(Object pService);
  public abstract boolean activateProgressBar(Object pService, int pMinProgress, int pMaxProgress);
  public abstract boolean incrementProgressBar(Object pService, int pCurrentIncrement);
  public abstract boolean updateProgressBar(Object pService, int pCurrentProgress);
  public abstract boolean releaseProgressBar(Object pService);

  //-------------------------------------
  // actions
  //-------------------------------------

  protected DevAction mConnectAction = new DevAction("devAppConnect") {
      // These field initializers create the actions before the constructor body runs; each reads
      // its label and extras from its key, e.g. devAppConnectMnem.
      public void actionPerformed(java.awt.event.ActionEvent pEvent) {
        connectToServer();
      }
    };

  protected DevAction mDisconnectAction = new DevAction("devAppDisconnect") {
      public void actionPerformed(java.awt.event.ActionEvent pEvent) {
        disconnectFromServer();
      }
    };

  protected DevAction mShutdownAction = new DevAction("devAppShutdown") {
      public void actionPerformed(java.awt.event.ActionEvent pEvent) {
        // Shutdown and restart share shutdownServer and differ only in the flag.
        shutdownServer(false);
      }
    };

  protected DevAction mRestartAction = new DevAction("devAppRestart") {
      public void actionPerformed(java.awt.event.ActionEvent pEvent) {
        shutdownServer(true);
      }
    };

  protected DevAction mExitAction = new DevAction("devAppExit") {
      public void actionPerformed(java.awt.event.ActionEvent pEvent) {
        exitApplication();
      }
    };
}
