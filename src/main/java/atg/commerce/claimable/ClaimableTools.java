/*
 * Holds the mutable repository where claimable items are stored and the item descriptor name used
 * for them there. Both are plain settable properties, and the descriptor name starts as
 * "claimable" until it is set.
 */
package atg.commerce.claimable;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;

/** Where claimable items (store credits, gift certificates, coupons) are kept. */
public class ClaimableTools extends GenericService
{
  private MutableRepository mClaimableRepository;
  public MutableRepository getClaimableRepository() { return mClaimableRepository; }
  public void setClaimableRepository(MutableRepository pRepository) { mClaimableRepository = pRepository; }

  /**
   * Default descriptor name; a setter call replaces it for every later lookup that reads it.
   */
  private String mClaimableItemDescriptorName = "claimable";
  public String getClaimableItemDescriptorName() { return mClaimableItemDescriptorName; }
  public void setClaimableItemDescriptorName(String pName) { mClaimableItemDescriptorName = pName; }
}
