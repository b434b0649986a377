/*
 * Copies one production item into the warehouse on demand, and only once. The production
 * repository is found by name among the configured ones. An item already in the warehouse under
 * the same id is returned untouched. Otherwise, the plain values of the properties both
 * descriptors share are copied into a new warehouse item. Repository failures come out as
 * ProcessorException.
 */
package atg.reporting.datawarehouse.process;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

/**
 * Loads a dimension item of the data warehouse from the production repository that holds it:
 * the production item's values are copied into a warehouse item with the same id, of the
 * warehouse item descriptor named for the production one in <code>itemDescriptorNames</code>
 * (the same name when none is given).
 */
public class DimensionProcessorTools extends GenericService {

  Repository[] mRepositories = new Repository[0];
  /** @return the production repositories, found by repository name */
  public Repository[] getRepositories() { return mRepositories; }
  public void setRepositories(Repository[] pRepositories) { mRepositories = pRepositories; }

  MutableRepository mWarehouseRepository;
  public MutableRepository getWarehouseRepository() { return mWarehouseRepository; }
  public void setWarehouseRepository(MutableRepository pWarehouseRepository) { mWarehouseRepository = pWarehouseRepository; }

  Properties mItemDescriptorNames = new Properties();
  public Properties getItemDescriptorNames() { return mItemDescriptorNames; }
  public void setItemDescriptorNames(Properties pItemDescriptorNames) { mItemDescriptorNames = pItemDescriptorNames; }

  /**
   * @return the warehouse item of the production item pRepositoryId of pItemDescriptorName in the
   *   repository named pRepositoryName, loaded unless it is there already
   */
  public Object loadDimension(String pRepositoryName, String pItemDescriptorName, String pRepositoryId)
    throws ProcessorException
  {
    Repository production = null;
    // Null entries are skipped and the scan does not stop at a match, so with two repositories of
    // the same name the later one is used.
    for (int i = 0; i < mRepositories.length; i++) {
      if (mRepositories[i] != null && mRepositories[i].getRepositoryName().equals(pRepositoryName))
        production = mRepositories[i];
    }
    if (production == null)
      throw new ProcessorException("No production repository named " + pRepositoryName);
    // Falls back to the production descriptor name when itemDescriptorNames has no entry for it.
    String warehouseDescriptor = mItemDescriptorNames.getProperty(pItemDescriptorName, pItemDescriptorName);
    try {
      RepositoryItem existing = mWarehouseRepository.getItem(pRepositoryId, warehouseDescriptor);
      // An item loaded earlier is returned as it is, so later production changes are not copied
      // again.
      if (existing != null)
        return existing;
      RepositoryItem item = production.getItem(pRepositoryId, pItemDescriptorName);
      if (item == null)
        throw new ProcessorException("No " + pItemDescriptorName + " " + pRepositoryId + " in " + pRepositoryName);
      // Created with the production id, which is why the lookup above finds it by that id on later
      // calls.
      MutableRepositoryItem dimension = mWarehouseRepository.createItem(pRepositoryId, warehouseDescriptor);
      RepositoryItemDescriptor target = mWarehouseRepository.getItemDescriptor(warehouseDescriptor);
      RepositoryItemDescriptor source = item.getItemDescriptor();
      // Iterates over the warehouse descriptor's properties, so production properties the
      // warehouse lacks are never copied.
      String[] names = target.getPropertyNames();
      for (int i = 0; i < names.length; i++) {
        // Id properties are set by createItem. Properties the production descriptor lacks are left
        // unset.
        if (target.isIdProperty(names[i]) || !source.hasProperty(names[i]))
          continue;
        Object value = item.getPropertyValue(names[i]);
        // Only plain values are copied; references to other items are other dimensions.
        if (value == null || value instanceof RepositoryItem || value instanceof Collection || value instanceof Map)
          continue;
        dimension.setPropertyValue(names[i], value);
      }
      if (isLoggingDebug())
        logDebug("loading " + warehouseDescriptor + " " + pRepositoryId + " from " + pRepositoryName);
      return mWarehouseRepository.addItem(dimension);
    }
    catch (RepositoryException exc) {
      // Wrapping keeps the repository failure as the cause.
      throw new ProcessorException(exc);
    }
  }
}
