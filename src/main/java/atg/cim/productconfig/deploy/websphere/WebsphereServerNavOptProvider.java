package atg.cim.productconfig.deploy.websphere;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation Option Provider implementation for the WebSphere server selection step.
 */
public class WebsphereServerNavOptProvider
    implements INavigationOptionProvider
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerNavOptProvider.java#3 $"
      + "$Change: 788278 $";

  public static final String NAME_SERVER_STEP = "nameServerStep";
  public static final String STORE_STEP = "storeStep";

  private String          mServerInstanceName = "";

  private String          mWasServer          = "";

  /**
   * Get the current set of navigation options for the WebSphere server selection: one option per
   * existing server plus an option to create a new server.
   */
  @Override
  public List<NavigationOption> provide()
  {
    // Names come back sorted and are empty when no node is selected, leaving only the create
    // option.
    List<String> serverNames = WebsphereUtils.getWasServerInstanceNames();
    List<NavigationOption> choices = new ArrayList<NavigationOption>(serverNames.size());
    // The instance must already be in the selected server instances under this name.
    ServerInstance srvInst = ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName);

    if (srvInst == null)
    {
      throw new CimRuntimeException(
          Util.getMsgResource("WebsphereServerNavOptProvider.couldnt.find.instance", mServerInstanceName));
    }

    // Stays true until an existing server matches the recorded name, and then decides whether
    // "Create Server" becomes the default.
    boolean defaultSelected = true;
    String selected = srvInst.getAppServerServerName();

    for (String serverName : serverNames)
    {
      NavigationOption option = new NavigationOption();
      option.setDisplayLabel(new Label(serverName));
      option.setId(serverName);
      // The target id is the server name plus "storeStep", which must equal the store step id the
      // template builds for that server.
      option.addCommand(new Command("GOTO_STEP", serverName + STORE_STEP));

      if (serverName.equals(selected))
      {
        option.setDefaultOption(true);
        defaultSelected = false;
      }

      choices.add(option);
    }

    NavigationOption createServer = new NavigationOption();
    createServer.setId("cim_create_server");
    createServer.setDisplayLabel(new Label(
        Util.getMsgResource("WebsphereServerNavOptProvider.create.new.server")));
    // Goes to the step the template creates under the same constant.
    createServer.addCommand(new Command("GOTO_STEP", NAME_SERVER_STEP));
    createServer.setHotkey('C');

    // When no existing server matches the recorded one, default to the "Create Server" option.
    if (defaultSelected)
    {
      createServer.setDefaultOption(true);
    }

    choices.add(createServer);

    return choices;
  }

  /**
   * Get the server instance name for which to search that this object represents
   * @return the serverInstanceName
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  /**
   * Set the server instance name for which to search
   * @param pServerInstanceName
   *          the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    this.mServerInstanceName = pServerInstanceName;
  }

  /**
   * Gets the mWasServer
   * @return String the mWasServer
   */
  public String getWasServer()
  {
    return mWasServer;
  }

  /**
   * Sets the mWasServer
   * @param pWasServer
   *          the mWasServer to set
   */
  public void setWasServer(String pWasServer)
  {
    this.mWasServer = pWasServer;
  }

}
