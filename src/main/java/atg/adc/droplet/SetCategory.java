/*
 * A droplet that finds the request's ADCRequestData at requestDataPath and passes it, with the
 * page's category parameter, to the subclass's setCategory; it writes no output.
 */
package atg.adc.droplet;

import atg.adc.ADCRequestData;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/** Tells the data collection the category of the page ("category" parameter). */
public abstract class SetCategory extends DynamoServlet
{
  private String mRequestDataPath = "/atg/adc/ADCRequestData";
  public String getRequestDataPath() { return mRequestDataPath; }
  public void setRequestDataPath(String pPath) { mRequestDataPath = pPath; }

  public abstract void setCategory(ADCRequestData pRequestData, String pCategory);

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Object data = pRequest.resolveName(getRequestDataPath());
    // If the path resolves to nothing, or to another type, the call is skipped silently; the
    // category passed may be null when the parameter is missing.
    if (data instanceof ADCRequestData)
      setCategory((ADCRequestData) data, pRequest.getParameter("category"));
  }
}
