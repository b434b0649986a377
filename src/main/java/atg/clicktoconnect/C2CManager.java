/*
 * Nucleus service holding two bean settings: an on/off flag that starts on, and an account id that
 * starts null until configured.
 */
package atg.clicktoconnect;

import atg.nucleus.GenericService;

/** The click-to-connect settings of the site: whether it is on and the service account. */
public class C2CManager extends GenericService
{
  private boolean mEnabled = true;
  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

  private String mAccountId;
  public String getAccountId() { return mAccountId; }
  public void setAccountId(String pAccountId) { mAccountId = pAccountId; }
}
