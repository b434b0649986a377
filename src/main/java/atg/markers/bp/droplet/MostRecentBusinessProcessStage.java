package atg.markers.bp.droplet;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A droplet that determines whether a piece of information has produced the most
 *  recent marker at a particular business process stage in the repository.
 *
 * <p>This droplet will render either the "true" or "false" oparam.  When a marker is
 *  found it is returned via the local parameter "marker".
 *
 *  <P>The Droplet should specify a set of of properties by which to search for the marker.  In addition
 *   to properties parameter, it should also specify which business process name and business process
 *   stage to look for.
 *
 *  @see atg.markers.bp.BusinessProcessManager
 **/
public class MostRecentBusinessProcessStage extends BusinessProcessDroplet {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/droplet/MostRecentBusinessProcessStage.java#2 $$Change: 768666 $";
    
  /**
   * Implements a business process stage marker test at the specified stage.
   * @param pRequest
   * @param pResponse
   **/
  @Override
  public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws MarkerException, ServletException, IOException {

    BusinessProcessManager bpm = getBusinessProcessManager();
    String mBusinessProcessName = getBusinessProcessName(pRequest);
    String mBusinessProcessStage = getBusinessProcessStage(pRequest);

    if (isLoggingDebug()) {
      logDebug("attempting to test for business process marker: "
               + "BPName is: " + mBusinessProcessName
               + " BPStage is: " + mBusinessProcessStage);
    }

    // A null result counts as no match. Name and stage are those read from the request, or the
    // default name.
    RepositoryItem marker = 
      bpm.matchMostRecentBusinessProcessStage(mBusinessProcessName, mBusinessProcessStage,
                                              getData(pRequest), getMarkerPropertyName(pRequest),
                                              getExtendedProperties(pRequest, pResponse));

    // "marker" is set only on the "true" path, so the body of the "false" oparam must not read it.
    if(marker != null) {
      pRequest.setParameter("marker", marker);	
      return "true";
    } else {
      return "false";
    }
  }
 }
