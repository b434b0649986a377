package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This class is part of a simple set of classes used to test the pipeline
 * service.
 * 
 */

public class TestProcessor2
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestProcessor2.java#2 $$Change: 768796 $";

  //--------------------------------------------------

  /**
   * Run the process.
   * 
   * @param pParam object to process; here just a string
   * @param pResult pipeline result
   * @return the length of the string, at most 4
   */

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    System.out.println ("Test Processor 2 is working... ");
    // Input must be a non-null String. Anything else throws here.
    int length = ((String) pParam).length ();
    // The result is the length, capped at 4. For example, "ab" returns 2 and "hello" returns 4. An
    // empty string returns 0, which is not a declared code.
    if (length < 4) {
      return length;
    }
    return 4;
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    int [] codes = {1,2,3,4};
    return codes;
  }
}

// end of file
