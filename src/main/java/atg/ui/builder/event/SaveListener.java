package atg.ui.builder.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Callback for saves. The event is a plain EventObject, so it tells a listener only the source of
 * the save, not what data to save.
 */
public interface SaveListener extends EventListener
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/builder/event/SaveListener.java#2 $$Change: 768647 $";


    //---------------------------------------------------------------------
    // methods
    //---------------------------------------------------------------------
    
    /**
     * Invoked when an object perform a save of some data.
     * Implementors of this interface must perform whatever operations are 
     * necessary to support that save.
     *
     * @param pEvent object that describes who the save event came from (e.g.
     *               could be a toolbar button)
     */
    public void save( EventObject pEvent );

} // end of interface SaveListener
