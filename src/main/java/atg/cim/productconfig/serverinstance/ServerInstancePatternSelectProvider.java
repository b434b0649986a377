/*
 * Offers the server instance patterns recorded for one server instance type as a selection list,
 * and keeps the id of the pattern the user picks. The type must be set first: canProvide reports
 * false until it is, and provideChoices uses its id to look up that type's patterns in the shared
 * product selection from ProductContext. Each option carries the pattern id, the title as its
 * label and the detail as its description when there is one, and the first option is preselected.
 * setUserSelection then copies the id of the first selected option into the pattern id that
 * callers read back.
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

public class ServerInstancePatternSelectProvider extends SelectProvider implements ISelectProvider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstancePatternSelectProvider.java#2 $$Change: 768683 $";
  // ----------------------------------------
  private static final long serialVersionUID = -597689432986645154L;

  // ----------------------------------------
  // member variables
  // ----------------------------------------
  ServerInstanceType mServerInstanceType;
  /**
   * Id of the chosen pattern; setUserSelection fills it from an option id, which provideChoices
   * takes from the pattern's id.
   */
  String mServerInstancePatternId;

  // ----------------------------------------
  /**
   * Set the server instance type.
   * 
   * @param pServerInstanceType a <code>ServerInstanceType</code> object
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

  // ----------------------------------------
  /**
   * Get the serverinstancepattern id.
   * 
   * @return a <code>String</code> value
   */
  public String getServerInstancePatternId() {
    return mServerInstancePatternId;
  }

  // ----------------------------------------
  /**
   * Set the serverinstancepattern id.
   * 
   * @param pPattern a <code>String</code> value
   */

  public void setServerInstancePatternId(String pPattern) {
    mServerInstancePatternId = pPattern;
  }

  // ----------------------------------------
  /**
   * @see atg.cim.worker.ISelectProvider#canProvide()
   */
  @Override
  public boolean canProvide() {
    // provideChoices reads the type's id, so callers rely on this check passing before they ask
    // for choices.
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
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The map is keyed by server instance type id, and the order of the list decides which option
    // is preselected.
    List<ServerInstance> serverInstancePatterns = productSelection.getSelectedServerInstancePatternTypeMap().get(
        mServerInstanceType.getId());

    // create list of options from serverInstancePatterns assigned to
    // ServerInstance type

    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>();
    // Only the first pattern in iteration order is preselected: for patterns A, B and C, only A's
    // option starts out selected.
    boolean setSelected = false;
    for (ServerInstance pattern : serverInstancePatterns) {

      // The option id is the pattern id, which is what setUserSelection later stores; the label is
      // the title's value.
      SelectProviderOption option = new SelectProviderOption(pattern.getId(), pattern.getTitle().getValue());
      // set the description if we have one
      if (pattern.getDetail() != null) {
        // Options for patterns without a detail keep no description.
        option.setDescription(pattern.getDetail().getValue());
      }
      // Preselect the first one in the list for default.
      if (!setSelected) {
        setSelected = true;
        option.setSelected(true);
      }
      choices.add(option);
    }
    return choices;
  }

  // ----------------------------------------
  /**
   * @see atg.cim.worker.ISelectProvider#setUserSelection(java.util.List)
   */
  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    // A null list leaves any earlier pattern id unchanged.
    if (pChoices == null) {
      return;
    }
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        // Only the first selected option counts; if no option is selected, the earlier id stays.
        mServerInstancePatternId = choice.getId();
        break;
      }
    }
  }

}
