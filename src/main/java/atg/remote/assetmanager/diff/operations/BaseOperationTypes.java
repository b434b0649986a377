package atg.remote.assetmanager.diff.operations;

/**
 * Enumeration BaseOperationTypes lists base types of operations on assets.
 */
public enum BaseOperationTypes {
  /**
   * Base operation kinds. Operations carry their type as a String, not as this enum.
   */
  DIFF, MERGE, REVERT;
}
