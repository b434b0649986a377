package atg.cim.productconfig.appserver;

import atg.cim.SessionContext;
import atg.cim.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks up the supported application server versions from a properties file on the classpath.
 *
 *
 */
public class AppServerValidVersion {

    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerValidVersion.java#4 $$Change: 788278 $";

    /**
     * soft coded properties file name
     */
    public static final String SUPPORTED_APP_SERVERS_FILE = "atg/cim/productconfig/appserver/SupportedApplicationServer.properties";

    /**
     * Loaded lazily and cached. If the file is missing or unreadable, it stays an empty set and is
     * never reloaded.
     */
    private static Properties mProperties;

    /**
     * JBoss certified version
     */
    public static final String JBOSS_SUPPORTED = "JBOSS_SUPPORTED";

    /**
     * JBoss allowed version
     */
    public static final String JBOSS_ALLOWED = "JBOSS_ALLOWED";

    /**
     * WebSphere certified version
     */
    public static final String WEBSPHERE_SUPPORTED = "WEBSPHERE_SUPPORTED";

    /**
     * WebSphere allowed version
     */
    public static final String WEBSPHERE_ALLOWED = "WEBSPHERE_ALLOWED";

    /**
     * Tomcat certified version
     */
    public static final String TOMCAT_SUPPORTED = "TOMCAT_SUPPORTED";

    /**
     * Tomcat allowed version
     */
    public static final String TOMCAT_ALLOWED = "TOMCAT_ALLOWED";

    /**
     * WebLogic certified version
     */
    public static final String WEBLOGIC_SUPPORTED = "WEBLOGIC_SUPPORTED";

    /**
     * WebLogic allowed version
     */
    public static final String WEBLOGIC_ALLOWED = "WEBLOGIC_ALLOWED";

    /**
     * Returns App Server Supported Version by reading property file
     *
     * @param pAppServer Application server name
     * @return String version
     */
    public static String getSupportedVersions(String pAppServer) {
        String supportedVersions = null;
        // Only the first call reads the file; later calls reuse the cached properties.
        if (mProperties == null) {
            mProperties = AppServerValidVersion.getPropertiesFromClasspath();
        }
        // A null or whitespace-only name returns null without a lookup. Other names are used as
        // keys untrimmed, for example JBOSS_SUPPORTED.
        if (pAppServer != null && !pAppServer.trim().isEmpty()) {
            supportedVersions = mProperties.getProperty(pAppServer);
        }
        return supportedVersions;
    }

    /**
     * This methods reads file form the classpath and returns it properties
     *
     * @return props
     */
    private static Properties getPropertiesFromClasspath() {
        Properties props = new Properties();
        try {
            InputStream inputStream =
                SessionContext.getCimClassLoader().getResourceAsStream(SUPPORTED_APP_SERVERS_FILE);
            // A missing resource is logged, not thrown. Callers then get empty properties, and
            // every lookup returns null.
            if (inputStream == null) {
                SessionContext.getLogger().logError(Util.getMsgResource("AppServerValidVersion.file.not.found",
                        new Object[] {SUPPORTED_APP_SERVERS_FILE}), AppServerValidVersion.class);
            } else {
                props.load(inputStream);
            }
        } catch (IOException ioe) {
            // A read failure is also only logged; whatever props holds is returned.
            SessionContext.getLogger().logError(ioe.getMessage(), AppServerValidVersion.class);
        }
        return props;
    }

}
