package atg.ui.seqeditor.view;

/**
 * A detailed editor is used to edit details such as activity targets that
 * are opened in a separate window.
 */

public interface DetailEditor
    extends SequenceableView
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/DetailEditor.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Tells the editor it should commit any pending edits.
     */

    public void ok ();

    /**
     * Tells the editor it should discard any edits not yet committed.
     */

    public void cancel ();
} // DetailEditor
