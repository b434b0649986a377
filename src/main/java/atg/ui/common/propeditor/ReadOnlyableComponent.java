package atg.ui.common.propeditor;

/**
 * Implemented by components that can switch to showing their data without allowing edits.
 */
public interface ReadOnlyableComponent {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ReadOnlyableComponent.java#2 $$Change: 768621 $";

    //-------------------------------------
    // methods
    //-------------------------------------
    /**
     * display data as read only
     */
    public void setReadOnly();
}
