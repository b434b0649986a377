package atg.flex.service;

import atg.nucleus.GenericService;

/**
 * Test service that logs and echoes back the string passed in by the client.
 * 
 * @version $Id: //product/FlexUI/version/10.2/src/classes/atg/flex/service/EchoService.java#2$
 */
public class EchoService extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/service/EchoService.java#2 $$Change: 768811 $";

    /**
     * Echo back the string the client passed in
     * @param pMessage
     *            the string to echo
     * @return the message passed in
     */
    public String echo(final String pMessage) {
        // The argument is logged at info level and returned unchanged, null included.
        logInfo(pMessage);
        return pMessage;
    }

}
