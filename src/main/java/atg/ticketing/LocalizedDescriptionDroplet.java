package atg.ticketing;

import atg.core.i18n.LocaleTools;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;

/**
 * Looks up the localized description for a description id and exposes it
 * to the page under a given parameter name.
 *
 * Example:
 *
 * <pre>
 * &lt;dsp:droplet name="atg/ticketing/LocalizedDescriptionDroplet">
 * &lt;dsp:param name="descriptionId" value="param.type.priorityType.value"/>
 * &lt;dsp:param name="elementName" value="description"/>
 * &lt;dsp:param name="baseName" value="param.type"/>
 * &lt;dsp:oparam name="output">
 * &lt;b>value=&lt;/b>&lt;dsp:valueof param="description" converter="image" converterarg="h=25 w=16 border=0 alt='from droplet'"/>
 * &lt;/dsp:oparam>
 * &lt;/dsp:droplet>
 * </pre>
 *
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/LocalizedDescriptionDroplet.java#2 $$Change: 768806 $
 */
public class LocalizedDescriptionDroplet
    extends DynamoServlet
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/LocalizedDescriptionDroplet.java#2 $$Change: 768806 $";

    /**
     * These names must match the dsp:param and dsp:oparam names used on the page. descriptionId,
     * baseName and elementName are read as Strings, so other value types fail the cast.
     */
    public static final ParameterName DESCRIPTION_ID = ParameterName.getParameterName("descriptionId");
    public static final ParameterName ELEMENT_NAME = ParameterName.getParameterName("elementName");
    public static final ParameterName BASE_NAME = ParameterName.getParameterName("baseName");
    public static final ParameterName OUTPUT = ParameterName.getParameterName("output");
    public static final ParameterName ERROR = ParameterName.getParameterName("error");

    //-------------------------------------
    // property: RepositoryEnumerationManager
    RepositoryEnumerationManager mRepositoryEnumerationManager;

    /**
     * Set the RepositoryEnumerationManager property.  The enumeration manager
     * is used to lookup the localized descriptions.
     **/
    public void setRepositoryEnumerationManager(RepositoryEnumerationManager pRepositoryEnumerationManager) {
        mRepositoryEnumerationManager = pRepositoryEnumerationManager;
    }

    /**
     * Get the RepositoryEnumerationManager property.  The enumeration manager
     * is used to lookup the localized descriptions.
     **/
    public RepositoryEnumerationManager getRepositoryEnumerationManager() {
        return mRepositoryEnumerationManager;
    }

    //-------------------------------------
    // Methods
    //-------------------------------------
    /**
     * <p>This method is called with parameters <code>descriptionId</code>,
     * <code>baseName</code>, <code>elementName</code>, or <code>output</code>.</p>
     * <p>This method creates a key to find the localized value through the
     * <code>repositoryEnumerationManager</code> property
     * via the  <code>descriptionId</code> and <code>baseName</code> parameters.</p>
     * <p>If <code>baseName</code> parameter is present in the input parameters, the key is set to the concatenation of <code>baseName.descriptionId</code> else just <code>descriptionId</code>.<p>
     * <p>Then, the localized value is set in the input parameter whose name is given by the <code>elementName</code> parameter. Dsp Page parameter <code>output</code> is serviced when all works well, otherwise it services <code>error</code> parameter.</p>
     *
     * @param pReq HttpServletRequest
     * @param pRes HttpServetResponse
     * @exception ServletException
     */
    public void service(DynamoHttpServletRequest pReq,
                        DynamoHttpServletResponse pRes)
        throws ServletException, IOException
    {
        // Get descriptionId
        String descriptionId = pReq.getParameter(DESCRIPTION_ID);
        // An empty or missing descriptionId ends the request here. Neither output nor error is
        // rendered, so the droplet adds nothing to the page.
        if (StringUtils.isEmpty(descriptionId)) {
            if (isLoggingDebug()) {
                logDebug("descriptionId not set");
            }
            return;
        } else if (isLoggingDebug()) {
            logDebug("descriptionId=" + descriptionId);
        }

        // Get the user's locale
        Locale locale = LocaleTools.getInstance().getUserLocaleHelper()
                .getLocale();
        // A null locale is only logged. It is still passed to the lookup below, so the enumeration
        // manager decides what a missing locale means.
        if (null != locale) {
            if (isLoggingDebug()) {
                logDebug("using locale=" + locale);
            }
        } else {
            if (isLoggingDebug()) {
                logDebug("unable to determine locale");
            }
        }

        // Get and prepend baseName
        String baseName = pReq.getParameter(BASE_NAME);
        // Example key: baseName "type" with descriptionId "high" gives "type.high". An empty or
        // missing baseName leaves the key as just "high".
        if (StringUtils.isEmpty(baseName)) {
            if (isLoggingDebug()) {
                logDebug("baseName not set");
            }
        } else {
            descriptionId = baseName + "." + descriptionId;
        }

        // Any exception from the lookup, from setting the parameter or from rendering output is
        // logged, and then the error oparam is rendered. Because output is serviced inside this
        // try, part of it may already have been written before error is rendered.
        try {
            String description = getRepositoryEnumerationManager().getLocalizedDescription(descriptionId, locale);

            if (isLoggingDebug()) {
                logDebug("description is=" + description);
            }

            // Set description in element name
            pReq.setParameter(pReq.getParameter(ELEMENT_NAME), description);
            // The description is set before output is serviced so that the oparam can read it
            // under the name given by elementName.
            pReq.serviceParameter(OUTPUT, pReq, pRes);
        } catch (Exception e) {
            if (isLoggingError()) {
                logError(e);
            }
            pReq.serviceParameter(ERROR, pReq, pRes);
        }
    }

}
