package atg.ui.bizui.dcteditor;

/**
 *  Holds the display labels used when describing items and their show or hide rules.
 */
public class ItemLabels {

    //-------------------------------------
    // Class Variables
    //-------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ItemLabels.java#2 $$Change: 768647 $";


    /**
     * Public fields with no defaults. Each stays null until a caller assigns it.
     */
    public String show;
    public String showAll;
    public String showIncomplete;
    public String hide;
    public String hideAll;
    public String hideIncomplete;
    public String item;
    public String items;
    public String chooseItems;
    public String thisItem;
    public String theseItems;
    public String itemsWhose;
    public String peopleWhose;
    /**
     * Meant for the message shown when an item ID cannot be resolved.
     */
    public String unknownItemId;
}
