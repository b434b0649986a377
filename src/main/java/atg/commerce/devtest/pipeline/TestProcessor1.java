package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 *
 * This class is part of a simple set of classes used to test the pipeline
 * service.
 * 
 */

public class TestProcessor1
implements PipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/TestProcessor1.java#2 $$Change: 768796 $";

  //--------------------------------------------------

  /**
   * Run the process.
   * 
   * @param pParam object to process; here just a string
   * @param pResult pipeline result
   * @return 1 if no parameter was given, 2 for a string, 3 otherwise
   */

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    System.out.print ("Test Processor 1 is working... ");
    // Null input and non-string input both record an error, while a string records none. For
    // example, "ab" gives 2, null gives 1 and an Integer gives 3.
    if (pParam == null) {
      System.out.println ("done");
      pResult.addError ("Error1", "You forgot to provide a parameter.");
      return 1;
    }
    if (pParam instanceof String) {
      System.out.println ("you gave us " + (String) pParam + " ...done.");
      return 2;
    }
    System.out.println ("done.");
    pResult.addError ("Error1", "You provided a parameter of the wrong type.");
    return 3;
  }
    
  /**
   * Returns array of possible return codes for this processor.
   */

  public int[] getRetCodes()
  {
    // Must list every value runProcess can return: 1 for null, 2 for a string, 3 for any other
    // type.
    int [] codes = {1,2,3};
    return codes;
  }
}

// end of file
