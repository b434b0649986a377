/*
 * Looks up the object at sourceObjectKeyName of the pipeline parameter, reads the configured
 * property from it, turns that value into an integer code and writes the code back into the
 * parameter at resultPropertyName. runProcess does the reading and writing. getEnumPropertyValue
 * chooses between keeping a number and calling getOptionCode. getOptionCode reads only the
 * enumerated property's definition from the production repository, never its items.
 * checkProperties requires the three settings that getOptionCode depends on.
 */
package atg.reporting.datawarehouse.process;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.service.pipeline.PipelineResult;

/**
 * Puts in the pipeline parameter the code of an enumerated property value of the source object
 * (for example an order's origin), as the production repository's enumerated property of the
 * item descriptor defines it: an option name is turned into its code, a number is kept.
 */
public class EnumeratedPropertyLookupProcessor extends BasePipelineProcessor
{
  private Repository mProductionRepository;
  public Repository getProductionRepository() { return mProductionRepository; }
  public void setProductionRepository(Repository pProductionRepository) { mProductionRepository = pProductionRepository; }

  private String mItemDescriptorName;
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  private String mPropertyName;
  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }

  private String mSourceObjectKeyName;
  public String getSourceObjectKeyName() { return mSourceObjectKeyName; }
  public void setSourceObjectKeyName(String pSourceObjectKeyName) { mSourceObjectKeyName = pSourceObjectKeyName; }

  private String mResultPropertyName;
  public String getResultPropertyName() { return mResultPropertyName; }
  public void setResultPropertyName(String pResultPropertyName) { mResultPropertyName = pResultPropertyName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // Both names are given to DynamicBeans as sub-property names and resolved against the
    // parameter and then the source object.
    Object source = DynamicBeans.getSubPropertyValue(pParam, getSourceObjectKeyName());
    // A missing source object is not an error: value becomes null, and so does the code written
    // below.
    Object value = (source == null) ? null : DynamicBeans.getSubPropertyValue(source, getPropertyName());
    Integer code = getEnumPropertyValue(value, pParam);
    if (isLoggingDebug())
      logDebug(getPropertyName() + " " + value + " is code " + code);
    // The result is always written, null included, so the property at resultPropertyName is
    // overwritten on every run.
    DynamicBeans.setSubPropertyValue(pParam, getResultPropertyName(), code);
    return SUCCESS;
  }

  /** The code of an enumerated value: a Number as it is, an option name looked up; else null. */
  public Integer getEnumPropertyValue(Object pEnumPropertyValue, Object pParam)
    throws PropertyNotFoundException, RepositoryException
  {
    // Null stays null without touching the repository.
    if (pEnumPropertyValue == null)
      return null;
    // Any Number subclass is narrowed with intValue, so a Long 3 gives 3 and a Double 2.9 gives 2.
    if (pEnumPropertyValue instanceof Number)
      return Integer.valueOf(((Number) pEnumPropertyValue).intValue());
    // Any other value is matched through its toString form against the option names of the
    // property.
    return getOptionCode(getProductionRepository(), getItemDescriptorName(), getPropertyName(),
                         pEnumPropertyValue.toString());
  }

  /** The code of the named option of the enumerated property, or null if it has none. */
  public Integer getOptionCode(Repository pRepository, String pItemDescriptorName, String pPropertyName,
                               String pOption)
    throws RepositoryException
  {
    // A missing item descriptor and a property that isn't enumerated both end in the
    // RepositoryException below, so a wrong configuration fails each record instead of writing
    // null.
    RepositoryItemDescriptor descriptor = pRepository.getItemDescriptor(pItemDescriptorName);
    DynamicPropertyDescriptor property = (descriptor == null) ? null : descriptor.getPropertyDescriptor(pPropertyName);
    if (!(property instanceof EnumPropertyDescriptor))
      throw new RepositoryException(pItemDescriptorName + "." + pPropertyName + " is not an enumerated property");
    EnumPropertyDescriptor.EnumeratedOption option = ((EnumPropertyDescriptor) property).getOptionForValue(pOption);
    // An unknown option name gives null, which runProcess then writes as the result.
    return (option == null) ? null : Integer.valueOf(option.getCode());
  }

  /**
   * Only these three properties are checked; the key and result names are not.
   */
  public void checkProperties() throws ServiceException {
    if (getProductionRepository() == null || getItemDescriptorName() == null || getPropertyName() == null)
      throw new ServiceException("Properties are not set: productionRepository, itemDescriptorName and propertyName are required");
  }
}
