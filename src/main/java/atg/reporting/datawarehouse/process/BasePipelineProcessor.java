/*
 * Gives every loading processor the same startup and return code contract. Nucleus start runs the
 * subclass's property check, and the pipeline sees SUCCESS as the only declared return code.
 */
package atg.reporting.datawarehouse.process;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * Base of the data warehouse loading pipeline processors: a Nucleus service whose start checks
 * that the processor's required properties are set, and whose one return code (1) leads to the
 * next link of the chain.
 */
public abstract class BasePipelineProcessor
  extends GenericService
  implements PipelineProcessor
{
  /** The return code of a processor that succeeded */
  public static final int SUCCESS = 1;

  private static final int[] RET_CODES = { SUCCESS };

  public int[] getRetCodes() {
    return RET_CODES;
  }

  public abstract int runProcess(Object pParam, PipelineResult pResult) throws Exception;

  /**
   * Checks that the required properties are set; subclasses override it.
   * @exception ServiceException if a required property is not set
   */
  public void checkProperties() throws ServiceException {
  }

  /**
   * The parent start runs first; a ServiceException from checkProperties then stops the service
   * from starting.
   */
  public void doStartService() throws ServiceException {
    super.doStartService();
    checkProperties();
  }
}
