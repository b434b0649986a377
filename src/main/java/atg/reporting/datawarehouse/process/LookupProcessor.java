/*
 * Base for the steps that put a dimension item into the pipeline parameter. runProcess asks the
 * subclass's lookupItem for the item, falls back to getUnspecifiedItem when that returns null, and
 * writes the outcome at resultPropertyName. Subclasses decide only how an item is found; the
 * fallback, the logging and the writing are shared.
 */
package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

/**
 * A loading pipeline step that finds the warehouse dimension item for the pipeline parameter
 * (lookupItem) and sets it into the parameter's resultPropertyName; when there is none, the
 * dimension's "unspecified" item (unspecifiedItemId in itemDescriptorName of the warehouse
 * repository) stands in.
 */
public abstract class LookupProcessor
  extends BasePipelineProcessor
{
  //-------------------------------------
  // property: Repository (the data warehouse repository)
  private Repository mRepository;
  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  //-------------------------------------
  // property: ItemDescriptorName (the dimension's item descriptor)
  private String mItemDescriptorName;
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  //-------------------------------------
  // property: UnspecifiedItemId
  private String mUnspecifiedItemId = "0";
  /**
   * Defaults to "0", so without configuration the fallback reads the item with id "0" of
   * itemDescriptorName.
   */
  public String getUnspecifiedItemId() { return mUnspecifiedItemId; }
  public void setUnspecifiedItemId(String pUnspecifiedItemId) { mUnspecifiedItemId = pUnspecifiedItemId; }

  //-------------------------------------
  // property: ResultPropertyName
  private String mResultPropertyName;
  public String getResultPropertyName() { return mResultPropertyName; }
  public void setResultPropertyName(String pResultPropertyName) { mResultPropertyName = pResultPropertyName; }

  /**
   * @param pParam the pipeline parameter (or a map of lookup values)
   * @return the dimension item, or null if there is none
   */
  public abstract Object lookupItem(Object pParam) throws Exception;

  /**
   * @return the dimension item that stands for an unknown value
   */
  public Object getUnspecifiedItem() throws RepositoryException {
    // Read anew on each fallback, so every record without a match costs one repository getItem.
    return getRepository().getItem(getUnspecifiedItemId(), getItemDescriptorName());
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // Exceptions from the subclass propagate out of runProcess rather than taking the fallback.
    Object item = lookupItem(pParam);
    // Only a null result takes the fallback, so a subclass signals "not found" by returning null.
    if (item == null)
      item = getUnspecifiedItem();
    if (isLoggingDebug())
      logDebug("Looked up " + getResultPropertyName() + ": " + item);
    DynamicBeans.setSubPropertyValue(pParam, getResultPropertyName(), item);
    return SUCCESS;
  }

  /**
   * resultPropertyName is not checked here; it is used only when runProcess writes.
   */
  public void checkProperties() throws ServiceException {
    if (getRepository() == null)
      throw new ServiceException("Repository property is not set");
    if (getItemDescriptorName() == null)
      throw new ServiceException("ItemDescriptorName property is not set");
  }
}
