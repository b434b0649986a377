package atg.websphere;

import atg.applauncher.initializer.Initializer;

/**
 *
 * This Initializer is used to perform necessary customization
 * when using the IBM WebSphere application server.
 *
 */
public class CustomInitializer implements Initializer
{
  /**
   * The class version string: <br/>
   * {@value}
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DafEar/WebSphere/src/classes/atg/websphere/CustomInitializer.java#2 $$Change: 768669 $";
                                                                                
  /**
   * Early initialization.
   *
   * Sets the appserver system property, makes sure the dynamo URL provider
   * is configured for the local node and preloads some WebSphere classes.
   */
  public void initialize ()
  {
    // Any failure below is printed and swallowed so application startup goes on. The appserver
    // property is set first, so it holds even if the WebSphere setup fails.
    try {

      //Set the appserver system property.
      System.setProperty("atg.dynamo.appserver", "websphere");

      //Use a local connection to the WebSphere configuration.
      WebSphereSetup wt = new WebSphereSetup();
      // In local mode createConfigService may switch this instance to remote. A failed provider
      // check also returns false, so it leads to an add attempt.
      wt.setConnectionMode(WebSphereSetup.CONNECTION_MODE_LOCAL);

      //Check to see if the application server configuration includes the dynamo URL provider.
      String nodeName = wt.getNodeName();

      //Are we running as a node that has the url provider set ?
      boolean hasProvider = wt.checkHasDynamoProvider(nodeName);

      //If we don't have the provider, add one.
      if (!hasProvider) {
        //Add the dynamosystemresource URL provider
        //to the WebSphere URL Provider list.
        wt.addLocalNodeATGURLProvider();
      }

      // Order matters: the first missing class skips every class after it.
      try {
        //Try to load the WebSphere classes.  If we get a ClassNotFoundException
        //here, the remaining classes are not loaded.
        Class.forName("com.ibm.ws.jsp.webcontainerext.JSPExtensionProcessor");
        Class.forName("com.ibm.wsspi.webcontainer.servlet.GenericServletWrapper");
        Class.forName("com.ibm.ws.webcontainer.servlet.ServletWrapper");
        Class.forName("javax.servlet.http.HttpServlet");
        Class.forName("com.ibm.ws.jsp.runtime.HttpJspBase");
      } catch (ClassNotFoundException e) {
        //Catch here, this is ok.
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
