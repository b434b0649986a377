/*
 * Builds the list of application server choices for a select input and records the one the user
 * picks. provideChoices turns every AppServer enum value except WEBLOGIC_OFFLINE into an option.
 * The option matching the type in ProductContext's app server selection is preselected.
 * setUserSelection copies the id of the chosen option into the type field.
 */
package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This provider should be a list box showing the possible Application Servers the user can select from.
 *
 *
 */
public class AppServerSelectProvider extends SelectProvider {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectProvider.java#2 $" +
      "$Change: 768683 $";

  /**
   * Starts empty and stays empty until setUserSelection finds a selected option or setType is
   * called.
   */
  String mType = "";

  /**
   * constructor
   */
  public AppServerSelectProvider() {
  }

  /**
   *
   * @return type
   */
  public String getType() {
    return mType;
  }

  /**
   *
   * @param pType type
   */
  public void setType(String pType) {
    mType = pType;
  }

  /**
   *
   * @see atg.cim.worker.Provider#canProvide()
   * @return true
   */
  @Override
  public boolean canProvide() {
    // Always return true
    return true;
  }

  /**
   *
   * @see atg.cim.worker.SelectProvider#provideChoices()
   */
  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>();
    for (AppServer appServer : AppServer.values()) {
      // Leaving out WEBLOGIC_OFFLINE means it can never be offered or picked from this list.
      if (AppServer.WEBLOGIC_OFFLINE != appServer) {
        SelectProviderOption option = new SelectProviderOption(appServer.getName(), appServer.getDescription());
        // The enum constant is compared with the type of the selection read from ProductContext,
        // so only a matching constant starts out selected.
        if (appServer.equals(appServerSelection.getType())) {
          option.setSelected(true);
        }
        choices.add(option);
      }
    }
    return choices;
  }

  /**
   *
   * @see atg.cim.worker.SelectProvider#setUserSelection(java.util.List)
   */
  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    // A null list leaves the current type unchanged.
    if (pChoices == null)
      return;
    // If several options are marked selected, the last one in the list wins; if none is, the type
    // keeps its previous value.
    for (SelectProviderOption option : pChoices) {
      if (option.isSelected()) {
        mType = option.getId();
      }
    }
  }
}
