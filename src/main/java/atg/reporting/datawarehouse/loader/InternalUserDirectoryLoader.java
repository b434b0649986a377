/*
 * Offers one call that copies an internal user from the production repository into the warehouse
 * user dimension. The lookup and copy are delegated to DimensionProcessorTools with the configured
 * repository and descriptor names.
 */
package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.process.DimensionProcessorTools;
import atg.reporting.datawarehouse.process.ProcessorException;

/**
 * Loads an internal user (an item of the internal user repository named
 * <code>repositoryName</code>) into the warehouse's user dimension through the dimension
 * processor tools.
 */
public class InternalUserDirectoryLoader extends GenericService {

  DimensionProcessorTools mDimensionProcessorTools;
  public DimensionProcessorTools getDimensionProcessorTools() { return mDimensionProcessorTools; }
  public void setDimensionProcessorTools(DimensionProcessorTools pDimensionProcessorTools) {
    mDimensionProcessorTools = pDimensionProcessorTools;
  }

  String mRepositoryName;
  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  /**
   * The production descriptor name passed on to the tools, which map it to a warehouse descriptor
   * or use it unchanged.
   */
  String mItemDescriptorName = "user";
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  /**
   * Loads the user pUserId into the warehouse.
   * @throws IllegalStateException if the user cannot be loaded
   */
  public Object loadUser(String pUserId) {
    if (isLoggingDebug())
      logDebug("loading internal user " + pUserId);
    try {
      // Returns the existing warehouse item when the user was loaded before, otherwise the newly
      // added one.
      return mDimensionProcessorTools.loadDimension(mRepositoryName, mItemDescriptorName, pUserId);
    }
    catch (ProcessorException exc) {
      // Wraps the checked failure as unchecked so callers need not declare it; the cause is kept.
      throw new IllegalStateException("Internal user " + pUserId + " cannot be loaded: " + exc.getMessage(), exc);
    }
  }
}
