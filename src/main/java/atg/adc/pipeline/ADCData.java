/*
 * One shared buffer per chain run; the links append to it and ADCDataServlet reads it last.
 */
package atg.adc.pipeline;

/** The script text the data collection chain writes into a page. */
public class ADCData
{
  private final StringBuffer mData = new StringBuffer();
  public StringBuffer getData() { return mData; }
}
