/*
 * Supplies the text field the combo box edits in and hands its text back as the item. Each
 * released key fires the field's action event, so listeners added through addActionListener hear
 * of every keystroke, not only Enter.
 */
package atg.ui.common.propeditor;

import atg.ui.common.DevTextField;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class DynamicBeanComboEditor implements ComboBoxEditor, KeyListener {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanComboEditor.java#2 $$Change: 768621 $";

    // Instance Variables
    //----------------------------------------
    JTextField mText;

    // Constructors
    //----------------------------------------

    public DynamicBeanComboEditor() {
	super();
	mText = new DevTextField();
	mText.addKeyListener(this);
	mText.setBorder(null);
	mText.setOpaque(true);
    }
    
    // ComboBoxEditor Overrides
    //----------------------------------------

    public Component getEditorComponent() {
	return mText;
    }

    public void setItem(Object anObject) {
	String text = mText.getText();
	// Returns early when the object is a String equal to the current text, so the caret and
	// selection are kept. Other objects are set through toString, and null empties the field.
	if (text.equals(anObject)) {
	    return;
	}
	if (anObject != null) {
	    mText.setText(anObject.toString());
	} else {
	    mText.setText("");
	}
    }
    
    public Object getItem() {
	return mText.getText();
    }
    
    public void selectAll() {
	mText.selectAll();
	// Focus follows so the selected text can be typed over at once.
	mText.requestFocus();
    }

    //
    // Hook this component up to the same action listeners
    //
    public void addActionListener(ActionListener l) {
	mText.addActionListener(l);
    }
    
    public void removeActionListener(ActionListener l) {
	mText.removeActionListener(l);
    }


    // KeyListener Overrides
    //----------------------------------------
    public void keyReleased(KeyEvent e) {
	// Fires even for keys that leave the text unchanged, such as arrow keys.
	mText.postActionEvent();
    }
    
    public void keyTyped(KeyEvent e){
    }
    
    public void keyPressed(KeyEvent e) {
    }

}
