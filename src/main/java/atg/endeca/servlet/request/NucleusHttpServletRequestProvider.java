package atg.endeca.servlet.request;

import atg.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides the currently active request, using the Nucleus request wrapper implementation of
 * HttpServletRequest.
 */
public class NucleusHttpServletRequestProvider {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/" +
    "Endeca/Assembler/src/java/classes/atg/endeca/servlet/request/NucleusHttpServletRequestProvider.java#2 $$Change: 768669 $";
  
	/**
	 * Return the current request using atg.servlet.ServletUtil. 
	 * 
	 * @see atg.servlet.ServletUtil#getCurrentRequest()
	 * @return the HttpServletRequest wrapper object
	 */
	public static HttpServletRequest getHttpServletRequest() {
		// Static, so callers need no instance. The returned object is the Dynamo request wrapper,
		// which is itself an HttpServletRequest.
		return ServletUtil.getCurrentRequest();
	}
		
}
