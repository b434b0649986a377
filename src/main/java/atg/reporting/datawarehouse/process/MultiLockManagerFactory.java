/*
 * Gives each loaded record a new lock holder.
 */
package atg.reporting.datawarehouse.process;

/**
 * Creates a MultiLockManager for each record that a pipeline driver loads.
 */
public interface MultiLockManagerFactory {

  public MultiLockManager createMultiLockManager();
}
