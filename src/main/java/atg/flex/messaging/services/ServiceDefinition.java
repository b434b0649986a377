package atg.flex.messaging.services;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class is a convenience wrapper for service attributes: id, class name, adapters and default adapter.
 * 
 * @version $Id:
 *          //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/ServiceDefinition.java#2$
 */
public class ServiceDefinition {
    public static final String CLASS_VERSION = "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/ServiceDefinition.java#2 $$Change: 768811 $";

    /**
     * LinkedHashMap keeps insertion order, which decides the fallback in getDefaultAdapter. A map
     * passed to setAdapters replaces it, and that map's own iteration order then decides.
     */
    private Map<String, String> mAdapters = new LinkedHashMap<String, String>();
    private String mClassName;
    private String mDefaultAdapter;
    private String mId;

    /**
     * @param pAdapters
     *            the adapters to set
     */
    public void setAdapters(final Map<String, String> pAdapters) {
        mAdapters = pAdapters;
    }

    /**
     * @return the adapters
     */
    public Map<String, String> getAdapters() {
        return mAdapters;
    }

    /**
     * @param pClassName
     *            the className to set
     */
    public void setClassName(final String pClassName) {
        mClassName = pClassName;
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return mClassName;
    }

    /**
     * @param pDefaultAdapter
     *            the defaultAdapter to set
     */
    public void setDefaultAdapter(final String pDefaultAdapter) {
        mDefaultAdapter = pDefaultAdapter;
    }

    /**
     * @return the defaultAdapter, or the key of the first adapter if none was set
     */
    public String getDefaultAdapter() {
        // The fallback is stored once it is found, so adapters added or reordered later do not
        // change it. With an empty map it stays null and is looked up again on the next call.
        if (mDefaultAdapter == null) {
            Iterator<Map.Entry<String, String>> entries = getAdapters().entrySet().iterator();
            if (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                mDefaultAdapter = entry.getKey();
            }
        }
        return mDefaultAdapter;
    }

    /**
     * @param pId
     *            the id to set
     */
    public void setId(final String pId) {
        mId = pId;
    }

    /**
     * @return the id
     */
    public String getId() {
        return mId;
    }


}
