package atg.remote.assetmanager.common.model;

import java.util.List;
import java.util.Map;

/**
 * This class represents the form error state.
 */
public class ErrorState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/ErrorState.java#2 $$Change: 768697 $";

  /** The list of messages that are not mapped to a particular field. */
  private List mGeneralErrors;

  /** This method sets the general messages.
   * @param pGeneralErrors The general messages.
   */
  public void setGeneralErrors(List pGeneralErrors) {
    // This is a raw List, so element types are not enforced. The list is kept as passed, without
    // copying.
    this.mGeneralErrors = pGeneralErrors;
  }

  /** This method returns the general messages.
   * @return The general messages.
   */
  public List getGeneralErrors() {
    // Null until set; check for null before iterating.
    return this.mGeneralErrors;
  }

  /** The map of specific messages where the key is the form parameter and the value is a list of messages for that field. */
  private Map mSpecificErrors;

  /** This method sets the specific messages map.
   * @param pSpecificErrors The specific messages.
   */
  public void setSpecificErrors(Map pSpecificErrors) {
    // This is a raw Map, so neither key nor value types are enforced. It is kept as passed.
    this.mSpecificErrors = pSpecificErrors;
  }

  /** This method returns the specific messages map.
   * @return The specific messages.
   */
  public Map getSpecificErrors() {
    return this.mSpecificErrors;
  }

}
