package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This class is part of a simple set of classes used to test the pipeline
 * service.
 * 
 */

public class TestProcessor5
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestProcessor5.java#2 $$Change: 768796 $";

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
    // The parameter is never read. For any input this prints the message, records no error and
    // returns 1.
    System.out.println ("Test Processor 5 is working... " +
                        "thank you for a 2 letter string.");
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
