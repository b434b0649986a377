package atg.search.routing;

import atg.search.routing.command.SearchEngineError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The data structure sent when performing a merge operation.
 */
public class MergeRequest {

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/MergeRequest.java#2 $$Change: 768669 $";
    

  /**
   * The request xml.
   */
  String requestXml;
  /**
   * Errors that were not resolved.
   */
  Collection unmergedErrors = new ArrayList();
  private int mRequestCount;

  
  

  @Override
  public String toString(){
    StringBuilder buf = new StringBuilder();
    // The wrapper tags are written as entity-escaped text. Each unmerged error is appended through
    // its own toString with no separator, and a null requestXml appends "null".
    buf.append("&lt;mergerequest&gt;").append(requestXml);
    for ( Iterator it = unmergedErrors.iterator(); it.hasNext(); ) {
      buf.append(it.next());
    }
    buf.append("&lt;/mergerequest&gt;");
    return buf.toString();
  }


  /**
   *  The request xml.
   */
  public String getRequestXml() {
    return requestXml;
  }

  public void setRequestXml(String requestXml) {
    this.requestXml = requestXml;
  }

  /**
   * Errors that caused this request to fail that were not resolved
   * @return the unmerged errors
   */
  public Collection getUnmergedErrors() {
    return unmergedErrors;
  }


  /**
   * @param pTrace the unmerged errors
   */
  public void setUnmergedErrors(Collection pTrace) {
    // The collection is stored as given. A null collection makes addUnmergedError and toString
    // throw NullPointerException.
    unmergedErrors = pTrace;
  }

  public void addUnmergedError(SearchEngineError cause) {
    unmergedErrors.add(cause);
  } 

  public void setRequestCount(int pRequestCount) {
    mRequestCount = pRequestCount;
  }

  public int getRequestCount() {
    return mRequestCount;
  }
}
