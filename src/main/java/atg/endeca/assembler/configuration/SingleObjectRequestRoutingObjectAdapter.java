package atg.endeca.assembler.configuration;

import atg.core.i18n.LocaleTools;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Locale;

/**
 * An implementation of RequestRoutingObjectAdapter which treats all requests
 * as corresponding to one fixed routing object.  Setting the routing object
 * for a request is not supported.
 */
public class SingleObjectRequestRoutingObjectAdapter<T> 
    implements RequestRoutingObjectAdapter<T>
{
    /**
     * CLASS_VERSION string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/SingleObjectRequestRoutingObjectAdapter.java#2 $$Change: 768669 $";

    /**
     * Set the object that will be returned from any request as the routing object.
     * @param pItem the object that will be returned by this component.
     */
    public void setItem(T pItem) {
        mItem = pItem;
    }
    /**
     * Retrieve the object that will be returned from any request as the routing
     * object.
     * @return the object that will be returned by this component.
     */
    public T getItem() {
        return mItem;
    }
    private T mItem;

    /**
     * Create a new adapter which will return the specified item for all queries
     * against any request.
     * @param pItem the item to return.
     */
    public SingleObjectRequestRoutingObjectAdapter(T pItem) {
        // Goes through the setter. Any item, including null, is returned for every request.
        setItem(pItem);
    }

    @Override
    public void setCurrentApplicationRoutingObject( DynamoHttpServletRequest pRequest,
        T pRoutingObject ) {
        // The routing object is fixed per instance, so per-request overrides are rejected.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public T getCurrentApplicationRoutingObject(DynamoHttpServletRequest pRequest) {
        // The request argument is ignored; every request gets the same item.
        return getItem();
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
            // When a global Nucleus exists, the request argument is ignored entirely. The locale
            // comes from the LocaleTools user formatting helper.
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
