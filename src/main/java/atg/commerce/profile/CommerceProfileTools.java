/*
 * Provides profile helpers over a profile repository, with a property manager that supplies the
 * item descriptor and property names used in lookups.
 */
package atg.commerce.profile;

import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/** Reads the commerce parts of profiles: addresses, credit cards, price lists. */
public class CommerceProfileTools extends GenericService
{
  private Repository mProfileRepository;
  public Repository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(Repository pRepository) { mProfileRepository = pRepository; }

  /**
   * Starts as a fresh property manager with the stock names, so lookups work before one is
   * configured.
   */
  private CommercePropertyManager mPropertyManager = new CommercePropertyManager();
  public CommercePropertyManager getPropertyManager() { return mPropertyManager; }
  public void setPropertyManager(CommercePropertyManager pManager) { mPropertyManager = pManager; }

  private PricingTools mPricingTools;
  public PricingTools getPricingTools() { return mPricingTools; }
  public void setPricingTools(PricingTools pPricingTools) { mPricingTools = pPricingTools; }

  /** The address (contact info) item of the given id, or null if there is none. */
  public RepositoryItem getProfileAddressById(String pAddressId) {
    // A missing id and an unset repository both give null, the same result as an address that is
    // not found.
    if (pAddressId == null || getProfileRepository() == null)
      return null;
    try {
      return getProfileRepository().getItem(pAddressId, getPropertyManager().getContactInfoItemDescriptorName());
    }
    catch (RepositoryException e) {
      // A repository failure is logged and also turned into null, so callers cannot tell it apart
      // from a missing address.
      if (isLoggingError())
        logError("Cannot read address " + pAddressId, e);
      return null;
    }
  }
}
