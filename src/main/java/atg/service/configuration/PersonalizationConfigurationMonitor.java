/*
 * Turns entries from the local publishing journal into Nucleus configuration events. Each entry's
 * virtual path becomes a component name by cutting off the extension, and the entry's operation
 * code picks whether an updated event, a deleted event or both are fired. Events are built in
 * every case but delivered only when a Nucleus is attached.
 */
package atg.service.configuration;

import atg.nucleus.ConfigurationEvent;
import atg.nucleus.Nucleus;
import atg.vfs.VirtualPath;
import atg.vfs.journal.Journal;

/**
 * This class processes the local publishing journal, and
 * determines which configuration files have been modified,
 * and then generates ATG configuration events to reflect modifications.
 *
 * <p>This implementation is specific to published personalization
 * configuration scenarios.
 *
 **/

public class PersonalizationConfigurationMonitor extends ConfigurationMonitor {
    public static String CLASS_VERSION = 
        "$Id: //product/DPS/version/10.2/Java/atg/service/configuration/PersonalizationConfigurationMonitor.java#2 $$Change: 768647 $";
    
    /**
     * Processes an entry from the local publishing journal
     **/
    protected void processServiceConfigurationEntry (Journal.Entry pEntry) {
        VirtualPath vp = pEntry.getVirtualPath();
        String name = createNameFromVirtualPath (vp);

        // Codes 1 to 3 all fire an update. Code 5 fires a delete and then an update, in that
        // order. Any other code fires nothing.
        switch (pEntry.getOperation()) {
        case 1:
        case 2:
        case 3:
            fireConfigurationUpdatedEvent (name);
            
            break;
             
        case 4:
            fireConfigurationDeletedEvent (name);

            break;
            
        case 5:
            fireConfigurationDeletedEvent (name);
            fireConfigurationUpdatedEvent (name);
        
            break;
        }
    }
        
    /**
     * Turns a virtual path into a component name
     **/
    protected String createNameFromVirtualPath (VirtualPath pPath) {
        // Joining the segments with '/' and adding a leading slash gives an absolute component
        // name; for example, segments atg, foo and Bar.properties give /atg/foo/Bar. Only the last
        // dot is cut, and it can fall in a directory name when the file has no extension: a/b.c/d
        // gives /a/b.
        String pathString = ("/" + pPath.getPath ("/"));
        String name = pathString;
        int lastDot = pathString.lastIndexOf ('.');
        if (lastDot != -1)
            name = pathString.substring (0, lastDot);
        return name;
    }
    
    /**
     * Fires a configuration updated event for the specified
     * component name.
     **/
    void fireConfigurationUpdatedEvent (String pPath) {
        ConfigurationEvent event = 
            new ConfigurationEvent (
                this, 0, pPath, true);
        Nucleus nucleus = getNucleus();
        // Without a Nucleus the event object is simply discarded; no error is raised.
        if (nucleus != null)
            nucleus.fireConfigurationUpdated (event);
    }
    
    /**
     * Fires a configuration deleted event for the specified
     * component name.
     **/
    void fireConfigurationDeletedEvent (String pPath) {
        ConfigurationEvent event = 
            new ConfigurationEvent (
                this, 1, pPath, true);
        Nucleus nucleus = getNucleus();
        if (nucleus != null)
            nucleus.fireConfigurationDeleted (event);
    }
}
