package atg.reporting.datawarehouse.loader;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.reporting.datawarehouse.process.MultiLockManager;
import atg.reporting.datawarehouse.process.MultiLockManagerException;
import atg.reporting.datawarehouse.process.MultiLockManagerFactory;
import atg.reporting.datawarehouse.process.MultiLockManagerImpl;
import atg.service.lockmanager.ClientLockManager;
import atg.service.pipeline.RunProcessException;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Driver that runs each param through the pipeline chain in two passes.
 * The behavior of the driver is as follows:
 * <ul>
 * <li>Add the pipeline chain id using the pipeline chain id property name.
 * <li>Add the pipeline manager using the pipeline manager property name.
 * <li>Add the pass using the pipeline pass property name and set it to pass 1.
 * <li>Add the multi-lock manager using the lockManagerPropertyName.
 * <li>Run the pipeline chain.
 * <li>Set the pass to pass 2 and run the pipeline chain again.
 * <li>Release all locks for this process, with the current transaction
 * if a commit is needed, immediately otherwise.
 * </ul>
 *
 */
public class DimensionPipelineDriver
  extends ReaderPipelineDriver {

  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/DimensionPipelineDriver.java#2 $$Change: 768795 $";

  //--------------------------------------------------
  // constants
  //--------------------------------------------------

  private static final Integer PIPELINE_FIRST_PASS = new Integer(1);
  
  /**
   * Written into the param under pipelinePassPropertyName, so pipeline processors can tell the two
   * runs apart.
   */
  private static final Integer PIPELINE_SECOND_PASS = new Integer(2);
  
  //--------------------------------------------------
  // properties
  //--------------------------------------------------
  
  // Client Lock Manager
  
  protected ClientLockManager mClientLockManager;

  /**
   * @return Client lock manager.
   */
  public ClientLockManager getClientLockManager() { 
    return mClientLockManager; 
  }

  /**
   * @param pClientLockManager
   *          The Client lock manager.
   */
  public void setClientLockManager(
      ClientLockManager pClientLockManager) { 
    mClientLockManager = pClientLockManager; 
  }
  
  // Multi-Lock Manager Factory

  private MultiLockManagerFactory mMultiLockManagerFactory;

  /**
   * Returns the multi-lock manager factory. Default value is a factory that
   * creates multi-lock managers using the client lock manager.
   */
  public MultiLockManagerFactory getMultiLockManagerFactory() {
    // The default factory is created lazily. It asks this driver for the client lock manager each
    // time it creates a manager, so a later setClientLockManager still takes effect.
    if (mMultiLockManagerFactory == null) {
      mMultiLockManagerFactory = new MultiLockManagerFactory() {
        public static final String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/DimensionPipelineDriver.java#2 $$Change: 768795 $";

        public MultiLockManager createMultiLockManager() {
          // A new manager is made per call; all of them share this driver's client lock manager.
          return new MultiLockManagerImpl(DimensionPipelineDriver.this.getClientLockManager());
        }
      };
    }
    return mMultiLockManagerFactory;
  }

  /**
   * Set multi-lock manager factory
   * @param pMultiLockManagerFactory multi-lock manager factory
   */
  public void setMultiLockManagerFactory(MultiLockManagerFactory pMultiLockManagerFactory) {
    // Setting null brings back the lazily created default factory on the next get.
    mMultiLockManagerFactory = pMultiLockManagerFactory;
  }

  // Lock Manager Property Name
  
  private String mLockManagerPropertyName;
  
  /**
   * Returns the lock manager property name
   * @return lock manager property name
   */
  public String getLockManagerPropertyName() {
    return mLockManagerPropertyName;
  }

  /**
   * Set lock manager property name
   * @param pLockManagerPropertyName lock manager property name
   */
  public void setLockManagerPropertyName(String pLockManagerPropertyName) {
    mLockManagerPropertyName = pLockManagerPropertyName;
  }
  
  // Pipeline Chain ID Property Name
  
  private String mPipelineChainIdPropertyName;
  
  /**
   * Returns the pipeline chain id property name.
   * @return pipeline chain id property name.
   */
  public String getPipelineChainIdPropertyName() {
    return mPipelineChainIdPropertyName;
  }

  /**
   * Set pipeline chain id property name
   * @param pPipelineChainIdPropertyName pipeline chain id property name
   */
  public void setPipelineChainIdPropertyName(String pPipelineChainIdPropertyName) {
    mPipelineChainIdPropertyName = pPipelineChainIdPropertyName;
  }

  // Pipeline Manager Property Name

  private String mPipelineManagerPropertyName;
  
  /**
   * Returns the pipeline manager property name.
   * @return pipeline manager property name.
   */
  public String getPipelineManagerPropertyName() {
    return mPipelineManagerPropertyName;
  }

  /**
   * Set pipeline manager property name
   * @param pPipelineManagerPropertyName pipeline manager property name
   */
  public void setPipelineManagerPropertyName(String pPipelineManagerPropertyName) {
    mPipelineManagerPropertyName = pPipelineManagerPropertyName;
  }
  
  // Pipeline Pass Property Name
  
  private String mPipelinePassPropertyName;
  
  /**
   * Returns the pipeline pass property name.
   * @return pipeline pass property name.
   */
  public String getPipelinePassPropertyName() {
    return mPipelinePassPropertyName;
  }

  /**
   * Set pipeline pass property name
   * @param pPipelinePassPropertyName pipeline pass property name
   */
  public void setPipelinePassPropertyName(String pPipelinePassPropertyName) {
    mPipelinePassPropertyName = pPipelinePassPropertyName;
  }
  
  // TransactionManager
  
  protected TransactionManager mTransactionManager;
  
  /**
   * Set transaction manager property
   * @param pTransactionManager transaction manager property
   */
  public void setTransactionManager(TransactionManager pTransactionManager) 
  { mTransactionManager = pTransactionManager; }
  
  /**
   * Return transaction manager property
   * @return transaction manager property
   */
  public TransactionManager getTransactionManager() 
  { return mTransactionManager; }
  
  //----------------------------------------
  // methods
  //----------------------------------------
  
  /**
   * @return multi-lock manager created by the multi-lock manager factory.
   */
  protected MultiLockManager createMultiLockManager() {
    // Called once per param, giving each param its own set of locks to release.
    MultiLockManagerFactory multiLockManagerFactory = getMultiLockManagerFactory();
    return multiLockManagerFactory.createMultiLockManager();
  }
  
  /**
   * Process a param.
   * Adds the following to the param:
   * <ol>
   * <li>Pipeline chain id
   * <li>Pipeline manager
   * <li>Pipeline pass
   * <li>Multi-lock manager
   * </ol>
   * <P>
   * This method runs the pipeline chain in two passes, first with the
   * pass set to 1 and then with the pass set to 2. Afterwards all locks
   * held by the multi-lock manager are released.
   * @param pParam Object being processed
   * @exception DriverException if there is a problem
   */
  @Override
  protected void process (Object pParam) throws DriverException {
    // Nothing is locked before the first pipeline run, so a failure while populating the param
    // needs no release.
    MultiLockManager multiLockManager = createMultiLockManager();

    // Populate the param with the global objects required by the pipeline
    try {
      // All four property names must be configured and must exist on the param. A missing property
      // becomes a DriverException.
      DynamicBeans.setPropertyValue(
        pParam, getPipelineChainIdPropertyName(), getPipelineChainId());
      DynamicBeans.setPropertyValue(
        pParam, getPipelineManagerPropertyName(), getPipelineManager());
      DynamicBeans.setPropertyValue(
        pParam, getPipelinePassPropertyName(), PIPELINE_FIRST_PASS);
      DynamicBeans.setPropertyValue(pParam, getLockManagerPropertyName(), multiLockManager);
    } catch (PropertyNotFoundException pnfe) {
      throw new DriverException(pnfe);
    }

    // Run the pipelines.
    try {
      
      // First pass
      getPipelineManager().runProcess(getPipelineChainId(), pParam);
      
      // Second pass
      DynamicBeans.setPropertyValue(
          pParam, getPipelinePassPropertyName(), PIPELINE_SECOND_PASS);
      // The second pass runs only after the first succeeds. It sees everything the first pass left
      // in the param, including the locks still held.
      getPipelineManager().runProcess(getPipelineChainId(), pParam);
    } catch (RunProcessException rpe) {
      throw new DriverException(rpe);
    } catch (PropertyNotFoundException pnfe) {
      throw new DriverException(pnfe);
    } finally {
      // Runs after success and failure alike, so locks from either pass are dealt with even when a
      // pass throws.
      boolean commitNeeded = false;
      // A missing commit flag counts as no commit needed.
      Boolean commitNeededBool = getCommitNeeded(pParam);
      if (commitNeededBool != null)
        commitNeeded = commitNeededBool.booleanValue();
      // With a commit pending, locks are tied to the current transaction so they are held until it
      // completes. Otherwise they are released at once.
      if (commitNeeded) {
        // Release the locks with the transaction
        try {
          Transaction currentTransaction = getTransactionManager().getTransaction();
          multiLockManager.releaseAllLocksWithTransaction(currentTransaction);
        } catch (SystemException se) {
          if (isLoggingWarning())
            logWarning("Failed to get current transaction", se);
          // Without a transaction handle, the locks are released immediately instead.
          multiLockManager.releaseAllLocks();
        } catch (MultiLockManagerException mlme) {
          if (isLoggingWarning())
            logWarning("Failed to release locks with transaction completion", mlme);
          multiLockManager.releaseAllLocks();
        }
      } else {
        // Release lock immediately
        multiLockManager.releaseAllLocks();
      }
    }
  }

}
