package atg.ui.seqeditor.view;

import atg.ui.common.DevTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This panel is a label panel that is editable. The editor has to be
 * explicitly started with startEditingDetails(), which swaps the label for
 * a text field.
 */

public class EditableLabelPanel
    extends LabelPanel
    implements DetailedView
{
    //-------------------------------------
    // Members
    //-------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/EditableLabelPanel.java#2 $$Change: 768621 $";

    /**
     * The text field used to edit label text.
     */

    private DevTextField mTextField;

    /**
     * A flag used to differentiate between a "pure" focus-lost event and one
     * that occurs as a result of explicitly calling stopEditingDetails().
     */

    private boolean mEditing;

    //-------------------------------------
    // Constructors
    //-------------------------------------

    public EditableLabelPanel () {
        this(null);
    }


    public EditableLabelPanel (String pText) {
        super(pText);
        // The field starts with the same text as the label, and setText updates both so each edit
        // begins from the current label text.
        mTextField = new DevTextField(pText);
        mTextField.setFont("sequenceFont");
        mTextField.setForeground(LabelPanel.TEXT_COLOR);
        mTextField.setBorder(null);
        // Each insert, removal or attribute change revalidates the parent, so the layout follows
        // the field's preferred width while typing.
        mTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate (DocumentEvent e) {
                updateText();
            }
            public void removeUpdate (DocumentEvent e) {
                updateText();
            }
            public void changedUpdate (DocumentEvent e) {
                updateText();
            }
            private void updateText () {
                revalidateParent();
            }
        });
        mTextField.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                stopEditingDetails(true);
            }
        });
        // Losing focus commits, the same as pressing Enter; only Escape reverts.
        mTextField.addFocusListener(new FocusAdapter() {
            public void focusLost (FocusEvent e) {
                stopEditingDetails(true);
            }
        });
        // Escape is caught on key release, and only while the field itself has focus.
        mTextField.registerKeyboardAction(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                stopEditingDetails(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
           JComponent.WHEN_FOCUSED);
    }

    //-------------------------------------
    // Methods
    //-------------------------------------

    public void setText (String pText) {
        super.setText(pText);
        mTextField.setText(pText);
    }

    /**
     * This method is called when the user commits edits of the label text.
     * The new text for the label is passed in. Subclasses should override this
     * method to perform their own handling of the text edits.
     */

    protected void labelEdited (String pText)
    {
    }

    //-------------------------------------
    // Methods - DetailedView
    //-------------------------------------

    /**
     * Replaces the label with a text field for editing.
     */

    public void startEditingDetails () {
        removeAll();
        add(mTextField);
        mTextField.setText(getLabel().getText());
        revalidateParent();
        mTextField.selectAll();
        mTextField.requestFocus();
        mEditing = true;
    }

    /**
     * Puts the label back into place.
     */

    public void stopEditingDetails (boolean pCommitChanges) {

        // The flag is cleared before focus moves to the label. The focusLost that follows, or
        // Enter followed by focus loss, then returns here without swapping or committing twice.
        if (!mEditing)
            return;
        else
            mEditing = false;

        // Surrounding whitespace is dropped. Text that is empty after trimming is never passed to
        // labelEdited.
        String newText = mTextField.getText().trim();
        removeAll();
        add(getLabel());
        revalidateParent();
        // Moving focus off the field fires its focusLost, which the cleared flag turns into a
        // no-op.
        getLabel().requestFocus();

        // The label's own text is not changed here; only labelEdited receives the new value, and
        // only when it differs from the label.
        if (pCommitChanges && newText.length() > 0 &&
            !newText.equals (getLabel().getText()))
            labelEdited(newText);
    }

    /**
     * Returns true if this panel is in edititng mode.
     */

    public boolean isEditingDetails () {
        return mEditing;
    }

    //-------------------------------------
    // Protected Methods
    //-------------------------------------

    protected void setEditingDetails (boolean pEditing) {
        // Changes only the flag; the label and field are not swapped.
        mEditing = pEditing;
    }


    protected DevTextField getTextField () {
        return mTextField;
    }

}  // EditableLabelPanel
