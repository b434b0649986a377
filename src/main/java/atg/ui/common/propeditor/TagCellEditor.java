package atg.ui.common.propeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Edits a property by choosing one of its property editor's tags from a combo box, with an
 * optional extra tag that stands for null.
 */
public class TagCellEditor extends PropertyCellEditor implements ItemListener {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/TagCellEditor.java#2 $$Change: 768621 $";

    //-------------------------------------
    // variables
    //-------------------------------------

    /** The combo box used for editing. */
    TagComboBox mComboBox;


    /** A tag for null, or <code>null</code> if none. */
    String mNullTag = null;


    /** Indicates if we should attempt to stop editing on the next stateChanged call. */
    boolean mStopOnChange = false;


    //-------------------------------------
    // constructors
    //-------------------------------------

    /**
     * Creates a tag cell editor.
     */
    public TagCellEditor() {
        mComboBox = new TagComboBox (this);
        mComboBox.addItemListener (this);

        setLayout (new BorderLayout ());
        add (mComboBox, BorderLayout.CENTER);
    }


    //-------------------------------------
    // overridden methods
    //-------------------------------------

    /**
     * Overridden from PropertyCellEditor to prepare the component to edit
     * itself.
     */
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent (table, value, isSelected, row, column);

        mComboBox.setFont (table.getFont());
        // Cleared before the items are refilled, so selection changes made during set-up do not
        // end the edit.
        mStopOnChange = false;
        initTagComboBox (this, mComboBox, value, mNullTag);

        return c;
    }


    // implementation
    // passes the selected tag string to convertFromString, or stores null for the null tag
    public boolean stopCellEditing() {
        String valStr = (String)mComboBox.getSelectedItem();
        if ((mNullTag != null) &&
            (valStr != null) &&
            (valStr.equals (mNullTag))) {
            // The null tag maps to null instead of being passed through convertFromString.
            setValue (null);
        }
        else {
            setValue (convertFromString (valStr));
        }
        return super.stopCellEditing();
    }


    public boolean startCellEditing (EventObject pEvent) {
        // item changes stop editing only once the current event has been processed
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
                mStopOnChange = true;
            }
        });

        if (pEvent == null) {
            // A null event means editing was started from code, so focus is moved to the combo box
            // directly.
            mComboBox.requestFocus();
        }

        return true;
    }


    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * Sets the tag indicating the null value.
     */
    public void setNullString (String pNullString) {
        mNullTag = pNullString;
    }


    /**
     * Returns the tag indicating the null value.
     */
    public String getNullString() {
        return mNullTag;
    }


    public void itemStateChanged (ItemEvent e) {
        if (mStopOnChange) {
            // Deferred so the combo box finishes handling the selection before editing stops.
            SwingUtilities.invokeLater (new Runnable() {
                public void run() {
                    stopCellEditing();
                }});
        }
    }


    //-------------------------------------
    // static methods
    //-------------------------------------

    /**
     * Initializes the specified tag combo box with tags from the specified
     * cell editor, and sets the initial value to the specified cell value.
     */
    protected static void initTagComboBox (PropertyCellEditor pCellEditor,
                                           JComboBox pComboBox,
                                           Object pValue,
                                           String pNullTag) {
        // initialize the combobox with this cell editor's tags

        if (pCellEditor.getPropertyEditor()!=null ) {
            String[] tags = pCellEditor.getPropertyEditor().getTags();
            if (tags!=null) {
                // Items are replaced only when tags exist; otherwise the previous items stay in
                // the box.
                pComboBox.removeAllItems();
                for (int i=0; i < tags.length; i++) {
                    pComboBox.addItem (tags[i]);
                }
                if (pNullTag != null) {
                    // The null tag always comes after the real tags.
                    pComboBox.addItem (pNullTag);
                }
            }

            // When there is no property editor, both the items and the selection are left
            // untouched.
            if (pValue == null) {
                if (pNullTag != null) {
                    pComboBox.setSelectedItem (pNullTag);
                }
                else {
                    // Without a null tag, a null value selects the first item; an empty box is
                    // left with no selection.
                    if (pComboBox.getItemCount() > 0) {
                        pComboBox.setSelectedIndex (0);
                    }
                }
            }
            else {
                String s = pCellEditor.convertToString (pValue);
                if (s != null) {
                    pComboBox.setSelectedItem (s);
                }
                else {
                    // Falls back to toString when convertToString gives null.
                    pComboBox.setSelectedItem (pValue.toString());
                }
            }
        }
    }
}
