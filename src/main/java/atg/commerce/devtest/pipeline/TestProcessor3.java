package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This class is part of a simple set of classes used to test the pipeline
 * service.
 * 
 */

public class TestProcessor3
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestProcessor3.java#2 $$Change: 768796 $";

  //--------------------------------------------------

  /**
   * Run the process.
   * 
   * @param pParam object to process; here just a string
   * @param pResult pipeline result
   * @return 1
   */

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    System.out.print ("Test Processor 3 is working... ");
    // A non-string parameter throws ClassCastException. Null prints as "null".
    System.out.println ((String) pParam + " has more than 4 letters.");
    // Records an error and returns 1 whatever the input is.
    pResult.addError ("Error3", "Too many letters.");
    return 1;
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    int [] codes = {1};
    return codes;
  }
}

// end of file
