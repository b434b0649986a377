package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * Provider to provide runAssembler arguments
 *
 *
 */
public class RunAssemblerArgumentProvider extends Provider {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/RunAssemblerArgumentProvider.java#2 $" +
      "$Change: 768683 $";
  private String mArgs = "";
  private String mLayerArg = "";
  private String mArgsForDisplay = "";
  private String mServerInstanceName = null;

  /**
   * Empty constructor
   */
  public RunAssemblerArgumentProvider() {
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Provider#canProvide()
   */
  @Override
  public boolean canProvide() {
    // The provider can only run once a server instance name is set, because provide() looks the
    // instance up by that name.
    if (Util.isNullOrBlank(mServerInstanceName)) {
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Provider#provide()
   */
  @Override
  public void provide() throws ProviderException {
    ProductSelection prodSelection = ProductContext.getProductSelection();
    // The name must be a key among the selected server instances; the result is used below without
    // a null check.
    ServerInstance serverInst =
      prodSelection.getSelectedServerInstances().get(mServerInstanceName);
    AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(serverInst.getId());
    // The stored args and layer args never contain the -server option; only the display string
    // adds it.
    setArgs(options.getParamString());
    setLayerArg(options.getLayerParamString());
    // Build the value that the user sees in the input fields.
    // The '-server <name>' is the default parameter required for runAssembler.
    //
    mArgsForDisplay = "-server " + serverInst.getServerInstanceName();
    // Blank parts are skipped, so no extra spaces appear. Example: instance "prod", args "-x",
    // layer "" gives "-server prod -x".
    if (!Util.isNullOrBlank(mArgs)) {
      mArgsForDisplay += " " + mArgs;
    }
    if (!Util.isNullOrBlank(mLayerArg)) {
      mArgsForDisplay += " " + mLayerArg;
    }
  }

  /**
   * @return the args
   */
  public String getArgs() {
    return mArgs;
  }

  /**
   * @param pArgs the args to set
   */
  public void setArgs(String pArgs) {
    mArgs = pArgs;
  }

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the argsForDisplay
   */
  public String getArgsForDisplay() {
    return mArgsForDisplay;
  }

  /**
   * @param pArgsForDisplay the argsForDisplay to set
   */
  public void setArgsForDisplay(String pArgsForDisplay) {
    mArgsForDisplay = pArgsForDisplay;
  }

  /**
   * @return the layerArg
   */
  public String getLayerArg() {
    return mLayerArg;
  }

  /**
   * @param pLayerArg the layerArg to set
   */
  public void setLayerArg(String pLayerArg) {
    mLayerArg = pLayerArg;
  }

}
