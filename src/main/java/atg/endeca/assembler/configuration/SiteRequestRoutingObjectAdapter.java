package atg.endeca.assembler.configuration;

import atg.core.i18n.LocaleTools;
import atg.multisite.SiteContextManager;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Locale;

/**
 * A RoutingObjectAdapter that treats the ATG Multisite Framework siteId
 * as the only routing object.  This implementation implements 
 * RequestRoutingObjectAdapter and uses types from the ATG web framework and multisite
 * feature.  DOES NOT SUPPORT OVERRIDING ROUTING OBJECTS.  Obviously, the ATG 
 * Multisite Framework must be installed.
 */
public class SiteRequestRoutingObjectAdapter implements RequestRoutingObjectAdapter<String> {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/SiteRequestRoutingObjectAdapter.java#2 $$Change: 768669 $";

    /**
     * Not allowed in this implementation.
     */
    @Override
    public void setCurrentApplicationRoutingObject( DynamoHttpServletRequest pRequest,
        String pRoutingObject) 
    {
        // The site ID comes from the multisite context, so it cannot be overridden per request.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCurrentApplicationRoutingObject(DynamoHttpServletRequest pRequest) {
        // Ignores pRequest and reads the site ID from SiteContextManager's current context.
        return SiteContextManager.getCurrentSiteId();
    }
    
    @Override
    public Locale getCurrentLocale( DynamoHttpServletRequest pRequest ) {
        // if the ATG Nucleus is available, we use ATG locale resolution logic.
        // Otherwise, delegate to the pRequest for
        // getting the locale, and, failing that, to ServletUtil.
        LocaleTools localeTools = null;
        if (Nucleus.getGlobalNucleus() != null) // avoid using LocaleTools when no global nucleus exists.
        {
            localeTools = LocaleTools.getInstance();
        }

        Locale locale = null;
        if (localeTools != null)
        {
            // When a global Nucleus exists, pRequest is not consulted. The locale comes from the
            // LocaleTools user formatting helper.
            locale =localeTools.getUserFormattingLocaleHelper().getLocale();
        }
        else if (pRequest != null && pRequest.getRequestLocale() != null)
        {
            locale = pRequest.getRequestLocale().getLocale();
        }
        else
        {
           // Also reached when pRequest is null.
           locale = ServletUtil.getNonDefaultUserLocale(pRequest, true);
        }

        return locale;
    }
}
