package atg.ui.builder.event;

import java.util.EventListener;

/**
 * Callback for card selections. The CardSelectionEvent passed in carries both the card name and
 * its value, so listeners need no other lookup.
 */
public interface CardSelectionListener extends EventListener
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/builder/event/CardSelectionListener.java#2 $$Change: 768647 $";


    //---------------------------------------------------------------------
    // methods
    //---------------------------------------------------------------------
    
    /**
     * Invoked when the user selects a card from the card container.
     *
     * @param pEvent object that describes the card being selected
     */
    public void cardSelected( CardSelectionEvent pEvent );

} // end of interface CardSelectionListener
