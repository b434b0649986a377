/*
 * Carries the per-request state of the collection chain. ADCDataServlet sets the request and the
 * session data before the chain runs; the product category is filled in separately and read by
 * SetCategoryProcessor.
 */
package atg.adc;

import atg.servlet.DynamoHttpServletRequest;

/** What the data collection knows of the page being served: the request, the session data, the category. */
public class ADCRequestData
{
  private DynamoHttpServletRequest mRequest;
  public DynamoHttpServletRequest getRequest() { return mRequest; }
  public void setRequest(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }

  private ADCSessionData mSessionData;
  public ADCSessionData getSessionData() { return mSessionData; }
  public void setSessionData(ADCSessionData pSessionData) { mSessionData = pSessionData; }

  private String mProductCategory;
  public String getProductCategory() { return mProductCategory; }
  public void setProductCategory(String pCategory) { mProductCategory = pCategory; }
}
