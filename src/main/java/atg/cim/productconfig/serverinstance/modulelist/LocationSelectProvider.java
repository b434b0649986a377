package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the choices for where a module is added to, or which modules are removed from,
 * the module list.
 */
public class LocationSelectProvider 
  extends SelectProvider
  implements ISelectProvider
{
  public static String CLASS_VERSION = 
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/LocationSelectProvider.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = -597689432986645154L;

  String mServerInstanceType;
  String mOperation;
  String mLocation;

  public void setServerInstanceType(String pServerInstanceType) 
  {
    mServerInstanceType = pServerInstanceType;
  }  
  
  public String getServerInstanceType() 
  {
    return mServerInstanceType;
  }

  public void setOperation(String pOperation) 
  {
    mOperation = pOperation;
  }  
  
  public String getOperation() 
  {
    return mOperation;
  }

  public void setLocation(String pLocation)
  {
    mLocation = pLocation;
  }  
  
  public String getLocation()
  {
    return mLocation;
  }
  //--------------------------------------------------------------------------------------------------------------------
  
  /**
   * Implements the canProvide method of ISelectProvider by checking that the server
   * instance type is set.
   * 
   * @return true if the server instance type is set.
   */
  public boolean canProvide() 
  {
    if (Util.isNullOrBlank(mServerInstanceType)) {
      return false;
    }
    return true;
  }

  
  /**
   * This method creates the select provider options which are used to drive the options
   * that are displayed to the user.
   * 
   * @return the SelectProvider options, or null for an unknown operation
   */
  public List<SelectProviderOption> provideChoices()
    throws ProviderException 
  {

    ProductSelection productSelection = ProductContext.getProductSelection();
    List<Module> modModules =
      productSelection.getServerInstanceType(mServerInstanceType).getModifiedModules();      
    List<SelectProviderOption> choices =
      new ArrayList<SelectProviderOption>(modModules.size()+2);

    if ("add".equals(mOperation)) {
      // Arrows carry the 1-based position a new module would take. This first one places it before
      // every existing module.
      SelectProviderOption option = new SelectProviderOption("1","--->");
      option.setSelectable(true);
      choices.add(option);

      // After the first arrow, each module name is followed by arrow i+2. With modules A and B the
      // list reads 1, A, 2, B, 3.
      for (int i = 0; i < modModules.size(); i++) {
        /* add existing module name */
        option = new SelectProviderOption(modModules.get(i).getName(),modModules.get(i).getName());
        // Names are shown between the insertion points but cannot be chosen.
        option.setSelectable(false);
        choices.add(option);

        /* add insertion point */
        option = new SelectProviderOption(Integer.toString(i+2),"--->");
        option.setHotkey(Integer.toString(i+2));
        choices.add(option);
      }

      /* blank by itself */
      SelectProviderOption blank = new SelectProviderOption("blank","");
      blank.setSelectable(false);

      /* cancel button */
      SelectProviderOption cancel =
        new SelectProviderOption("cancel",Util.getMsgResource("LocationSelectProvider.cancel"));
      cancel.setHotkey("C");

      // Blank and cancel always come last. AddModuleTask recognises cancel by its id.
      choices.add(blank);
      choices.add(cancel);

      return choices;
    } else if ("remove".equals(mOperation)) {
      SelectProviderOption option;

      for (int i = 0; i < modModules.size(); i++) {
        // Ids are 1-based list positions, which RemoveModuleTask turns back into indexes.
        option = new SelectProviderOption(Integer.toString(i+1),modModules.get(i).getName());
        // Only custom modules can be picked, so modules that were not added by the user stay in
        // the list.
        if (!modModules.get(i).isCustom()) {
          option.setSelectable(false);
        }
        choices.add(option);
      }

      return choices;
    } else {
      // Any other operation yields null, not an empty list.
      return null;
    }
  }

  /**
   * Sets the User selected choices to the select provider. The ids of the selected choices
   * are stored in the location, each followed by ";".
   * 
   * @param pChoices the List of choices for this SelectProvider.
   */
  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException
  {
    /* If we have not selected a module return nothing */
    mLocation = null;
    // A null list leaves the location null. A list with nothing selected gives "", which
    // RemoveModuleTask treats as nothing to remove.
    if (pChoices == null) {
      return;
    }

    mLocation = "";
    for (SelectProviderOption choice : pChoices) {
      if (choice.isSelected()) {
        // Every id gets a trailing ";", so choices 2 and 4 give "2;4;".
        mLocation += choice.getId() + ";";
      }
    }
  }
}
