/*
 * Watches a shadow copy of an item descriptor for property changes and relays them to the owning
 * MonitorInfo. enable() looks up the shadow repository for the MonitorInfo's repository in the
 * IndexingOutputConfig's shadow map, fetches the named item descriptor there and registers this
 * object as its listener. disable() unregisters it. The enabled flag and the stored descriptor are
 * state shared by the two: the flag keeps the listener from being added or removed twice, and
 * propertiesChanged forwards events only while it is set.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

class ShadowMonitor
    implements PropertiesChangedListener
{

    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/MonitorInfo.java#2 $$Change: 768669 $";

    /**
     * Tracks whether this object is currently registered as a listener; it starts false, so the
     * first successful enable() registers.
     */
    private boolean mEnabled = false;

    private MonitorInfo mMonitorInfo;
    
    /**
     * Shadow-repository descriptor stored by enable(); disable() reads its repository and uses it
     * to unregister, and nothing here clears it afterwards.
     */
    private ItemDescriptorImpl mItemDescriptor;

    public ShadowMonitor(MonitorInfo pMonitorInfo) {
        mMonitorInfo = pMonitorInfo;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean pEnabled) {
        mEnabled = pEnabled;
    }

    MonitorInfo getMonitorInfo() {
        return mMonitorInfo;
    }

    ItemDescriptorImpl getItemDescriptor() {
        return mItemDescriptor;
    }

    void setItemDescriptor(ItemDescriptorImpl pID) {
        mItemDescriptor = pID;
    }

    /**
     * Returns true when an ItemDescriptorImpl was found, whether or not it was already being
     * listened to. Returns false after calling disable() when there is no shadow repository or the
     * descriptor is of another type. A RepositoryException from the descriptor lookup propagates.
     */
    public boolean enable() throws RepositoryException {
        IndexingOutputConfig ioc = getMonitorInfo().getIndexingOutputConfig();
        Repository repository = getMonitorInfo().getRepository();
        // The first lookup is keyed by the repository object itself.
        Repository shadowRepository = (Repository) ioc.getShadowRepositoryMap().
            get(repository);
        // Fallback: a GenericService repository may be keyed in the map by its absolute name
        // string rather than by the object, so a second lookup uses that name.
        if (shadowRepository == null &&
            repository instanceof GenericService) {
            // See what we get when we use absolute name
            shadowRepository = (Repository)
                ioc.getShadowRepositoryMap().
                get(((GenericService)repository).getAbsoluteName());
        }
        ApplicationLogging al = getMonitorInfo().getIndexingOutputConfig();
        if (al.isLoggingDebug()) {
            if (shadowRepository == null) {
                al.logDebug(toString() +
                            ": no repository associated with repository: " +
                            getMonitorInfo().getRepository() +
                            ", shadowmap: " +
                            ioc.getShadowRepositoryMap());
            } else {
                al.logDebug(toString() +
                            ": enable monitoring of repository: " +
                            shadowRepository +
                            ", shadowmap: " +
                            ioc.getShadowRepositoryMap());
            }
        }
        // Without a shadow repository nothing can be watched, so any earlier registration is torn
        // down through disable().
        if (shadowRepository == null) {
            disable();
            return false;
        }
        RepositoryItemDescriptor rid =
            shadowRepository.
            getItemDescriptor(getMonitorInfo().getItemDescriptorName());
        if (al.isLoggingDebug()) {
            getMonitorInfo().getIndexingOutputConfig().
                logDebug("Shadow repository item descriptor is: " +
                        rid +
                        ", for: " +
                        getMonitorInfo().getItemDescriptorName());
        }
        // Only ItemDescriptorImpl provides the listener add and remove calls used here; other
        // types, and a null descriptor (instanceof is false for null), take the disable path.
        if (rid instanceof ItemDescriptorImpl) {
            if (al.isLoggingDebug()) {
                getMonitorInfo().getIndexingOutputConfig().
                    logDebug("setting ItemDescriptorImpl: " + rid);
            }
            ItemDescriptorImpl idi;
            setItemDescriptor((ItemDescriptorImpl)rid);
            idi = getItemDescriptor();
            if (al.isLoggingDebug()) {
                getMonitorInfo().getIndexingOutputConfig().
                    logDebug("getItemDescriptor() = " + idi);
            }
            if (idi != null) {
                // The flag is checked before adding, so calling enable() again keeps a single
                // registration instead of adding the listener twice.
                if (! isEnabled()) {
                    if (al.isLoggingDebug()) {
                        al.logDebug("Enabling: " + this);
                    }
                    idi.addPropertiesChangedListener(this);
                    setEnabled(true);
                } else {
                    if (al.isLoggingDebug()) {
                        getMonitorInfo().getIndexingOutputConfig().
                            vlogInfo("{0} is Already monitoring shadow respository",
                                     new Object[] {this});
                    }
                }
            } else {
                if (al.isLoggingDebug()) {
                    getMonitorInfo().getIndexingOutputConfig().
                        vlogWarning("Shadow monitored Item descriptor is null for {0}",
                                    new Object[] {this});
                }
                disable();
            }
            return true;
        } else {
            if (al.isLoggingDebug()) {
                getMonitorInfo().getIndexingOutputConfig().
                    logDebug("ItemDescriptor: " + rid +
                            " is not an ItemDescriptorImpl, disabling");
            }
            disable();
            return false;
        }
    }

    /**
     * Returns false, only clearing the flag, when no descriptor or repository is stored; otherwise
     * returns true, even if no listener was registered.
     */
    public boolean disable() throws RepositoryException {
        ItemDescriptorImpl idi;
        Repository shadowRepository = null;
        if (getItemDescriptor() != null) {
            shadowRepository = getItemDescriptor().getRepository();
        }
        ApplicationLogging al =  getMonitorInfo().getIndexingOutputConfig();
        if (al.isLoggingDebug()) {
            al.logDebug("MonitorInfo: disabling monitoring of repository: " +
                            shadowRepository);
        }
        // With no stored descriptor, enable() never registered anything, so there is nothing to
        // remove and only the flag is reset.
        if (shadowRepository == null) {
            setEnabled(false);
            return false;
        }
        idi = getItemDescriptor();
        if (idi != null) {
            // Removal happens only while the flag is set, which pairs it with the single add in
            // enable().
            if (isEnabled()) {
                if (al.isLoggingDebug()) {
                    al.logDebug("Disabling: " + this);
                }
                idi.removePropertiesChangedListener(this);
                setEnabled(false);
            } else {
                getMonitorInfo().getIndexingOutputConfig().
                    vlogInfo("{0} was not monitoring shadow respository",
                             new Object[] {this});
            }
        } else {
            getMonitorInfo().getIndexingOutputConfig().
                vlogWarning("Shadow monitored Item descriptor is null for {0}",
                            new Object[] {this});
        }
        return true;
    }

    /**
     * For GenericService repositories the absolute name is shown, the same kind of key the
     * shadow-map fallback uses; otherwise toString(), or "<null>" when there is no descriptor or
     * repository.
     */
    public String toString() {
        ItemDescriptorImpl idi = getItemDescriptor();
        String repository = "<null>";
        if (idi != null && idi.getRepository() != null) {
            if (idi.getRepository() instanceof GenericService) {
                repository =  ((GenericService)idi.getRepository()).
                    getAbsoluteName();
            } else {
                repository = idi.getRepository().toString();
            }
        }
        return "ShadowMonitor{" +
            "enabled?:" + isEnabled() +
            ", ItemDescriptor:" + idi +
            ", repository: " + repository +
            "}";
    }

    /**
     * Called by the shadow descriptor once registered; while disabled, events are printed but
     * dropped. Each forwarded event is wrapped in a ShadowPropertiesChangedEvent that keeps the
     * original event and this monitor's MonitorInfo.
     */
    public void propertiesChanged(PropertiesChangedEvent pEvent) {
        // The shadow repository copy of the item has changed;
        // forward the event, wrapped, to the monitor info.
        System.out.println("PropertiesChangedEvent: " + pEvent);
        if (isEnabled()) {
            getMonitorInfo().propertiesChanged
                (new
                 ShadowPropertiesChangedEvent(pEvent,
                                              getMonitorInfo()));
        }
    }
}
