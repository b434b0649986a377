package atg.markers.bp.droplet;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A droplet that determines whether a piece of information has produced a marker at a particular
 *  business process stage in the repository.
 *
 *  <p>The Droplet should specify a set of properties by which to search for the marker.  In addition
 *   to properties parameter, it should also specify which business process name and business process
 *   stage to look for.
 *
 * <p>This droplet will render either the "true" or "false" oparam.
 *
 *  @see atg.markers.bp.BusinessProcessManager
 **/
public class HasBusinessProcessStage extends BusinessProcessDroplet {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/droplet/HasBusinessProcessStage.java#2 $$Change: 768666 $";

  /**
   * Implements a business process marker test at the specified marker.
   * @param pRequest
   * @param pResponse
   **/
  @Override
  public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws MarkerException, ServletException, IOException {

    // Name and stage are read from the request again here. The name may be the configured default.
    BusinessProcessManager bpm = getBusinessProcessManager();
    String mBusinessProcessName = getBusinessProcessName(pRequest);
    String mBusinessProcessStage = getBusinessProcessStage(pRequest);

    if (isLoggingDebug()) {
      logDebug("attempting to test for business process marker: "
               + "BPName is: " + mBusinessProcessName
               + " BPStage is: " + mBusinessProcessStage);
    }

    boolean hasMarker = bpm.hasBusinessProcessStage(mBusinessProcessName, mBusinessProcessStage,
                                                    getData(pRequest), getMarkerPropertyName(pRequest),
                                                    getExtendedProperties(pRequest, pResponse));

    // The returned string names the oparam to render: "true" when the manager reports a matching
    // marker, "false" otherwise. Unlike the most-recent droplet, no marker item is exposed.
    if(hasMarker) {
      return "true";
    } else {
      return "false";
    }
  }
 }
