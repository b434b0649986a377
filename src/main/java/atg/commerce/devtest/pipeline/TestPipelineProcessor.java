package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * This is a simple pipeline processor used to test the pipeline
 * service.  This processor
 * <ul>
 *   <li> confirms that it was able to get called,
 *   <li> prints a message to stdout,
 *   <li> injects an error message into the pipeline result,
 *   <li> sleeps for 1.5 seconds and returns 1.
 * </ul>
 * 
 */

public class TestPipelineProcessor
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestPipelineProcessor.java#2 $$Change: 768796 $";

  //--------------------------------------------------

  /**
   * Run the process.
   * 
   * @param pParam object to process; ignored
   * @param pResult pipeline result
   * @return 1
   */

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    System.out.println ("Inside Test Pipeline Processor");
    // Added on every run, so every result from this processor carries an error.
    pResult.addError ("Error1", "I just ran this processor");
    // Blocks the calling thread for 1500 ms on every run.
    Thread.sleep (1500);
    return 1;
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    // Only 1 is ever returned. The other codes are declared but never produced here.
    return new int[] {1,2,3,4};
  }
}

// end of file
