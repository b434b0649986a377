package atg.markers.bp.droplet;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessConstants;
import atg.markers.bp.BusinessProcessManager;
import atg.markers.droplet.MarkerDroplet;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * This droplet is responsible for getting the required parameters, businessProcessName and
 * businessProcessStage, off the incoming request.
 *
 *  This droplet requires parameters to specify the business process name and business process stage.
 *
 **/

public abstract class BusinessProcessDroplet
     extends MarkerDroplet
	 implements BusinessProcessConstants
{

    //-------------------------------------
    // Constants
    //-------------------------------------

	 public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/droplet/BusinessProcessDroplet.java#2 $$Change: 768666 $";

	 /**
	  * These are the request parameter names read by the two getters below. validateInput also
	  * uses them to name a missing parameter in its message.
	  */
	 public static final ParameterName BPNAME_PARAM = ParameterName.getParameterName("businessProcessName");
	 public static final ParameterName BPSTAGE_PARAM = ParameterName.getParameterName("businessProcessStage");

     //-------------------------------------
     // property: BusinessProcessManager
     protected BusinessProcessManager mBusinessProcessManager;

     /**
      * the BusinessProcessManager to use for checking/inserting markers
      **/
     public void setBusinessProcessManager(BusinessProcessManager pBusinessProcessManager) {
         mBusinessProcessManager = pBusinessProcessManager;
     }

     public BusinessProcessManager getBusinessProcessManager() {
         return mBusinessProcessManager;
     }

	// property: DefaultBusinessProcessName
    protected String mDefaultBusinessProcessName;

    /**
     * This name is used when the request's businessProcessName is empty. If this property is unset
     * as well, validateInput reports the name as missing.
     */
    public void setDefaultBusinessProcessName(String pDefaultBusinessProcessName) {
        mDefaultBusinessProcessName = pDefaultBusinessProcessName;
    }

    public String getDefaultBusinessProcessName() {
        return mDefaultBusinessProcessName;
    }


	/**
	 * Returns the businessProcessName to a child droplet by getting it off of the incoming request.
	 *  If no value is found on the request, this returns the name specified via the DefaultBusinessProcessName property.
	 *  (see {@link atg.markers.bp.droplet.BusinessProcessDroplet#getDefaultBusinessProcessName})
	 *
	 * @param pRequest the servlet's request
	 **/
	protected String getBusinessProcessName(DynamoHttpServletRequest pRequest)
		throws MarkerException {

		String returnObj = null;

		try {
			// A non-String value fails this cast and is reported as PARAM_NOT_VALID instead of
			// being passed on.
			returnObj = (String) pRequest.getObjectParameter(BPNAME_PARAM);
		}
		catch(ClassCastException exc) {
			String[] msgArgs = {BPNAME_PARAM.getName(),"String"};
			String error = ResourceUtils.getMsgResource(
					"PARAM_NOT_VALID", "atg.markers.UserResources",
					sResourceBundle, msgArgs);
			throw new MarkerException(error);
		}

		// An empty request value is replaced by the configured default, which may itself be null.
		if (StringUtils.isEmpty(returnObj)) {
			returnObj = getDefaultBusinessProcessName();
		}

		return returnObj;
	}


	/**
	 * Returns the businessProcessStage to a child droplet by getting it off of the incoming request.
	 *
	 * @param pRequest the servlet's request
	 **/
	protected String getBusinessProcessStage(DynamoHttpServletRequest pRequest)
		throws MarkerException {

		String returnObj = null;

		try {
			// Unlike the name, the stage has no default. A missing parameter gives null, and an
			// empty string is returned unchanged.
			returnObj = (String) pRequest.getObjectParameter(BPSTAGE_PARAM);
		}
		catch(ClassCastException exc) {
			String[] msgArgs = {BPSTAGE_PARAM.getName(),"String"};
			String error = ResourceUtils.getMsgResource(
					"PARAM_NOT_VALID", "atg.markers.UserResources",
					sResourceBundle, msgArgs);
			throw new MarkerException(error);
		}

		return returnObj;
	}


	/**
	 * Throws a MarkerException if the parameters are missing or not valid.  If there are no
	 *  problems with the parameters then this method returns normally.
	 *
	 * @param pRequest the servlet's request
	 * @param pResponse the servlet's response
	 **/
	@Override
	protected void validateInput(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws MarkerException {

		// Messages for both missing parameters collect here so that one exception reports them
		// all. The appended space separates the two messages.
		StringBuffer errorMsg = new StringBuffer();

		String bpName = getBusinessProcessName(pRequest);

		// bpName is null only when the request value is empty and no default name is configured.
		if (bpName == null) {
			String[] msgArgs = {BPNAME_PARAM.getName()};
			errorMsg.append(ResourceUtils.getMsgResource(
					"PARAM_NOT_FOUND", "atg.markers.UserResources",
					sResourceBundle, msgArgs));
			errorMsg.append(" ");
		}

		String bpStage = getBusinessProcessStage(pRequest);

		// An empty stage string passes this check; only an absent one is reported.
		if (bpStage == null) {
			String[] msgArgs = {BPSTAGE_PARAM.getName()};
			errorMsg.append(ResourceUtils.getMsgResource(
					"PARAM_NOT_FOUND", "atg.markers.UserResources",
					sResourceBundle, msgArgs));
		}

		// now, throw an exception containing all the missing parameters.
		if (errorMsg.length() != 0) {
			throw new MarkerException(errorMsg.toString());
		}

	}
}
