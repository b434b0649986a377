/*
 * Nucleus service that logs successful and failed session authentications at info level,
 * formatting the user id and origin into localized message patterns that are read once when the
 * class loads.
 */
package atg.ui.common.model;

import atg.nucleus.GenericService;
import atg.ui.common.DevResourceBundle;

import java.text.MessageFormat;

public class DevSessionLogger extends GenericService {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSessionLogger.java#2 $$Change: 768621 $";
	static final DevResourceBundle sResources = DevResourceBundle.getBundle("atg.ui.common.model.SessionResources");
	static final String AUTHENTICATED = sResources.getString("authenticated");
	static final String AUTHENTICATION_FAILED = sResources.getString("authenticationFailed");

	public DevSessionLogger() {
		// Info logging is switched on at construction, so both log methods write entries until
		// info logging is turned off.
		setLoggingInfo(true);
	}

	public void logAuthentication(String id, String from) {
		if (isLoggingInfo()) {
			logInfo(MessageFormat.format(AUTHENTICATED, new Object[] { id, from }));
		}
	}

	public void logAuthenticationFailed(String id, String from) {
		if (isLoggingInfo()) {
			logInfo(MessageFormat.format(AUTHENTICATION_FAILED, new Object[] { id, from }));
		}
	}
}
