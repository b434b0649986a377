package atg.ui.hub;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.dynamo.Configuration;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RequestLocale;
import atg.ui.common.DevApp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * This class launches the ATG Control Center.
 **/
public class HubAdmin
  extends GenericService {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HubAdmin.java#2 $$Change: 768621 $";
  
  // keep a resource bundle for user messages
  private ResourceBundle mUserResourceBundle = null;
  // name of the resource bundle for user messages
  private static final String MY_USER_RESOURCES_NAME =
    "atg.ui.hub.HubAdminUserResources";
  /**
   * Set true before Hub.main runs, and set back to false only if Hub.main throws. A normal return
   * leaves it true.
   */
  private boolean mLaunched = false;

  //-------------------------------------
    // Properties
  //-------------------------------------
  private boolean isLaunched() {
    return mLaunched;
  }
    
  private void setLaunched(boolean pLaunched) {
    mLaunched = pLaunched;
  }    

  //-------------------------------------
  // Properties
  //-------------------------------------
  Configuration mConfiguration;
  public void setConfiguration(Configuration pCfg) {
    mConfiguration = pCfg;
  }
  public Configuration getConfiguration() {
    return mConfiguration;
  }

  //-------------------------------------

  String mErrorMessage = null;

  /**
	Set an error message to be displayed when the admin page is
	redisplayed.
  */
  public void setErrorMessage(String pMsg){
	mErrorMessage = pMsg;
  }
  
  /**
	Get the error message for the admin page to display
  */
  public String getErrorMessage(){
	return mErrorMessage;
  }
  
  /**
    * Determine whether launched is true or DevApp.getGlobalApp()
    * != null. A NoClassDefFoundError means the UI classes are not
    * available, so the hub is reported as not active.
  */
  public boolean isHubActive(){
	try {
 		return (isLaunched() || DevApp.getGlobalApp() != null);
    } catch(NoClassDefFoundError e) {
		return false;
    }
  }
  
  static final String HUB_PATH = "/atg/devtools/Hub";
  
  /**
    * Starts the hub in a separate thread using a HubLauncher and
    * waits up to five seconds for that thread to finish.
  */
  public void handleLaunchHub(DynamoHttpServletRequest pRequest,
			      DynamoHttpServletResponse pResponse)
    throws IOException {
    
    if(isLoggingDebug())
      logDebug("handleLaunchHub begin");

	//First clear any error message that might be present.
	setErrorMessage(null);
	// The bundle is picked from the request locale before the launcher starts, so any launch error
	// text is localised for that request.
	mUserResourceBundle = getUserResourceBundle(pRequest);

  	// start the Hub
	HubAdmin.HubLauncher hubLauncher = new HubAdmin.HubLauncher();
	Thread hubThread = new Thread(hubLauncher, "HubLauncher");
	hubThread.start();

    // Waits at most 5000 ms. After that the request returns while the launcher thread may still be
    // running, so a later failure only shows through getErrorMessage. An interrupt just ends the
    // wait.
    try { hubThread.join(5000); } catch (InterruptedException exc) {}
    
    if(isLoggingDebug())
      logDebug("handleLaunchHub end");
  }

  /**
   * Launches the UI Hub.
   */
  public void launchHub() {
    //clear any existing error messages
    setErrorMessage(null);
    mUserResourceBundle = ResourceUtils.getBundle(MY_USER_RESOURCES_NAME,
        Locale.getDefault());

  	  // start the Hub
    HubAdmin.HubLauncher launcher = new HubAdmin.HubLauncher();
    // Runs on the calling thread, so launchHub returns only when Hub.main does.
    launcher.run();
  } // launchHub()
    
  /**
   * Get the resource bundle used for text messages shown to the user, based on
   * the locale of the given request. If the request has no locale, the default
   * locale is used.
   *
   * @throws IllegalArgumentException if the pRequest
   * argument is null.
   */
  ResourceBundle getUserResourceBundle(DynamoHttpServletRequest pRequest) {
    if(pRequest == null)
      throw new IllegalArgumentException("pRequest argument is null");
    RequestLocale reqLocale = pRequest.getRequestLocale();

    Locale userLocale = null;
    if(reqLocale != null)
      userLocale = reqLocale.getLocale();
    else
      userLocale = Locale.getDefault();
    ResourceBundle userResourceBundle =
      ResourceUtils.getBundle(MY_USER_RESOURCES_NAME, userLocale);
    
    return userResourceBundle;
  }

  /**
    * Sets the error message property to a message derived from the
        startHub error entry of the
    * resource properties file and the toString() method of the 
    * throwable passed in.
  */
  private void setErrorMessageUsingException(Throwable pException){

    String startHubError;
    // If no bundle has been loaded, an English fallback prefix is used. The exception's toString
    // is appended directly.
    if (mUserResourceBundle != null)
      startHubError = mUserResourceBundle.getString("startHubError");
    else
      startHubError = "The attempt to start the Dynamo Control Center resulted in the following ";
    setErrorMessage(startHubError + pException.toString());
    if(isLoggingDebug()) 
      logDebug(startHubError + pException.toString());
  }

  /**
   * With -host and -port, looks up the atg.ui.hub.RemoteHub instance
   * over RMI and invokes its launchHub method, showing an error dialog
   * if that fails. Without them, starts Nucleus with the given
   * arguments and launches the hub locally.
   */
  public static void main(String [] args) {

    String host = null;
    String port = null;
    // -host and -port each consume the next argument. If either flag comes last, usage prints and
    // the process exits. Other arguments are skipped here.
    for(int i=0; i < args.length; i++) {
      if(args[i].equals("-host")) {
        i++;
        if(i == args.length) HubAdmin.usage();
        host = args[i];
      } else if(args[i].equals("-port")) {
        i++;
        if(i == args.length) HubAdmin.usage();
        port = args[i];
      }
    }
    // With neither flag, the whole argument array, including the unrecognised entries, goes to
    // startNucleus. A null Nucleus means nothing is launched.
    if(host == null && port == null) {
      // No web container runs this Nucleus: its requests (the tools' HTTP sessions) are made in
      // this process.
      atg.servlet.ServletUtil.setDynamoJ2EEServer(true);
      Nucleus nucleus = Nucleus.startNucleus(args);
      if(nucleus != null) {
        HubAdmin admin = new HubAdmin();
        admin.setConfiguration((Configuration) nucleus.resolveName("/atg/dynamo/Configuration"));
        admin.launchHub();
      }
    } else {
      // Giving only one of -host and -port is a usage error.
      if(host == null || port == null) HubAdmin.usage();
      String error = null;
      try {
        String url = "rmi://" + host + ":" + port + HubAdmin.HUB_PATH;
        RemoteHub hub = (RemoteHub) Naming.lookup(url);
        hub.launchHub();
      } catch(MalformedURLException e) {
        error = e.getMessage();
      } catch(RemoteException e) {
        error = e.getMessage();
      } catch(NotBoundException e) {
        error = e.getMessage();
      }

      // Only the three caught exceptions reach this dialog; any other exception propagates out of
      // main.
      if(error != null) {
        //OK, some exception was thrown which indicates to us that we 
        //couldn't connect to RMI
        ResourceBundle bundle =
          ResourceUtils.getBundle(MY_USER_RESOURCES_NAME, Locale.getDefault());
        JOptionPane.showMessageDialog(null,
                                      MessageFormat.format(bundle.getString("cantConnect"), error),
                                      bundle.getString("cantConnectTitle"),
                                      JOptionPane.ERROR_MESSAGE);
      } 
    }
  }
    
  /**
    * Runs Hub.main with server arguments for the configured RMI port,
    * so that the hub can be started in a separate thread.
  */
  public class HubLauncher implements Runnable {
    private String[] args;

    public HubLauncher() {
      // Requires the configuration to be set before construction, or this throws
      // NullPointerException. An RMI port of 8860 gives {"-server", "-port", "8860"}.
      String rmiPort = new Integer(getConfiguration().getRmiPort()).toString();
      args = new String[]{"-server", "-port", rmiPort};
    }

      
    public void run(){
      if(isLoggingDebug()) 
	      logDebug("HubLauncher.run() begin");
      
      setLaunched(true);
      try {
        if(isLoggingDebug())
          logDebug("hub launch args: " + Arrays.asList(args));
        Hub.main(args);
      } catch(Throwable exc) {
	setLaunched(false);
	setErrorMessageUsingException(exc);
      }
      
      if(isLoggingDebug())
	      logDebug("HubLauncher.run end");
    } //end run()
  } //end HubLauncher

  private static void usage() {
    System.err.println("usage: java atg.ui.hub.HubAdmin [-host <host> -port <RMI port>]");
    System.err.println("or     java atg.ui.hub.HubAdmin <nucleus args>");
    // Ends the whole JVM with status -1.
    System.exit(-1);
  }

  public Class getMainClass() {
    return Hub.class;
  } //end getMainClass()


} //end class
