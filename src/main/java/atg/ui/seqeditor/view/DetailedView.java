package atg.ui.seqeditor.view;

/**
 * A detailed view is a node view whose details can be edited in a separate
 * location. An instance of {@link DetailEditor} is used to perform editing.
 *
 * <p>
 * {@link #startEditingDetails} will be called when the user clicks on the
 * detail-editing affordance; whereupon the view should add its
 * {@link DetailEditor} to the structure so it can be displayed.
 *
 * <p>
 * {@link #stopEditingDetails} will be called either because the detail
 * editor should be canceled, or because the user committed any edits made;
 * and any resources needed for editing should be removed.
 *
 * <p>
 * {@link #startEditingDetails} and {@link #stopEditingDetails} are
 * guaranteed to be called properly--that is, they will be called only when
 * {@link #isEditingDetails} returns the proper value, so the detailed view
 * does not have to code for bad calls.
 */

public interface DetailedView
    extends SequenceableView
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/DetailedView.java#2 $$Change: 768621 $";

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Tells the view it should begin editing its details. This will only be
     * called if isEditingDetails() == false.
     */

    public void startEditingDetails ();

    /**
     * Tells the view it should stop editing. Any pending edits should be
     * committed if pCommit = true and reverted if pCommit = false.
     */
    
    public void stopEditingDetails (boolean pCommit);

    /**
     * Indicates whether or not is in detail-editing mode.
     */
    
    public boolean isEditingDetails ();

}  // DetailedView
