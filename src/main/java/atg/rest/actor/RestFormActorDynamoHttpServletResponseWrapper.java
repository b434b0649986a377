package atg.rest.actor;

import atg.core.net.URLUtils;
import atg.rest.util.ParameterContext;
import atg.service.actor.FormActor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.wrappers.DynamoHttpServletResponseWrapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class RestFormActorDynamoHttpServletResponseWrapper
  extends DynamoHttpServletResponseWrapper {

  /**
  * Class version string
  *
  * @beaninfo attribute: defaultValueNotEditable
  */
  public static String CLASS_VERSION =
      "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/actor/RestFormActorDynamoHttpServletResponseWrapper.java#2 $$Change: 791340 $";
  public static final long serialVersionUID = CLASS_VERSION.hashCode();
  
	public static final String REST_PREFIX = "/rest";
	public static final String QUESTION_MARK = "?";
	public static final String AMPERSAND = "&";
	public static final String REST_CHAIN_ID = "atg-rest-chain-id";

	//-------------------------------------
	// Property: FormActor
	private FormActor mFormActor = null;

	/**
	 * Gets the form actor property of the response wrapper.
	 * 
	 * @return the form actor property
	 */
	public FormActor getFormActor() {
		return this.mFormActor;
	}

	/**
	 * Set the form actor property of the response wrapper.
	 * 
	 * @param pFormActor the property to set
	 */
	public void setFormActor(FormActor pFormActor) {
		this.mFormActor = pFormActor;
	}

	/**
	 * Constructor. Constructs a
	 * <code>RestFormActorDynamoHttpServletResponseWrapper</code> with the
	 * provided response and form actor.
	 * 
	 * @param pResponse the response
	 * @param pFormActor the form actor
	 */
	public RestFormActorDynamoHttpServletResponseWrapper(DynamoHttpServletResponse pResponse, 
			                                             FormActor pFormActor) {
		super(pResponse);
		this.setFormActor(pFormActor);
	}
	
	/**
	 * Appends the string-valued REST control parameters (except the chain id)
	 * to redirects that target the REST servlet.
	 */
	@Override
	public void sendLocalRedirect(String pLocation, DynamoHttpServletRequest pRequest)
			throws IOException {
		
		String location = pLocation;
        
		// This is a plain prefix test, so "/restx" matches as well. Locations not starting with
		// the prefix are passed on unchanged.
		if (pLocation.startsWith(REST_PREFIX)) {
			Map<String, Object> controlParameters = 
					ParameterContext.getParameterContext().getControlParameters();
			
			Iterator<Map.Entry<String, Object>> it = controlParameters.entrySet().iterator();
			// A "?" anywhere in the location makes the first appended parameter start with "&".
			boolean firstParam =  !pLocation.contains(QUESTION_MARK);
			
			while (it.hasNext()) {
				
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				// Values that are not strings, and the chain id, are never copied into the
				// redirect.
				if ((value instanceof String) && (!REST_CHAIN_ID.equals(key))) {
				
					// For example, "/rest/x" with a control parameter k=v becomes "/rest/x?k=v",
					// and "/rest/x?y=1" becomes "/rest/x?y=1&k=v". Parameters follow the map's
					// iteration order.
					String paramStr = URLUtils.escapeUrlString(key) + "=" + URLUtils.escapeUrlString((String) value);
					if (firstParam) {
						location = location + QUESTION_MARK + paramStr;
						firstParam = false;
					} else {
						location = location + AMPERSAND + paramStr;
					}
				}
			}
		}
		super.sendLocalRedirect(location, pRequest);
	}


}
