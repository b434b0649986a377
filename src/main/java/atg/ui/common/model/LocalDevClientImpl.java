/*
 * A DevClientImpl that runs in the same process instead of over RMI. It boots a Nucleus from the
 * given arguments, takes the DevAgent component from it, and uses a session that agent creates
 * locally. The user and client names are fixed values, and classes load through the Nucleus class
 * loader.
 */
package atg.ui.common.model;

import atg.nucleus.Nucleus;

/**
 * This implementation of DevClient is not accessed by RMI, but instead
 * relies on a completely local implementation of DevSession.
 */
public class LocalDevClientImpl extends DevClientImpl {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/LocalDevClientImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  static final String LOCAL_CLIENT_NAME = "localhost";
  static final String LOCAL_USER_NAME = "local";

  //-------------------------------------
  // CONSTRUCTOR
  //-------------------------------------

  public LocalDevClientImpl (String[] pNucleusArgs) {
    // Start a local nucleus and get the dev agent from it
    // directly to create a local session.
    Nucleus nucleus = Nucleus.startNucleus(pNucleusArgs);
    // Construction depends on /atg/devtools/DevAgent resolving to a DevAgentImpl instance; any
    // other result makes the constructor fail.
    DevAgentImpl agent = (DevAgentImpl)
      nucleus.resolveName("/atg/devtools/DevAgent");
    setSession(agent.createLocalSession());
  }

  //-------------------------------------

  public String getUserName() {
    return LOCAL_USER_NAME;
  }

  public String getClientName() {
    return LOCAL_CLIENT_NAME;
  }

  public ClassLoader getClassLoader() {
    // The Nucleus class loader is always returned, and makeNewClassLoader leaves it in place.
    return Nucleus.getClassLoader();
  }

  public void makeNewClassLoader() {
    // Make no changes
  }
}
