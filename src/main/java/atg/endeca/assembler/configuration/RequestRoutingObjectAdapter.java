package atg.endeca.assembler.configuration;

import atg.endeca.configuration.RoutingObjectAdapter;
import atg.servlet.DynamoHttpServletRequest;

/**
 * A RoutingObjectAdapter that extracts the routing object and the locale
 * from a DynamoHttpServletRequest.
 */
public interface RequestRoutingObjectAdapter<T>
    extends RoutingObjectAdapter<DynamoHttpServletRequest,T> {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/RequestRoutingObjectAdapter.java#2 $$Change: 768669 $";

}
