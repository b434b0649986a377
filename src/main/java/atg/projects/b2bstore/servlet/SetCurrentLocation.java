/*
 * Runs on every request in the servlet pipeline. It looks the request URI up in the location map
 * and, on a match, stores the location in the session. It then hands the request on to the next
 * servlet with passRequest.
 */
package atg.projects.b2bstore.servlet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * A request pipeline servlet that records where in the store the shopper is: when the request
 * URI is one of the paths of the location map (path=location), the location becomes the
 * session's current location (the session attribute named by locationAttributeName).
 */
public class SetCurrentLocation extends InsertableServletImpl
{
  private Properties mLocationMap;
  /** Locations by full request path. */
  public Properties getLocationMap() { return mLocationMap; }
  public void setLocationMap(Properties pLocationMap) { mLocationMap = pLocationMap; }

  private String mLocationAttributeName = "currentLocation";
  public String getLocationAttributeName() { return mLocationAttributeName; }
  public void setLocationAttributeName(String pName) { mLocationAttributeName = pName; }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    String uri = pRequest.getRequestURI();
    // The lookup uses the whole URI as its key, so "/store/cart.jsp" matches only that exact
    // entry; a null URI or an unset map gives no location.
    String location = (uri == null || getLocationMap() == null) ? null : getLocationMap().getProperty(uri);
    if (location != null) {
      // getSession(true) makes a session when there is none, so a matching page always records its
      // location.
      pRequest.getSession(true).setAttribute(getLocationAttributeName(), location);
      if (isLoggingDebug())
        logDebug("current location " + location + " for " + uri);
    }
    // The request is passed on whether or not a location was found; a URI outside the map leaves
    // the session attribute as it was.
    passRequest(pRequest, pResponse);
  }
}
