/*
 * Maps symbolic icon keys to GIF file names and creates the matching descriptors and images
 * lazily, caching them in static maps shared by all callers. getImage goes through
 * getImageDescriptor, so the first request for a key builds both the descriptor and the image, and
 * later requests return the cached objects.
 */
package atg.eclipse.component;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Simple utility class to contain references to some icons used by the plugin.
 */
public class ComponentImages {
    /**
     * Holds one Image per key once getImage has created it, so the same instance is returned on
     * every later call for that key.
     */
    private static Map<String, Image>                imageMap           = new HashMap<String, Image>                ();
    private static Map<String, ImageDescriptor>      imageDescriptorMap = new HashMap<String, ImageDescriptor>      ();
    /**
     * Filled once by the static block below; a key absent here gives a null file name.
     */
    private static Map<String, String>               fileNameMap        = new HashMap<String, String>               ();
    
    public static final String FOLDER        = "FOLDER";
    public static final String GENERIC_COMP  = "GENERIC_COMP";
    public static final String MODULE        = "MODULE";
    public static final String COMPONENTNAV  = "COMPONENTNAV";
    public static final String EDITCOMP      = "EDITCOMP";
    public static final String NEWCOMP       = "NEWCOMP";
    public static final String PADLOCK       = "PADLOCK";
    public static final String REFRESH       = "REFRESH";
    static {
    	// Each file name is resolved under icons/ relative to the ComponentPlugin class.
    	fileNameMap.put(FOLDER,       "folder.gif");
    	fileNameMap.put(GENERIC_COMP, "genericcomp.gif");
    	fileNameMap.put(MODULE,       "module.gif");
    	fileNameMap.put(COMPONENTNAV, "componentnav.gif");
    	fileNameMap.put(EDITCOMP,     "editcomp.gif");
    	fileNameMap.put(NEWCOMP,      "newcomp.gif");
    	fileNameMap.put(PADLOCK,      "padlock.gif");
    	fileNameMap.put(REFRESH,      "refresh.gif");
    }
    
    public static ImageDescriptor getImageDescriptor(String desc) {
    	ImageDescriptor imgDesc = imageDescriptorMap.get(desc);
    	if (imgDesc == null) {
    		// For an unknown key the path becomes "icons/null", because fileNameMap.get returns
    		// null and string concatenation writes it as text.
    		imgDesc = ImageDescriptor.createFromFile(ComponentPlugin.class, 
				"icons/" + fileNameMap.get(desc));
            
            if (imgDesc == null)   // didn't find the icon
                throw new RuntimeException(desc + " not found in fileNameMap");
            else imageDescriptorMap.put(desc, imgDesc); //put it in the map
        }
    	return imgDesc;
    }
    
    public static Image getImage(String desc) {
    	Image img = imageMap.get(desc);
        if (img == null) {
            // Delegates to getImageDescriptor, so asking for the image first also fills the
            // descriptor cache for that key.
            img = getImageDescriptor(desc).createImage();
            imageMap.put(desc, img);
        }
        return img;
    }
}
