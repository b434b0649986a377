package atg.markers.bp.droplet;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * <p>This droplet is responsible for removing a marker at a specified business process stage for
 *  the given piece of information.
 *
 * <p> If any parameters are missing or not valid a MarkerException will be thrown.
 *
 * <p>If successful, this droplet will render the "output" oparam and return the number of markers
 *   removed via the setParameter method using a local parameter name "markerCount".
 *
 *  @see atg.markers.bp.BusinessProcessManager
 *
 **/
public class RemoveBusinessProcessStage extends BusinessProcessDroplet {

    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/droplet/RemoveBusinessProcessStage.java#2 $$Change: 768666 $";

    /**
     * Implements a business process marker remove from the specified stage.
     * @param pRequest
     * @param pResponse
     **/
    @Override
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
        throws MarkerException, ServletException, IOException {

        // The data is passed as getData(pRequest) returns it. The "!_anyvalue_!" default of the
        // scenario remove action does not apply to this droplet.
        BusinessProcessManager bpm = getBusinessProcessManager();
        String pBusinessProcessName = getBusinessProcessName(pRequest);
        String pBusinessProcessStage = getBusinessProcessStage(pRequest);

        if (isLoggingDebug()) {
            logDebug("attempting to remove a business process marker: "
                    + "BPName is: " + pBusinessProcessName
                    + " BPStage is: " + pBusinessProcessStage);
        }
        // Remove a marker
        int markerCount = 
            bpm.removeBusinessProcessStage(pBusinessProcessName, pBusinessProcessStage,
            getData(pRequest), getMarkerPropertyName(pRequest), getExtendedProperties(pRequest, pResponse));

        // The count is boxed because request parameters hold objects. Zero removed markers still
        // renders "output", so the body must check markerCount to tell whether anything was
        // removed.
        pRequest.setParameter("markerCount", Integer.valueOf(markerCount));
        return "output";
    }

}
