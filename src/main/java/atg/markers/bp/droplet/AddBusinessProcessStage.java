package atg.markers.bp.droplet;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * <p>This droplet adds a marker to the repository indicating that some piece of information has reached
 *  a particular business process stage.
 *
 * <p>This droplet requires a parameter to specify the business process
 *  name and the business process stage.  Additionally, it can receive other optional parameters to
 *  specify the piece of information that has reached that stage, the item type to use to add a new
 *  marker, the property on which this piece of information should be recorded, and the duplication mode.
 *
 *  <p>If successful, this droplet will render the "output" oparam and return the new marker
 *   via the setParameter method using a local parameter name "marker".
 *
 *  @see atg.markers.bp.BusinessProcessManager
 *
 **/
public class AddBusinessProcessStage extends BusinessProcessDroplet {

    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/droplet/AddBusinessProcessStage.java#2 $$Change: 768666 $";

    /**
     * Implements a business process stage marker add at the specified stage.
     * @param pRequest
     * @param pResponse
     **/
    @Override
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
        throws MarkerException, ServletException, IOException {

        // The name falls back to the DefaultBusinessProcessName property when the request value is
        // empty. The stage has no such fallback, so it can be null here.
        BusinessProcessManager bpm = getBusinessProcessManager();
        String mBusinessProcessName = getBusinessProcessName(pRequest);
        String mBusinessProcessStage = getBusinessProcessStage(pRequest);

        if (isLoggingDebug()) {
            logDebug("attempting to add a business process marker : "
                    + "BPName is: " + mBusinessProcessName
                    + " BPStage is: " + mBusinessProcessStage);
        }
        // Create the new marker
        RepositoryItem marker = 
            bpm.addBusinessProcessStage(mBusinessProcessName, mBusinessProcessStage,	
            getData(pRequest), getMarkerItemType(pRequest),	getMarkerPropertyName(pRequest),
            getExtendedProperties(pRequest, pResponse), getDuplicationMode(pRequest));

        // The marker is set as the local parameter "marker" before "output" is returned, so the
        // oparam can read it. A MarkerException from the manager propagates, and then neither
        // happens.
        pRequest.setParameter("marker",marker);	
        return "output";
    }

}
