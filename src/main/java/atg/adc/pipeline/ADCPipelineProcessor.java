/*
 * Adapts the pipeline framework to the collection chain: runProcess casts its parameter to
 * ADCPipelineArgs and returns whatever updateADCData returns.
 */
package atg.adc.pipeline;

import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/** A link of the data collection chain: adds its part to the page's script. */
public abstract class ADCPipelineProcessor extends GenericService implements PipelineProcessor
{
  /**
   * Declares 1 and 2 as the codes a link may return; the chain configuration decides where each
   * one leads.
   */
  public int[] getRetCodes() { return new int[] { 1, 2 }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    return updateADCData((ADCPipelineArgs) pParam);
  }

  /** Adds to the script; returns the code of the link to go on to. */
  public abstract int updateADCData(ADCPipelineArgs pArgs);
}
