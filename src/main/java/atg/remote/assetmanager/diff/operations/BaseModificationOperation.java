package atg.remote.assetmanager.diff.operations;

import atg.diff.Change;
import atg.diff.PropertyChange;
import atg.diff.PropertyChangeList;
import atg.diff.Replacement;
import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes user-chosen property values into the local item and saves it once. Subclasses define how
 * a single property is written.
 */
public abstract class BaseModificationOperation extends BaseOperation {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/BaseModificationOperation.java#2 $$Change: 768697 $";


  public BaseModificationOperation(String pOperationType) {
    super(pOperationType);
  }

  /**
   * Obtains the object specified by <em>pCurrentValue</em> and updates
   * value of the property named <em>pPropertyName</em> with the value
   * specified by <em>pPropertyValue</em>.
   * 
   * @param pCurrentValue current value of the property
   * @param pPropertyName name of the property to update
   * @param pPropertyValue new property value
   * @throws OperationException if any unintended error occurs
   */
  protected abstract void modifyProperty(MutableRepositoryItem pCurrentValue, String pPropertyName, String pPropertyValue) throws OperationException;

  /**
   * Obtains the object specified by <em>pCurrentValue</em> and updates value of the
   * properties listed in <em>pPropertyList</em>, together with their dependent properties.
   * 
   * @param pCurrentValue current value of the property
   * @param pPropertyList list of the property names
   * @throws OperationException if any unintended error occurs
   */
  protected void modifyProperties(MutableRepositoryItem pCurrentValue, Map<String, String> pPropertyList) throws OperationException {
    // Each property is written first and then its dependents. Dependents go through this same
    // method, so their own dependents are written as well.
    for (Map.Entry<String, String> entry : pPropertyList.entrySet()) {
      
      final String propName = entry.getKey();
      // Looking up by key gives the same value as entry.getValue().
      final String propValue = pPropertyList.get(propName);
      modifyProperty(pCurrentValue, propName, propValue);
      List<String> propDependencies = getPropertyDependencies(propName);
      // Dependents receive the same string value. With "dispatchEndDate" mapped to
      // "enableCperc;percentOff;thresholdEndDate", setting dispatchEndDate to "x" also sets those
      // three properties to "x".
      modifyPropertyDependencies(pCurrentValue, propDependencies, propValue);
    }
  }

  /**
   * Returns a property change  object describing change the of property
   * named by <em>pPropertyName</em> from the value <em>pSourceValue</em>
   * to the value <em>pTargetValue</em>. If <em>pChangesProvider</em> is
   * not null, first tries to locate a property change object
   * <em>pPropertyName</em> in <em>pChangesProvider</em>.
   * 
   * @param pPropertyName name of the property
   * @param pSourceValue source property value
   * @param pTargetValue target property value
   * @param pChangesProvider an object that can be searched for the property
   * change object
   * 
   * @return a property change object describing the changes of the property
   * <em>pPropertyName</em> with the value <em>pSourceValue</em> to the
   * value <em>pTargetValue</em>
   */
  protected PropertyChange getPropertyChange(String pPropertyName, Object pSourceValue, Object pTargetValue, PropertyChangeList pChangesProvider) {
    // A change already recorded in the provider takes precedence. Only when there is none, or no
    // provider, is a plain replacement from source to target built.
    PropertyChange result = pChangesProvider != null ? pChangesProvider.getPropertyChange(pPropertyName) : null;
    if (result != null) {
      return result;
    } else {
      Change c = new Replacement(pSourceValue, pTargetValue);
      return new PropertyChange(c, pPropertyName);
    }
  }

  /**
   * Obtains the object specified by <em>pCurrentValue</em> and updates the values of the properties,
   * which depend on (specified in <em>pPropertyDependencies</em>) the property value,
   * which was updated by a user.
   * 
   * @param pCurrentValue current value of the property
   * @param pPropertyDependencies list of the property names, which depend on updated property value
   * @param pPropertyValue new value of the property
   * @throws OperationException if any unintended error occurs
   */
  protected void modifyPropertyDependencies(MutableRepositoryItem pCurrentValue, List<String> pPropertyDependencies, String pPropertyValue) throws OperationException {
    // Null means the property has no dependency entry. Either null or empty leaves the item
    // untouched.
    if (pPropertyDependencies == null || pPropertyDependencies.isEmpty()) {
      return;
    }

    // A dependent listed twice is written once. The order in which dependents are written is not
    // fixed by the HashMap.
    Map<String, String> propertyList = new HashMap<String, String>();
    for (String propertyName : pPropertyDependencies) {
      propertyList.put(propertyName, pPropertyValue);
    }

    modifyProperties(pCurrentValue, propertyList);
  }
  
  /**
   * Method for further implementation (if needed)
   * @param pOperationData - map contains properties and they values, which a user modified
   */
  protected void beforePropertiesModification(Map<String, String> pOperationData) {
    
  }
  
  /**
   * Method for further implementation (if needed)
   * @param pOperationData - map contains properties and they values, which a user modified
   * @throws OperationException
   */
  protected void afterPropertiesModification(Map<String, String> pOperationData) throws OperationException {
    
  }
  
  /**
   * Checks whether the operation data is correct
   * @param pOperationData operation data to check
   * @return true if operation data is correct, false otherwise
   */
  @Override
  protected boolean isOperationDataCorrect(Map<String, String> pOperationData) {
    // With null or empty data, perform skips execute and returns EMPTY_STATE without touching the
    // item.
    return pOperationData != null && !pOperationData.isEmpty();
  }

  @Override
  protected DiffAssetState execute() throws OperationException {
    Map<String, String> propertyVersions = mCtx.getOperationData();
    try {
      
      // invoke method do to something before properties modification
      beforePropertiesModification(propertyVersions);
      
      // If no mutable item is obtained, nothing is written or saved, but both hooks still run.
      MutableRepositoryItem item = RepositoryUtils.getMutableRepositoryItem(mCtx.getLocalItem());
      if (item != null) {
        
        // do properties modification
        modifyProperties(item, propertyVersions);
        
        // save modified item to a repository
        MutableRepository rep = (MutableRepository)item.getRepository();
        // One save after all writes, including dependents. The after-hook runs only after this
        // save.
        rep.updateItem(item);
      }
      
      // invoke method do to something after properties modification AND save to the repository 
      afterPropertiesModification(propertyVersions);
    } catch (Exception ex) {
      // Every failure is wrapped, including an OperationException from modifyProperty, so the
      // original is found as the cause.
      throw new OperationException(ex);
    }
    
    // Always the shared unmodifiable instance. On success, callers get no asset state back.
    return DiffAssetState.EMPTY_STATE;
  }
}
