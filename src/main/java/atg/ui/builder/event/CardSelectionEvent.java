package atg.ui.builder.event;

import java.util.EventObject;

/**
 * Event that names the selected card and carries its value. Both strings are stored exactly as
 * passed, so either may be null.
 */
public class CardSelectionEvent extends EventObject
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/builder/event/CardSelectionEvent.java#2 $$Change: 768647 $";


    //---------------------------------------------------------------------
    // properties
    //---------------------------------------------------------------------

    //---------------------------------------
    // name: String         [read-only]
    //---------------------------------------
    String mName;
    public String getName() { return mName; }

    //---------------------------------------
    // value: String        [read-only]
    //---------------------------------------
    String mValue;
    public String getValue() { return mValue; }


    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------
    
    /**
     * Constructs an instance for the specified source component,
     * the name of the card being selected, and the value associated
     * with that card.
     */
    public CardSelectionEvent( Object pSource, String pName, String pValue )
    {
        // EventObject throws IllegalArgumentException for a null source, so every event built here
        // has a source.
        super( pSource );
        mName = pName;
        mValue = pValue;

    } // end of CardSelectionEvent()

} // end of class CardSelectionEvent
