package atg.weblogic;

import atg.applauncher.initializer.Initializer;
import atg.nucleus.servlet.NucleusServlet;

/**
 * The DEFAULT_WEBLOGIC_JMX_* constants are only declared here; initialize() reads none of them.
 */
public class CustomInitializer implements Initializer
{
  /**  Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/DafEar/WebLogic/src/classes/atg/weblogic/CustomInitializer.java#2 $$Change: 768669 $";

  /** default WebLogic JMX admin server provider URL */
  public static final String DEFAULT_WEBLOGIC_JMX_ADMIN_PROVIDER_URL
    = "t3://localhost:7001";
  /** default WebLogic JMX admin server user for authentication */
  public static final String DEFAULT_WEBLOGIC_JMX_ADMIN_SECURITY_PRINCIPAL
    = "weblogic";
  /** default WebLogic JMX admin server password for authentication */
  public static final String DEFAULT_WEBLOGIC_JMX_ADMIN_SECURITY_CREDENTIAL
    = "weblogic";

  /**
   * Initialize WebLogic specific properties.
   */
  @Override
  public void initialize ()
  {
    // System properties are JVM-wide, so setting atg.dynamo.appserver here affects every component
    // that later reads it.
    System.out.println("Invoking custom Nucleus initializer for Weblogic appserver.");

    // set the property so that ATG nucleus gets the correct appserver profile
    //
    System.setProperty("atg.dynamo.appserver", "weblogic");

    // For starting up Nucleus, tell it to register itself with specific JNDI factories
    //
    NucleusServlet.addNamingFactoriesAndProtocolHandlers();
  }

  /**
   * Informs the user that something went wrong in part of the process
   * of starting up Nucleus.
   */
  public void printFailedMessage()
  {
    // The text points to "warnings above", so call this only after those warnings have been
    // printed.
    System.out.println("Operation failed.  You should check the warnings above ");
    System.out.println("and set the appropriate properties, or set DeploymentOrder ");
    System.out.println("for atg_bootstrap.war manually in config.xml for your  ");
    System.out.println("Weblogic domain.");
  }
}
