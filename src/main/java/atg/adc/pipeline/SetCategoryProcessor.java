/*
 * Writes var atgCategory = '...'; from the request data's product category, then records that
 * category in the session as the previous page's category for the next run.
 */
package atg.adc.pipeline;

import atg.adc.ADCRequestData;

/** Writes the category of the page into the script, and remembers it for the next page. */
public class SetCategoryProcessor extends AssignmentProcessor
{
  private String mCategoryParameterName = "categoryId";
  public String getCategoryParameterName() { return mCategoryParameterName; }
  public void setCategoryParameterName(String pName) { mCategoryParameterName = pName; }

  public SetCategoryProcessor() {
    setVariableName("atgCategory");
  }

  /** The category the request names, or null. */
  protected String findCategoryId(ADCPipelineArgs pArgs) {
    ADCRequestData data = pArgs.getADCRequestData();
    return data.getRequest() == null ? null : data.getRequest().getParameter(getCategoryParameterName());
  }

  protected String getVariableValue(ADCRequestData pRequestData) {
    return pRequestData.getProductCategory();
  }

  public int updateADCData(ADCPipelineArgs pArgs) {
    int status = super.updateADCData(pArgs);
    // Runs after the assignment is written, so this page's script shows its own category; a null
    // category is stored as null.
    pArgs.getADCSessionData().setPreviousRequestCategoryId(pArgs.getADCRequestData().getProductCategory());
    return status;
  }
}
