/*
 * Supplies the response wrapper that ActorFormSubmissionHandler uses when a form actor runs, so
 * local redirects to "/rest" paths carry the request's string control parameters.
 */
package atg.rest.actor;

import atg.droplet.ActorFormSubmissionHandler;
import atg.service.actor.FormActor;
import atg.servlet.DynamoHttpServletResponse;

public class RestActorFormSubmissionHandler
	extends ActorFormSubmissionHandler {

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/actor/RestActorFormSubmissionHandler.java#2 $$Change: 791340 $"; //$NON-NLS-1$;
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

	/* (non-Javadoc)
	 * @see atg.droplet.ActorFormSubmissionHandler#getResponseWrapper(atg.servlet.DynamoHttpServletResponse, atg.service.actor.FormActor)
	 */
	@Override
	protected DynamoHttpServletResponse getResponseWrapper(
			DynamoHttpServletResponse pResponse, FormActor pFormActor) {
		// A new wrapper is made for each call around the given response, holding the form actor
		// being run.
		return new RestFormActorDynamoHttpServletResponseWrapper(pResponse,
				pFormActor);
	}

}
