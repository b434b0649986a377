/*
 * Shows the properties of one or more dynamic beans as a sorted, filtered list to pick from, with
 * an optional extra entry for typing a value instead. The constructor builds a
 * DynamicBeanComboModel, which holds the list and the selection, a DynamicBeanComboRenderer, which
 * paints it, and a DynamicBeanComboEditor, which takes typed text. Choosing anything the model
 * does not hold as a property makes the box editable, and choosing a listed property makes it
 * read-only again.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.ui.common.DevComboBox;
import atg.ui.common.model.PropertyFilter;

import java.beans.PropertyEditor;

public class DynamicBeanComboBox extends DevComboBox {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanComboBox.java#2 $$Change: 768621 $";

    // Instance Variables
    //----------------------------------------
    String mEnterValueString;
    PropertyFilter mFilter;

    // Delegates
    DynamicBeanComboRenderer mRenderer;
    DynamicBeanComboEditor mEditor;


    // Constructors
    //----------------------------------------

    public DynamicBeanComboBox() {
 	// All three optional parts default to null: no help text, no extra entry and no permanent
 	// filter.
 	this(null, null, null);
    }

    public DynamicBeanComboBox(String pHelpString) {
	this(pHelpString, null, null);
    }
    
    public DynamicBeanComboBox(String pHelpString, String pEnterValue) {
	this(pHelpString, pEnterValue, null);
    }

    public DynamicBeanComboBox(String pHelpString, PropertyFilter pFilter) {
	this(pHelpString, null, pFilter);
    }


    public DynamicBeanComboBox(String pHelpString, String pEnterValueString, PropertyFilter pFilter) {
	super();
	setOpaque(true);
	// The filter given here stays in the model for every later bean list, and filters passed to
	// setDynamicBeanInfo apply on top of it.
	setModel(new DynamicBeanComboModel(pFilter));
	mRenderer = new DynamicBeanComboRenderer(this);
	mRenderer.setNullValueString(pHelpString);
    	setRenderer(mRenderer);
	mEditor = new DynamicBeanComboEditor();
	setEditor(mEditor);
	mEnterValueString = pEnterValueString;
	// With a null enter string the model has no extra entry, so getSize counts only properties.
	getDynamicBeanComboModel().setEditButtonValue(mEnterValueString);
    }


    // Model Setup
    //----------------------------------------

    public void setDynamicBeanInfo(DynamicBeanInfo pInfo) {
	setDynamicBeanInfo(pInfo, null);
    }

    public void setDynamicBeanInfos(DynamicBeanInfo[] pInfos) {
	setDynamicBeanInfos(pInfos, null);
    }
    

    public void setDynamicBeanInfo(DynamicBeanInfo pInfo, PropertyFilter pFilter) {
	getDynamicBeanComboModel().setDynamicBeanInfo(pInfo, pFilter);
    }
    
    public void setDynamicBeanInfos(DynamicBeanInfo[] pInfos, PropertyFilter pFilter) {
	getDynamicBeanComboModel().setDynamicBeanInfos(pInfos, pFilter);
    }

    public void setDynamicBeanInfoAndHelp(DynamicBeanInfo pInfo, String pHelpString) {
	mRenderer.setNullValueString(pHelpString);
	setDynamicBeanInfo(pInfo);
    }

    public void setDynamicBeanInfosAndHelp(DynamicBeanInfo[] pInfos, String pHelpString) {
	mRenderer.setNullValueString(pHelpString);
	setDynamicBeanInfos(pInfos);
    }
    

    //
    // Filter to throw stuff out
    //
    public void setPropertyFilter(PropertyFilter pFilter) {
	getDynamicBeanComboModel().setPropertyFilter(pFilter);
    }
    

    //
    // Selects the named property of the given bean and leaves edit mode
    //
    public void setSelectedItem(DynamicBeanInfo pInfo, String pObject) {
	// Restores the extra entry, which a typed-text selection clears. If the bean has no property
	// of that name, the model keeps its old selection.
	getDynamicBeanComboModel().setEditButtonValue(mEnterValueString);
	getDynamicBeanComboModel().setSelectedItem(pInfo, pObject);
	setEditable(false);
	revalidate();
	repaint();
    }

    // Accessors
    //----------------------------------------

    public void setSelectedItem(Object pObject) {
	// The model counts null as contained but never the extra entry, so null takes the else branch
	// while choosing the extra entry starts editing.
	if (! getDynamicBeanComboModel().contains(pObject)) {
	    // if it isn't on our list, then that may be opening the dialog, so start editing
	    getDynamicBeanComboModel().setEditButtonValue(null);
	    setEditable(true);
	    super.setSelectedItem(pObject);
	    getEditor().getEditorComponent().requestFocus();
	} else {
	    getDynamicBeanComboModel().setEditButtonValue(mEnterValueString);
	    super.setSelectedItem(pObject);
	    setEditable(false);
	}	
	revalidate();
	repaint();
    }



    
    // Accessors
    //----------------------------------------

    DynamicBeanComboModel getDynamicBeanComboModel() {
	return (DynamicBeanComboModel) getModel();
    }

    // Overrides
    //----------------------------------------
    public void addItem(Object obj) {
	// Sorry, can't do that
    }

    /**
     * Items come only from the bean infos, so direct changes to the list are ignored.
     */
    public void insertItemAt(Object obj, int index) {
	// Sorry, can't do that
    }

    public void removeItemAt(int index) {
	// Sorry, can't do that
    }

    public void removeItem(Object obj) {
	// Sorry, can't do that
    }

    public void removeAllItems() {
	// Clear the list; the selection is only reset when not editable
	getDynamicBeanComboModel().removeAllElements();
	// While editing, the typed text is kept as the selection.
	if (isEditable() == false) {
	    setSelectedItem(null);
	}
    }


    // property editor
    //----------------------------------------

    public PropertyEditor getSelectedPropertyEditor() {
	return getDynamicBeanComboModel().getSelectedPropertyEditor();
    }

    public DynamicBeanInfo getSelectedBeanInfo() {
	return getDynamicBeanComboModel().getSelectedBeanInfo();
    }

    public String getSelectedPropertyName() {
	return getDynamicBeanComboModel().getSelectedPropertyName();

    }

    /**
     * Returns the selection only when it is a plain string, such as typed text, and not a
     * property.
     */
    public String getSelectedConstant() {
	return getDynamicBeanComboModel().getSelectedNonPropertyName();
    }

    public Class getSelectedPropertyType() {
	return getDynamicBeanComboModel().getSelectedPropertyType();
    }


}
