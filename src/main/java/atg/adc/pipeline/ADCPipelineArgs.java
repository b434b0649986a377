/*
 * The single object passed along the chain: ADCDataServlet sets the request and session data, and
 * each link reads them and appends to the current script.
 */
package atg.adc.pipeline;

import atg.adc.ADCRequestData;
import atg.adc.ADCSessionData;

/** The parameter of the data collection chain: the request and session data and the script written so far. */
public class ADCPipelineArgs
{
  private ADCRequestData mADCRequestData;
  public ADCRequestData getADCRequestData() { return mADCRequestData; }
  public void setADCRequestData(ADCRequestData pData) { mADCRequestData = pData; }

  private ADCSessionData mADCSessionData;
  public ADCSessionData getADCSessionData() { return mADCSessionData; }
  public void setADCSessionData(ADCSessionData pData) { mADCSessionData = pData; }

  /**
   * Created together with the args, so each run starts with an empty script; there is no setter to
   * replace it.
   */
  private ADCData mCurrentADCData = new ADCData();
  public ADCData getCurrentADCData() { return mCurrentADCData; }
}
