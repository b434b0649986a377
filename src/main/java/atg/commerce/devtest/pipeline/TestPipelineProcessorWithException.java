package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This is a simple pipeline processor used to test the pipeline
 * service.  This processor
 * <ul>
 *   <li> confirms that it was able to get called,
 *   <li> prints a message to stdout,
 *   <li> injects an error message into the pipeline result, and
 *   <li> throws an exception.
 * </ul>
 * 
 */

public class TestPipelineProcessorWithException
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestPipelineProcessorWithException.java#2 $$Change: 768796 $";

  //--------------------------------------------------

  /**
   * Run the process.
   * 
   * @param pParam object to process; ignored
   * @param pResult pipeline result
   * @return never returns normally
   * @exception Exception thrown to see how the pipeline handles it
   */

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    System.out.println ("Inside TestPipelineProcessorWithException");
    // Added before the throw, so the result already holds this error when the exception leaves the
    // method.
    pResult.addError ("Error1", "I just ran this processor");

    //throw an exception
    throw new Exception (
      "This is the TestPipelineProcessorWithException Exception.");
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    // None of these codes is ever returned, since runProcess always throws.
    return new int[] {1,2,3,4};
  }
}

// end of file
