/*
 * Holds the ClaimableTools component that a claim works through; it is set through the setter and
 * stays null until then.
 */
package atg.commerce.claimable;

import atg.nucleus.GenericService;

/** Claims claimable items; holds the tools that reach their repository. */
public class ClaimableManager extends GenericService
{
  private ClaimableTools mClaimableTools;
  public ClaimableTools getClaimableTools() { return mClaimableTools; }
  public void setClaimableTools(ClaimableTools pTools) { mClaimableTools = pTools; }
}
