/*
 * Keeps the user's desktop-tool settings as string properties under fixed keys, reading and
 * writing them through the getProperty, putProperty, getBooleanProperty and getIntProperty methods
 * of the Preferences superclass. getDefaults supplies starting values for the server, the browser
 * and the help window's size and divider. The typed getters and setters convert between those
 * strings and booleans, ints, Points and Dimensions. getBrowserInvocation combines the two browser
 * settings into the single value callers use to open a URL.
 */
package atg.ui.common;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Properties;

/**
 * The user's own settings for the desktop tools: the server last connected to, the browser,
 * the look and feel and the help window's place.
 */
public class UserPreferences extends Preferences
{
  /** The properties filename */
  private static final String PREFS_FILE_NAME = "data/UserPreferences.properties";

  /**
   * The getters look values up by exactly these strings, so renaming a key leaves any value kept
   * under the old name out of reach of this class.
   */
  private static final String SERVER_HOST_NAME = "server.hostName";
  private static final String SERVER_PORT = "server.port";
  private static final String SERVER_USER_NAME = "server.userName";
  private static final String USE_DEFAULT_BROWSER = "browser.useDefault";
  private static final String USER_BROWSER_INVOCATION = "browser.invocation";
  private static final String USE_JAVA_LAF = "useJavaLAF";
  private static final String DOCUMENTS_BY_TITLE = "documentsByTitle";
  private static final String HELP_X = "helpBrowser.x";
  private static final String HELP_Y = "helpBrowser.y";
  private static final String HELP_WIDTH = "helpBrowser.width";
  private static final String HELP_HEIGHT = "helpBrowser.height";
  private static final String HELP_DIVIDER = "helpBrowser.divider";

  public UserPreferences()
  {
    // The relative path is handed to the Preferences constructor; this class never reads it
    // itself.
    super(PREFS_FILE_NAME);
  }

  public Properties getDefaults()
  {
    // Only some keys get a default here: the user name, the look-and-feel and title flags and the
    // help window's x and y have none.
    Properties defaults = new Properties();
    defaults.put(SERVER_HOST_NAME, "localhost");
    defaults.put(SERVER_PORT, "8860");
    defaults.put(USE_DEFAULT_BROWSER, "true");
    // never null: the browser preferences page compares it with the platform's default
    defaults.put(USER_BROWSER_INVOCATION, "");
    defaults.put(HELP_WIDTH, "700");
    defaults.put(HELP_HEIGHT, "500");
    defaults.put(HELP_DIVIDER, "200");
    return defaults;
  }

  public String getServerHostName() { return getProperty(SERVER_HOST_NAME); }
  public void setServerHostName(String pName) { putProperty(SERVER_HOST_NAME, pName); }

  public String getServerPort() { return getProperty(SERVER_PORT); }
  public void setServerPort(String pPort) { putProperty(SERVER_PORT, pPort); }

  public String getServerUserName() { return getProperty(SERVER_USER_NAME); }
  public void setServerUserName(String pName) { putProperty(SERVER_USER_NAME, pName); }

  public boolean getUseDefaultBrowser() { return getBooleanProperty(USE_DEFAULT_BROWSER); }
  public void setUseDefaultBrowser(boolean pFlag) { putProperty(USE_DEFAULT_BROWSER, pFlag); }

  public String getUserBrowserInvocation() { return getProperty(USER_BROWSER_INVOCATION); }
  public void setUserBrowserInvocation(String pInvocation) { putProperty(USER_BROWSER_INVOCATION, pInvocation); }

  /**
   * The command line that opens a URL, "%f" standing for the URL; null when the default
   * (internal) browser is used.
   */
  public String getBrowserInvocation()
  {
    // With the defaults, browser.useDefault is "true", so this returns null; once it is set false
    // it returns the stored invocation, which starts as an empty string rather than null.
    return getUseDefaultBrowser() ? null : getUserBrowserInvocation();
  }

  public boolean getUseJavaLAF() { return getBooleanProperty(USE_JAVA_LAF); }
  public void setUseJavaLAF(boolean pFlag) { putProperty(USE_JAVA_LAF, pFlag); }

  public boolean getDocumentsByTitle() { return getBooleanProperty(DOCUMENTS_BY_TITLE); }
  public void setDocumentsByTitle(boolean pFlag) { putProperty(DOCUMENTS_BY_TITLE, pFlag); }

  /**
   * The location is split over two int keys, x and y, and a new Point is built from them on every
   * call.
   */
  public Point getHelpBrowserLoc() { return new Point(getIntProperty(HELP_X), getIntProperty(HELP_Y)); }
  public void setHelpBrowserLoc(Point pLoc)
  {
    putProperty(HELP_X, pLoc.x);
    putProperty(HELP_Y, pLoc.y);
  }

  public Dimension getHelpBrowserSize() { return new Dimension(getIntProperty(HELP_WIDTH), getIntProperty(HELP_HEIGHT)); }
  public void setHelpBrowserSize(Dimension pSize)
  {
    putProperty(HELP_WIDTH, pSize.width);
    putProperty(HELP_HEIGHT, pSize.height);
  }

  public int getHelpBrowserDividerPos() { return getIntProperty(HELP_DIVIDER); }
  public void setHelpBrowserDividerPos(int pPos) { putProperty(HELP_DIVIDER, pPos); }
}
