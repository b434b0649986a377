package atg.ui.expreditor;

import atg.ui.common.AutocompletionTextField;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevTextField;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This is a panel that allows editing a checkbox and text field allowing
 * the user to specify a placeholder name. This is invoked by the context
 * menu but can be invoked programatically as well.
 */

public class PlaceholderEditor extends JPanel implements ExpressionConstants {

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/PlaceholderEditor.java#2 $$Change: 768647 $";

    //-----------------------------------
    // member variables
    //-----------------------------------
    private ExpressionPanel mExpressionPanel;
    /**
     * Repacked whenever the name field is shown or hidden, so the popup resizes.
     */
    private JPopupMenu mPopupMenu;
    private Placeholder mPlaceholder;
    private List mPlaceholders;
    private JCheckBox mCheckBox;
    private AutocompletionTextField mNameField;

    //-----------------------------------
    /**
     * Create a new PlaceholderEditor
     * @param pExpressionPanel The ExressionPanel that will be kept in synch 
     *                      with the changes to the placeholder
     * @param pPopupMenu The popup menu containing this editor; it is
     *                      repacked when the name field is shown or hidden
     * @param pPlaceholder The placeholder whose name is edited
     */
    //-----------------------------------
    public PlaceholderEditor (ExpressionPanel pExpressionPanel, 
			      JPopupMenu pPopupMenu, 
			      Placeholder pPlaceholder) {
	super (new BorderLayout());

	setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
	mExpressionPanel = pExpressionPanel;
	mPopupMenu = pPopupMenu;
	mPlaceholder = pPlaceholder;

	mPlaceholders = new ArrayList();
	// Only named placeholders are collected. The one being edited is then removed so it is never
	// checked against its own name.
	PlaceholderFinder.findPlaceholders(pExpressionPanel.getExpression(), 
					   mPlaceholders); 

	mPlaceholders.remove(pPlaceholder);

	List externals = pExpressionPanel.getExternalPlaceholders();
	// Placeholders outside this expression also take part in completion and in the name clash
	// check.
	if (externals != null) mPlaceholders.addAll(externals);
	Set names = new HashSet();
	for (Iterator i = mPlaceholders.iterator(); i.hasNext(); ) {
	    Placeholder p = (Placeholder) i.next();
	    // Completions offer only names used by placeholders with the very same construct (identity
	    // comparison).
	    if (p.getPlaceholderConstruct() == pPlaceholder.getPlaceholderConstruct())
		names.add(p.getPlaceholderName());
	}

	String name = pPlaceholder.getPlaceholderName();
	mCheckBox = new DevCheckBox();
	mCheckBox.setText(ExpressionUtils.getExpressionResourceBundle().getString("placeholderCheckBoxTitle"));
 	mCheckBox.setFont(mExpressionPanel.getFont());
	// The box starts checked exactly when the placeholder already has a name.
	mCheckBox.setSelected(name != null);
	mCheckBox.addActionListener(new ActionListener () {
		public void actionPerformed (ActionEvent e) {
		    updateNameField();
		}
	    });
	add (mCheckBox, BorderLayout.NORTH);

	mNameField = new AutocompletionTextField();
	mNameField.setFont(mExpressionPanel.getFont());
	mNameField.setCompletions(names);
	mNameField.setKeymap(DevTextField.NO_ENTER_KEYMAP);
	if (name != null) {
	    mNameField.setText(name);
	    // With no constraint, BorderLayout places the field in CENTER, the same slot
	    // updateNameField uses.
	    add(mNameField);
	}
    }

    //-----------------------------------
    /**
     *
     * Commit the changes to the placeholder name in memory
     */
    //-----------------------------------
    public void commit () {
	if (mCheckBox.isSelected()) {
	    // Text that is blank after trimming is treated like an unchecked box and clears the name.
	    String newName = mNameField.getText().trim();
	    if (newName.length() > 0) {
		for (Iterator i = mPlaceholders.iterator(); i.hasNext(); ) {
		    Placeholder p = (Placeholder) i.next();
		    // Reusing a name on the same construct is allowed. The same name on a different
		    // construct is rejected, and the name is cleared rather than kept at its old value.
		    if (p.getPlaceholderName().equals(newName) &&
			p.getPlaceholderConstruct() != mPlaceholder.getPlaceholderConstruct()) {
			// Reset the placeholder name to null
			DevOptionPane.showMessageDialog(UIUtilities.getFrameAncestor(mExpressionPanel), 
					      MessageFormat.format(ExpressionUtils.getExpressionResourceBundle().getString("illegalPlaceholderNameError"), 
							      new Object[] {newName}),
						      ExpressionUtils.getExpressionResourceBundle().getString("illegalPlaceholderName"),
						      JOptionPane.ERROR_MESSAGE);
			mPlaceholder.setPlaceholderName(null);
			return;
		    }
		}

		mPlaceholder.setPlaceholderName(newName);
		return;
	    }
	}
	
	// Reached when the box is unchecked or the trimmed text is empty.
	mPlaceholder.setPlaceholderName(null);
    }

    //-----------------------------------
    // Callbacks
    //-----------------------------------

    //-----------------------------------
    /**
     * Called when the mCheckBox's ActionListener is executed.  It will
     * add or remove the autoCompletionTextField
     */
    //-----------------------------------
    private void updateNameField () {
	if (mCheckBox.isSelected()) {
	    add(mNameField, BorderLayout.CENTER);
	    // Focus is requested after pending events, once the field has been laid out and shown.
	    SwingUtilities.invokeLater(new Runnable () {
		    public void run () {
			mNameField.requestFocus();
		    }
		});
	} else if (getComponentCount() == 2) {
	    remove(mNameField);
	    mNameField.setText("");
	}
	revalidate();
	mPopupMenu.pack();
    }
}
