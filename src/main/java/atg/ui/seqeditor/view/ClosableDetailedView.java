package atg.ui.seqeditor.view;

/**
 * Indicates that this detailed view, if placed within the detail area, can
 * be closed at will.
 */

public interface ClosableDetailedView
    extends DetailedView
{
    /**
     * Interface fields are always public, static and final, so these modifiers only restate what
     * Java already implies.
     */
    @SuppressWarnings("unused")
    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/ClosableDetailedView.java#2 $$Change: 768621 $";

    /**
     * Closes this panel. If a detail editor was visible in order to edit this
     * panel's details, it should be committed.
     */
    public void closePanel ();    

} // ClosableDetailedView
