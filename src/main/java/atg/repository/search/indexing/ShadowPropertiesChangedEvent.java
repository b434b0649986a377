/*
 * Event copy that ShadowMonitor hands to its MonitorInfo. The superclass fields are filled from
 * the wrapped event, and the wrapped event and the MonitorInfo are both kept for later retrieval.
 */
package atg.repository.search.indexing;

import atg.repository.PropertiesChangedEvent;

/**
 * Wraps the underlying PropertiesChangedEvent that caused
 * the "trigger".
 */
class ShadowPropertiesChangedEvent
    extends PropertiesChangedEvent {

    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/MonitorInfo.java#2 $$Change: 768669 $";

    PropertiesChangedEvent mOriginalEvent;
    MonitorInfo mMonitorInfo;

    public ShadowPropertiesChangedEvent(PropertiesChangedEvent pEvent,
                                        MonitorInfo pMonitorInfo) {
        super(pEvent.getSource(),
              pEvent.getRepositoryId(),
              pEvent.getItemDescriptorName(),
              pEvent.getType(),
              pEvent.getProperties());
        mOriginalEvent = pEvent;
        // The item is not among the superclass constructor arguments, so it is copied separately
        // after super().
        setItem(pEvent.getItem());
        mMonitorInfo = pMonitorInfo;
    }

    public MonitorInfo getMonitorInfo() {
        return mMonitorInfo;
    }

    public PropertiesChangedEvent getOriginalEvent() {
        return mOriginalEvent;
    }
    
    /**
     * Wraps the superclass text in an outer label, so logged shadow events stand apart from plain
     * ones.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("ShadowPropertiesChangedEvent{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }
}
