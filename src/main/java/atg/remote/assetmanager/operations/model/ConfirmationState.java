/*
 * Holds a confirmation message and a flag telling whether the user must attend to it. The
 * constructor sets both values, and the setters can replace either one later.
 */
package atg.remote.assetmanager.operations.model;

public class ConfirmationState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/model/ConfirmationState.java#2 $$Change: 791340 $";

  private String mConfirmationMessage;
  public String getConfirmationMessage() { return mConfirmationMessage; }
  public void setConfirmationMessage(String pConfirmationMessage) { mConfirmationMessage = pConfirmationMessage; }

  private boolean mUserAttentionIsRequired;
  public boolean getUserAttentionIsRequired() { return mUserAttentionIsRequired; }
  public void setUserAttentionIsRequired(boolean pUserAttentionIsRequired) { mUserAttentionIsRequired = pUserAttentionIsRequired; }

  /**
   * Callers must pass both values because there is no default constructor; a null message is
   * stored as given.
   */
  public ConfirmationState(String pMessage, boolean pUserAttentionIsRequired) {
    mConfirmationMessage = pMessage;
    mUserAttentionIsRequired = pUserAttentionIsRequired;
  }
}
