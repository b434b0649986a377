/*
 * Appends its configured text to the script unchanged; with no value set it appends nothing, and
 * in both cases it returns 1.
 */
package atg.adc.pipeline;

/** Adds a fixed piece of script to the page. */
public class AppendStringProcessor extends ADCPipelineProcessor
{
  private String mValue;
  public String getValue() { return mValue; }
  public void setValue(String pValue) { mValue = pValue; }

  public int updateADCData(ADCPipelineArgs pArgs) {
    if (getValue() != null)
      pArgs.getCurrentADCData().getData().append(getValue());
    return 1;
  }
}
