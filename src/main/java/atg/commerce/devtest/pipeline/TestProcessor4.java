package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This class is part of a simple set of classes used to test the pipeline
 * service.
 * 
 */

public class TestProcessor4
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestProcessor4.java#2 $$Change: 768796 $";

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
    System.out.println ("Test Processor 4 is working... " +
                        "you forgot to give us something.");
    // The parameter is never read, so this error is recorded for any input, not only when none is
    // given.
    pResult.addError ("Error4", "No parameter given.");
    return 1;
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    // 1 is the only code runProcess returns.
    int [] codes = {1};
    return codes;
  }
}

// end of file
