package atg.ui.common;

import atg.core.util.CommandProcessor;
import atg.core.util.StringUtils;
import atg.ui.common.model.ProjectModel;

import java.io.IOException;

//----------------------------------------------------------------------
/**
 * This class dispatches URLs to a web browser, which is either
 * the internal HTML browser, or an arbitrary command set by the user
 * in the preferences.<br>
 *
 * In the command, the special entry %f is replaced with the URL;
 * if it is absent, the URL is appended to the command line.
 * If not running on Windows (ie, the os.name property does NOT start
 * with "Windows"), the command is prefixed with the configured shell.<br>
 * <PRE>Examples:
 *   /usr/bin/netscape %f
 *   /usr/bin/netscape
 * </PRE>
**/

public class HtmlBrowser
{   //-- class HtmlBrowser
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HtmlBrowser.java#2 $$Change: 768621 $";

/**
 * Display the specified URL to the user with the appropriate HTML browser application.
 * @param url the String representing the location of the page.
**/

  public static void viewUrl (String url)
    throws IOException
    {
      String invocation = DevApp.getPreferences().getBrowserInvocation();
      String  commandLine = "";

      // A null or blank invocation selects the internal browser; no process is launched.
      if (invocation == null || invocation.trim().length() == 0){
        InternalHTMLBrowser.showURL(url);
      }
      else {
	// Only the first "%f" is replaced. With "browser %f -new" and URL u, the command is "browser u
	// -new".
	int fileParamIndex = invocation.indexOf("%f");

	if (-1 != fileParamIndex) {
	  // Special file name entry found in invocation string

	  commandLine = (0 == fileParamIndex)
	    ? "" : invocation.substring (0, fileParamIndex);

	  // The +2 skips the two characters of "%f".
	  commandLine += url +
	    invocation.substring(fileParamIndex + 2);
	} // if (invocation string contains %f)
	else {
	  // No special tokens...just add the file name
	  commandLine = invocation + ' ' + url;
	}

	// Are we Windows?
	boolean isWindows =
	  System.getProperty("os.name").startsWith("Windows");

	// If we're not, shell to execute the command
	if (!isWindows)
	  commandLine = DevApp.getResourceString("browserPrefsShell") + " " +
	    commandLine;

	// Launch the (possibly shelled) execution in another thread...
	// We do this so we don't freeze if the invoked command doesn't
	// exit by itself
	CommandLauncher launch = new CommandLauncher(commandLine);
	// A separate thread keeps the UI responsive while the command runs, and a command that never
	// exits blocks only this thread.
	launch.start();
      }

      return;
    } // public viewUrl(String)

  static class CommandLauncher extends Thread {
    private String mCommandLine;

    public CommandLauncher(String pCommandLine)
    {
      mCommandLine = pCommandLine;
    } // public CommandLauncher(String)

    public void run()
    {
      try {
        CommandProcessor cp = new CommandProcessor(mCommandLine);
        // A non-zero exit status is reported on stderr together with the command output; nothing
        // is shown to the user.
        int result = cp.exec();
        if (0 != result) {
          System.err.println("Error executing command: '" +
                             mCommandLine + "'");
          System.err.print(cp.getOutput());
        }
      }
      catch(IOException e) {
        System.err.println("Error executing command: '" +
                           mCommandLine + "'");
        System.err.println(e);
        e.printStackTrace();
      }
    } // public void run()

  } // static class CommandLauncher

  /**
   * Display the specified document path, relative to the site server,
   * to the user with the appropriate HTML browser application.
   * @param model the current model
   * @param url the String representing the location of the page.
  **/
  public static void viewDocument(ProjectModel model, String url)
    throws IOException
    {
      viewDocument(model, url, true);
    } // public viewDocument(ProjectModel, String)

  /**
   * Display the specified document path, relative to the site server,
   * to the user with the appropriate HTML browser application.
   * @param model the current model
   * @param pUrl the String representing the location of the page.
   * @param useSession whether to include the session ID in the URL
   *        parameters list.
  **/
  public static void viewDocument(ProjectModel model, String pUrl,
                                  boolean useSession)
    throws IOException
    {
      // Only spaces are encoded; all other characters are passed through unchanged.
      String url = StringUtils.replace(pUrl, " ", "%20");
      if(!url.startsWith("/"))
        url = "/" + url;

      // The result is the site server prefix, then the path with its leading slash, then
      // optionally the session specifier and id.
      url = model.getComponentClient().getSiteServerHttpPrefix() + url;
      if(useSession)
        url += model.getComponentClient().getUrlSessionIdSpecifier()
              + model.getComponentClient().getAttachedURLSessionId();

      viewUrl(url);

      return;
    } // public viewDocument(ProjectModel, String, boolean)

} // class HtmlBrowser
