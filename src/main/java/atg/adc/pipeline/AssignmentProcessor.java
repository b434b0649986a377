/*
 * Writes one line such as var name = 'value'; for each run, taking the value from the subclass and
 * quoting it with quote.
 */
package atg.adc.pipeline;

import atg.adc.ADCRequestData;

/** Writes a script variable assignment, the value worked out from the request. */
public abstract class AssignmentProcessor extends ADCPipelineProcessor
{
  private String mVariableName;
  public String getVariableName() { return mVariableName; }
  public void setVariableName(String pName) { mVariableName = pName; }

  protected abstract String getVariableValue(ADCRequestData pRequestData);

  /** The value quoted as a script string. */
  protected static String quote(String pValue) {
    // A null value is written as the bare null literal, without quotes.
    if (pValue == null)
      return "null";
    // Backslashes are doubled first, so the ones added next are not doubled again. Then quotes,
    // newlines and '<' are escaped; for example, it's becomes 'it\'s'.
    return "'" + pValue.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("<", "\\x3c") + "'";
  }

  public int updateADCData(ADCPipelineArgs pArgs) {
    pArgs.getCurrentADCData().getData()
      .append("var ").append(getVariableName()).append(" = ")
      .append(quote(getVariableValue(pArgs.getADCRequestData()))).append(";\n");
    return 1;
  }
}
