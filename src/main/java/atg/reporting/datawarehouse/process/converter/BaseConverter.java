/*
 * Shared base for converters that work on one item descriptor of the warehouse repository. It
 * holds the repository and the descriptor name, opens views on that descriptor, and refuses to
 * start unless both are set.
 */
package atg.reporting.datawarehouse.process.converter;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * A converter that reads and updates the items of one item descriptor
 * (<code>itemDescriptorName</code>) of the data warehouse repository
 * (<code>dataWarehouseRepository</code>).
 */
public abstract class BaseConverter
  extends GenericService
  implements DimensionConverter
{
  //-------------------------------------
  // property: dataWarehouseRepository
  private MutableRepository mDataWarehouseRepository;
  /**
   * Typed as MutableRepository, so subclasses can create and update warehouse items through it.
   */
  public MutableRepository getDataWarehouseRepository() { return mDataWarehouseRepository; }
  public void setDataWarehouseRepository(MutableRepository pDataWarehouseRepository) {
    mDataWarehouseRepository = pDataWarehouseRepository;
  }

  //-------------------------------------
  // property: itemDescriptorName (the warehouse items the converter works on)
  private String mItemDescriptorName;
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  /**
   * @return the view of the warehouse items of itemDescriptorName
   */
  protected RepositoryView getWarehouseItemView() throws RepositoryException {
    // A view is fetched on each call; both properties must be set, which doStartService enforces.
    return getDataWarehouseRepository().getView(getItemDescriptorName());
  }

  /**
   * Startup fails here rather than letting the first conversion run into a null repository or
   * descriptor name.
   */
  public void doStartService() throws ServiceException {
    if (getDataWarehouseRepository() == null || getItemDescriptorName() == null)
      throw new ServiceException("Properties are not set: dataWarehouseRepository and itemDescriptorName are required");
  }
}
