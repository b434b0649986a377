package atg.reporting.datawarehouse.loader;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.RunProcessException;

/**
 *************************************************************************
 *
 *  This class is a driver for running 
 *  jobs against the pipeline system.
 *
 *************************************************************************
 */
public class PipelineDriver
  extends GenericService
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PipelineDriver.java#2 $$Change: 768795 $";


  //-------------------------------------
  // Properties
  //-------------------------------------  

  static final String sResourceBundleName =
    "atg.reporting.datawarehouse.loader.Resources";

  //----------------------------------------
  // property: PipelineManager
  private PipelineManager mPipelineManager;

  /** Set the pipeline manager for this job
      @param pPipelineManager pipeline manager */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  /** Get the pipeline manager for this job
      @return PipelineManager */
  public PipelineManager getPipelineManager() { return mPipelineManager; }

  
  //-------------------------------------
  //-------------------------------------
  // property: PipelineChainId
  private String mPipelineChainId;

  /** Set the pipeline chain ID for the pipeline jobs
      @param pPipelineChainId pipeline chain ID */
  public void setPipelineChainId(String pPipelineChainId) {
    mPipelineChainId = pPipelineChainId;
  }

  /** Get the pipeline chain ID for the pipeline jobs
      @return pipeline chain ID */
  public String getPipelineChainId() { return mPipelineChainId; }
  
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  //----------------------------------------
  public void doStartService()
    throws ServiceException
  {
    // The base class startup runs before these checks.
    super.doStartService();
    
    // Startup fails with the localized propertyUndefined message, naming pipelineManager, when no
    // manager is set.
    if (getPipelineManager() == null) {
      throw new ServiceException(
        ResourceUtils.getMsgResource("propertyUndefined",
                                                 sResourceBundleName,
                                                 null,
                                                 "pipelineManager"));
    }
    // A chain id is required too, since process runs that chain for every parameter.
    if (getPipelineChainId() == null) {
      throw new ServiceException(
        ResourceUtils.getMsgResource("propertyUndefined",
                                                 sResourceBundleName,
                                                 null,
                                                 "pipelineChainId"));
    }
  }
  

  //-------------------------------------  
  protected void process(Object pParam) throws DriverException {
    try {
      // Each call runs the configured chain once with pParam. The pipeline's result is not used.
      getPipelineManager().runProcess(getPipelineChainId(), pParam);
    }
    catch (RunProcessException rpe) {
      // RunProcessException is wrapped so callers deal only with DriverException, and the original
      // cause is kept.
      throw new DriverException(rpe);
    }
  }
}
