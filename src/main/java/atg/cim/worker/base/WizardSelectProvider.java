package atg.cim.worker.base;

import atg.cim.model.SelectProviderOption;
import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardInfo;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Select provider that finds and presents the user with a choice of wizards
 * from the wizard store.
 * 
 */
public class WizardSelectProvider extends SelectProvider {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/base/WizardSelectProvider.java#3 $$Change: 788278 $";

  /**
   * The wizard store that contains the wizard metadata.
   */
  IWizardStore mWizardStore;

  /**
   * Array of wizard info details.
   */
  WizardInfo mWizardInfo[];

  /**
   * The WizardInfo object corresponding the wizard chosen by the user
   */
  WizardInfo mChosenWizardInfo;

  /**
   * The list of wizard options to display.
   */
  List<SelectProviderOption> mChoices;

  /**
   * If able to run, returns true.
   * 
   * @see atg.cim.worker.SelectProvider#canProvide()
   */
  public boolean canProvide() {
    return true;
  }

  /**
   * Process the wizards found in the store and build up the set of possible
   * choices to show to the user when selecting the wizard to run.
   * 
   * @see atg.cim.worker.SelectProvider#provideChoices()
   */
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    List<WizardInfo> wizards;
    try {
      // A store read failure is rethrown as ProviderException with the cause kept, so no partial
      // choice list is returned.
      wizards = mWizardStore.getWizardsForDisplay();
    } catch (IOException e) {
      throw new ProviderException(Util.
        getMsgResource("WizardExistsValidator.error.getting.wizards"), e);
    }
    // provideChoices must run before setUserSelection, because the selection is matched only
    // against this array; until then it is null.
    mWizardInfo = wizards.toArray(new WizardInfo[0]);
    mChoices = new ArrayList<SelectProviderOption>(mWizardInfo.length);
    for (int i = 0; i < mWizardInfo.length; i++) {
      // The option id is the wizard id, which setUserSelection compares against. The label joins
      // title and detail, e.g. "Commerce" and "Setup" give "Commerce - Setup".
      mChoices.add(i,
        new SelectProviderOption(mWizardInfo[i].getId() ,
          (mWizardInfo[i].getWizardTitle().getValue() + " - " +
           mWizardInfo[i].getWizardDetail().getValue()))
      );
      logDebug(Util.getMsgResource("WizardSelectProvider.wizard.found.at",
                   mWizardInfo[i].getWizardTitle().getValue(),
        mWizardInfo[i].getPluginPath()));
    }
    return mChoices;
  }

  /**
   * Examine the options passed in by the user and determine if one has been
   * selected.
   * 
   * @param pChoices the list of options presented to the user
   * @see atg.cim.worker.SelectProvider#setUserSelection(java.util.List)
   */
  public void setUserSelection(List<SelectProviderOption> pChoices) throws
    ProviderException {
    mChoices = pChoices;
    // The first selected option whose id matches a listed wizard wins. If nothing is selected or
    // no id matches, the chosen wizard keeps its earlier value, which may be null.
    for (SelectProviderOption opt : mChoices) {
      if (opt.isSelected()) {
        String wizId = opt.getId();
        for (WizardInfo wizInfo : mWizardInfo) {
          if (wizInfo.getId().equals(wizId)) {
            mChosenWizardInfo = wizInfo;
            return;
          }
        }
      }
    }
  }

  /**
   * @return the wizardStore
   */
  public IWizardStore getWizardStore() {
    return mWizardStore;
  }

  /**
   * @param wizardStore the wizardStore to set
   */
  public void setWizardStore(IWizardStore wizardStore) {
    mWizardStore = wizardStore;
  }

  /**
   * @return the chosenWizardInfo
   */
  public WizardInfo getWizardInfo() {
    return mChosenWizardInfo;
  }

}
