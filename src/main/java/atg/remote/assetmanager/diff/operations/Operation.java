package atg.remote.assetmanager.diff.operations;

import atg.remote.assetmanager.diff.model.DiffAssetState;

/**
 * perform runs the operation against the given context and returns the asset's diff state.
 * Failures are reported as OperationException.
 */
public interface Operation {
  public static String CLASS_VERSION =
  "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/Operation.java#2 $$Change: 768697 $";
  
  /**
   * Returns the operation type associated with the operation.
   * 
   * @return the operation type associated with the operation
   */
  public String getOperationType();
  
  /**
   * Perform an operation for the context specified.
   * 
   * @param pOperationContext operation context to operate with
   * @return the AssetState of the asset after operation is done
   */
  public DiffAssetState perform(OperationContext pOperationContext) throws OperationException;
}
