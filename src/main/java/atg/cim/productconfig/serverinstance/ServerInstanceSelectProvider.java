/*
 * Lists the server instances already configured for one server instance type as selection options,
 * and records which one the user picks. canProvide reports false until the type is set, and
 * provideChoices uses that type's id to find the instances in the shared product selection. Each
 * option uses the instance name as both its id and its label, so the name is what setUserSelection
 * stores for callers to read back through getServerInstanceName.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;

public class ServerInstanceSelectProvider extends SelectProvider implements ISelectProvider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstanceSelectProvider.java#3 $$Change: 788278 $";

  // ----------------------------------------
  private static final long serialVersionUID = -597689432986645154L;

  // ----------------------------------------
  // member variables
  // ----------------------------------------
  ServerInstanceType mServerInstanceType;
  String mServerInstanceName;

  // ----------------------------------------
  /**
   * Set the ServerInstanceType.
   * 
   * @param pServerInstanceType
   */
  public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
    mServerInstanceType = pServerInstanceType;
  }

  // ----------------------------------------
  /**
   * @return a <code>ServerInstanceType</code> object
   */
  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pName) {
    mServerInstanceName = pName;
  }

  // ----------------------------------------
  /**
   * @see atg.cim.worker.ISelectProvider#canProvide()
   */
  @Override
  public boolean canProvide() {
    // provideChoices reads the type's id, so callers rely on this check passing first.
    if (mServerInstanceType == null) {
      return false;
    }
    return true;
  }

  // ----------------------------------------
  /**
   * @see atg.cim.worker.ISelectProvider#provideChoices()
   */
  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    // get the direct reference to the global product selection object
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The map is keyed by server instance type id; a type with no entry yields an empty option
    // list.
    List<ServerInstance> serverInstances = productSelection.getSelectedServerInstanceTypeMap().get(
        mServerInstanceType.getId());

    // create list of options from ServerInstances assigned to
    // ServerInstanceType
    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>();
    if (serverInstances != null) {
      // Options follow the list order of the stored instances.
      for (int i = 0; i < serverInstances.size(); i++) {
        ServerInstance serverInstance = serverInstances.get(i);
        // The name serves as both id and label, and no description is set.
        SelectProviderOption option = new SelectProviderOption(serverInstance.getServerInstanceName(), serverInstance
            .getServerInstanceName());
        // No option is preselected here.
        choices.add(option);
      }
    }

    return choices;

  }

  // ----------------------------------------
  /**
   * @see atg.cim.worker.ISelectProvider#setUserSelection(java.util.List)
   */

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    // A null list leaves any earlier instance name unchanged.
    if (pChoices == null) {
      return;
    }
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        // Only the first selected option counts, and its id is the instance name; if none is
        // selected, the earlier name stays.
        mServerInstanceName = choice.getId();
        break;
      }
    }
  }

}
