package atg.ui.slots.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.service.registry.Descriptor;

import java.io.Serializable;
import java.util.Iterator;

//--------------------------------------------------------------------------------------------
/**
 * An implementation of Descriptor for Slot components.
 * 
 */
public class SlotDescriptor 
  implements Descriptor, Serializable
{
    //-----------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/slots/registry/SlotDescriptor.java#2 $$Change: 768666 $";

    //-------------------------------------
    // Properties
    //-------------------------------------

    private String mID;
    private String mComponentPath;
    private String mDescription;

    //-------------------------------------
    /**
     * Construct an instance of SlotDescriptor with the provided
     * parameters.
     */
    public SlotDescriptor (ConfigurationState pState, 
                           String pRelativePath,
                           String pComponentPath,
                           String pDesc,
                           NameResolver pNameResolver)
    {
        // The relative path becomes the descriptor's ID, which getID returns.
        mID = pRelativePath;
        mDescription = pDesc;
        mComponentPath = pComponentPath;
    }

    //---------------------------------------------------------------------------
    /**
     * Return an Iterator over the attribute keys available for this Descriptor.
     */
    public Iterator getKeys () {
        return null;
    }

    //---------------------------------------------------------------------------
    /**
     * Return the value for a particular attribute key. 
     */
    public String getValue (String pKey) {
        return null;
    }

    //---------------------------------------------------------------------------
    /** Get the Slot's relative path
     */
    public String getID () {
        return mID;
    }

    //---------------------------------------------------------------------------
    /** Get the Slot's description.
     */
    public String getDescription () {
        return mDescription;
    }

    //---------------------------------------------------------------------------
    /** Get the Slot's component path.
     */
    public String getComponentPath () {
        return mComponentPath;
    }

}

//--------------------------------------------------------------------------------------------
