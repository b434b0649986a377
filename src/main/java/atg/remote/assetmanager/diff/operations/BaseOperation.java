package atg.remote.assetmanager.diff.operations;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.diff.model.DiffAssetState;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * perform checks the data, sets up the context, runs execute and clears the context even when
 * execute throws.
 */
public abstract class BaseOperation extends GenericService implements Operation {
  public static String CLASS_VERSION =
  "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/BaseOperation.java#2 $$Change: 768697 $";
  
  /**
   * Separates dependent names in a dependency value. ";" has no special meaning in the regular
   * expression that split takes.
   */
  public static final String DEPENDENCY_LIST_ITEM_SEPARATOR = ";";

  /**
   * Set only for the duration of perform. One instance therefore handles one perform at a time.
   */
  protected OperationContext mCtx;
  protected final String mOperationType;

  /**
   * Returns the operation type associated with the operation.
   *
   * @return the operation type associated with the operation
   */
  @Override
  public String getOperationType() {
    return mOperationType;
  }

  public BaseOperation(String pOperationType) {
    mOperationType = pOperationType;
  }
  
  /**
   * Property name mapped to a ";"-separated list of dependent property names.
   */
  private Map<String, String> mPropertyDependencies = new HashMap<String, String>();
  
  /**
   * Returns the map of the property dependencies.
   * For example, that tells class diff what dependent properties we should modify (revert) if
   * we modify (revert) our property.
   * The <b>key</b> of the map represents <b>property name</b> and <b>the value</b> represents
   * <b>the list of the property names, which depend on that property</b>.
   * For example:
   * <pre>
   * "pickEndDate", "percentOff"
   * "dispatchEndDate", "enableCperc;percentOff;thresholdEndDate"
   * </pre>
   * @return the map of property dependencies
   */
  public Map<String, String> getPropertyDependencies() {
    // A read-only view. Use setPropertyDependencies to change the map.
    return Collections.unmodifiableMap(mPropertyDependencies);
  }
  
  /**
   * Sets the map of the property dependencies.
   * This map tells class diff what dependent properties should be modified we modified our property.
   * The <b>key</b> of the map represents <b>property name</b> and <b>the value</b> represents
   * <b>the list of the property names, which depend on that property</b>.
   * For example:
   * <pre>
   * "pickEndDate", "percentOff"
   * "dispatchEndDate", "enableCperc;percentOff;thresholdEndDate"
   * </pre>
   * 
   * @param pDependencies the map of property dependencies
   */
  public void setPropertyDependencies(Map<String, String> pDependencies) {
    // Copies the entries; a null map throws NullPointerException.
    mPropertyDependencies.clear();
    mPropertyDependencies.putAll(pDependencies);
  }
  
  /**
   * Initialize operation state using the specified operation context.
   *
   * @param pOperationContext context used to initialize operation state
   */
  protected void initState(OperationContext pOperationContext) {
    mCtx = pOperationContext;
    mCtx.init();
  }
  
  /**
   * Clears operation state.
   */
  protected void clearState() {
    mCtx.clear();
    mCtx = null;
  }
  
  /**
   * Returns the list of the property dependencies.
   * For example, that tells class diff what dependent properties we should modify (revert) if
   * we modify (revert) our property.
   *  <pre>
   * For example:
   * "percentOff" - [pickEndDate, ..., ..]
   * "thresholdEndDate" - [..., dispatchEndDate, ...]
   * "enableCperc", "percentOff", "thresholdStartDate", "thresholdEndDate" - [.., null, .., ..]
   * </pre>
   * @param pPropertyName - name of the property, whose dependencies we want to get.
   * @return the list of the property dependencies or null if this property does not have
   * any dependencies
   */
  protected List<String> getPropertyDependencies(String pPropertyName) {
    
    // Returns null, not an empty list, for a property with no entry. Callers must check for null.
    if (!getPropertyDependencies().containsKey(pPropertyName)) {
      return null;
    }
    
    // "enableCperc;percentOff;thresholdEndDate" gives [enableCperc, percentOff, thresholdEndDate].
    // An empty value gives a single empty name. The list is fixed-size.
    return Arrays.asList(getPropertyDependencies().get(pPropertyName).split(DEPENDENCY_LIST_ITEM_SEPARATOR));
    
  }
  
  /**
   * Checks whether the operation data is correct
   * @param pOperationData operation data to check
   * @return true if operation data is correct, false otherwise
   */
  protected boolean isOperationDataCorrect(Map<String, String> pOperationData) {
    // The default accepts any data, including null.
    return true;
  }
  
  /**
   * Perform an operation for the context specified.
   * @param pOperationContext operation context to operate with
   * 
   * @return the AssetState of the asset after operation is done
   */
  @Override
  public DiffAssetState perform(OperationContext pOperationContext) throws OperationException {
    // The data is checked before initState, so the context's init never runs for rejected data.
    if (isOperationDataCorrect(pOperationContext.getOperationData())) {
      try {
        initState(pOperationContext);
        return execute();
      } finally {
        clearState();
      }
    } else {
      if (isLoggingDebug()) {
        // Rejection is only logged at debug level. The caller gets the same EMPTY_STATE a
        // successful modification returns.
        logDebug(String.format("Incorrect data for %1s operation.", pOperationContext.getOperationType()));
      }
      return DiffAssetState.EMPTY_STATE;
    }
  }
  
  /**
   * Perform an operation. 
   * 
   * @return the AssetState of the asset after operation is done
   * @throws OperationException
   */
  protected abstract DiffAssetState execute() throws OperationException;
}
