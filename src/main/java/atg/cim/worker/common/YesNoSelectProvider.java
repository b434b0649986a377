package atg.cim.worker.common;

import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The provider should be used to get user input in the form of a yes or no choice.
 * 
 * @version $Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/YesNoSelectProvider.java#2 $$Change: 768683 $
 */
public class YesNoSelectProvider extends SelectProvider {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/YesNoSelectProvider.java#2 $$Change: 768683 $";


  /**
   * True if the user selected yes
   */
  private boolean mChoice;

  /**
   * @return the mChoice
   */
  public boolean isChoice() {
    return mChoice;
  }

  /**
   * @param pChoice the choice value to set
   */
  public void setChoice(boolean pChoice) {
    mChoice = pChoice;
  }

  private List<SelectProviderOption> mChoices;

  private boolean mDefaultYes = true;

  /**
   * @return the default value of the yes or no choice
   */
  public boolean isDefaultYes() {
    return mDefaultYes;
  }

  /**
   * @param pDefaultYes the default value of the yes or no choice
   */
  public void setDefaultYes(boolean pDefaultYes) {
    mDefaultYes = pDefaultYes;
  }

  /**
   * The yes and no choices can always be provided.
   */
  public boolean canProvide() {

    return true;
  }

  @Override
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    // Order matters: index 0 is always "yes" and index 1 "no". setUserSelection reads index 0 as
    // the yes answer.
    mChoices = new ArrayList<SelectProviderOption>(2);

    // Exactly one option starts selected, and mDefaultYes decides which.
    mChoices.add(0, new SelectProviderOption("yes", "Yes", "Y", mDefaultYes));
    mChoices.add(1, new SelectProviderOption("no", "No", "N", !mDefaultYes));

    return mChoices;
  }

  @Override
  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException {

    // Replaces the list built in provideChoices with the caller's list.
    mChoices = pChoices;

    // The choice is true only when the first entry is selected. An empty list throws
    // IndexOutOfBoundsException, and a null list throws NullPointerException.
    if(mChoices.get(0).isSelected()) {
      mChoice = true;
    }else {
      mChoice = false;
    }
  }
}
