package atg.ui.common;

//-----------------------------------------------------------------------------
// interface DevUndoableEditListener
//-----------------------------------------------------------------------------
/**
 *
 * A listener for DevUndoableEdit objects
 *
 **/

public interface DevUndoableEditListener {

    //-----------------
    // CLASS VERSION
    //-----------------

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevUndoableEditListener.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * called whenever an edit is undone or redone
     **/
    public abstract void devUndoableEditHappened();

}
