/*
 * Builds one new item of the configured descriptor and fills each mapped property from a value
 * read out of the pipeline parameter. It then adds the item to the repository and, if
 * resultPropertyName is set, hands it back to the parameter for later links.
 */
package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.Map;

/**
 * Last link of a loading chain: adds one item (a fact row) to the warehouse repository. Each
 * entry of propertyMappings names a property of the new item and the (dotted) property of the
 * pipeline parameter whose value it takes. The new item is put in the parameter under
 * resultPropertyName, when that is set.
 */
public class AddItemProcessor extends BasePipelineProcessor
{
  private MutableRepository mRepository;
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  private String mItemDescriptorName;
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  private Map mPropertyMappings;
  public Map getPropertyMappings() { return mPropertyMappings; }
  public void setPropertyMappings(Map pPropertyMappings) { mPropertyMappings = pPropertyMappings; }

  private String mResultPropertyName;
  public String getResultPropertyName() { return mResultPropertyName; }
  public void setResultPropertyName(String pResultPropertyName) { mResultPropertyName = pResultPropertyName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    MutableRepositoryItem item = getRepository().createItem(getItemDescriptorName());
    // Mappings go from item property to parameter path. An entry amount=lineItem.amount sets the
    // item's amount from the amount of the parameter's lineItem. Properties are set in the map's
    // iteration order.
    for (Iterator it = getPropertyMappings().entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      Object value = DynamicBeans.getSubPropertyValue(pParam, entry.getValue().toString());
      // Values are copied as read, null included; no conversion happens here.
      item.setPropertyValue(entry.getKey().toString(), value);
    }
    // The item is stored before it is exposed to the parameter. The return value of addItem is not
    // used, so the parameter gets the mutable item created above.
    getRepository().addItem(item);
    if (isLoggingDebug())
      logDebug("Added " + item);
    if (getResultPropertyName() != null)
      DynamicBeans.setPropertyValue(pParam, getResultPropertyName(), item);
    return SUCCESS;
  }

  /**
   * All three are required; resultPropertyName may stay unset.
   */
  public void checkProperties() throws ServiceException {
    if (getRepository() == null || getItemDescriptorName() == null || getPropertyMappings() == null)
      throw new ServiceException("Properties are not set: repository, itemDescriptorName and propertyMappings are required");
  }
}
