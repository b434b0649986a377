/*
 * Wraps the invoice repository and rewraps every RepositoryException as InvoiceException. Creating
 * and storing are separate steps: InvoiceManager has the chain fill the item between them. The
 * item descriptor name chooses which item type all three methods act on.
 */
package atg.commerce.invoice;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/** Creates, stores and reads invoice items of the invoice repository. */
public class InvoiceTools extends GenericService
{
  private MutableRepository mInvoiceRepository;
  public MutableRepository getInvoiceRepository() { return mInvoiceRepository; }
  public void setInvoiceRepository(MutableRepository pRepository) { mInvoiceRepository = pRepository; }

  private String mInvoiceItemDescriptorName = "invoice";
  public String getInvoiceItemDescriptorName() { return mInvoiceItemDescriptorName; }
  public void setInvoiceItemDescriptorName(String pName) { mInvoiceItemDescriptorName = pName; }

  private PropertyTools mPropertyTools = new PropertyTools();
  public PropertyTools getPropertyTools() { return mPropertyTools; }
  public void setPropertyTools(PropertyTools pPropertyTools) { mPropertyTools = pPropertyTools; }

  /** A new invoice item, not yet stored. */
  public MutableRepositoryItem createInvoice() throws InvoiceException {
    try {
      // The new item exists only in memory until addInvoice stores it.
      return getInvoiceRepository().createItem(getInvoiceItemDescriptorName());
    }
    catch (RepositoryException e) {
      throw new InvoiceException(e);
    }
  }

  /** Stores a new invoice item and returns the stored item. */
  public RepositoryItem addInvoice(MutableRepositoryItem pInvoice) throws InvoiceException {
    try {
      // Returns the item as the repository stored it; InvoiceManager reads its repository id from
      // this result.
      return getInvoiceRepository().addItem(pInvoice);
    }
    catch (RepositoryException e) {
      throw new InvoiceException(e);
    }
  }

  public RepositoryItem getInvoice(String pInvoiceId) throws InvoiceException {
    try {
      // A read-only lookup by id under the configured descriptor, not fetched for update.
      return getInvoiceRepository().getItem(pInvoiceId, getInvoiceItemDescriptorName());
    }
    catch (RepositoryException e) {
      throw new InvoiceException(e);
    }
  }
}
