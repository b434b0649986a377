package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevTextField;
import atg.ui.common.EditorButton;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.util.Collection;

import javax.swing.JPanel;

/**
* PropertyFormField is a FormComponent representing a simple property.
*/

public class PropertyFormField extends JPanel 
	implements FormComponent, DetailEditorDisplayComponent
  {
  // Fields
  
  /** The property editor used to convert the value to and from text. */	
  private PropertyEditor mPropEditor;
  
  /** If the property descriptor has a textual property editor we allow the
   * user to edit the value in a textfield, otherwise we do not allow editing.
   * This boolean records which sort of property editor the field has. */
  private boolean mPropEditorIsTextual = true;

  private boolean mAllowNull = false;

  private boolean mReadOnly = false;

  private Class mType;
    
  private String mName;
  
  private DynamicPropertyDescriptor mDescriptor;
  
  private Object mOrigValue;
  private Object mValue;

  /** The detail editor which can edit values of this type, or null */
  private PropertyDetailEditor mDetailEditor;
  /** The detail editor managers which determine whether this field
   * gets a "..." button and if so how it behaves.
   * Defaults to PropertyDetailEditorManager.defaultManagers() */
  private Collection mDetailEditorManagers = 
    PropertyDetailEditorManager.defaultManagers();
  /** The "..." button (or whatever) which is switched on whenever there
   * is a detail editor available */
  private EditorButton mDotButton;
  /** Should we turn empty values into null ? */
  private boolean mEmptyIsNull = false;

  private DevTextField mValueComponent;

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyFormField.java#2 $$Change: 768621 $";
  

  // Construction


  public PropertyFormField()
    {
    // Passes false, so this panel is not double buffered.
    super(/*doublebuffered*/ false);
    setOpaque(true);
    setBackground(Color.white);
    setLayout(new BorderLayout());

    // Create the "..." button; it is only added once a detail editor
    // is found
    mDotButton =  new EditorButton(EditorButton.DOT);
    mDotButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
              dotButtonPressed();
            }
          });

    // Now add the textfield
    mValueComponent = new DevTextField();
    add(mValueComponent, BorderLayout.CENTER);
    }


  // Properties


  /**
  * Sets the current value of the property under edit.
  */
   
  public void setValue(Object pValue)
    {
    mValue = pValue;
    mOrigValue = pValue;

    // convertToString may clear mPropEditorIsTextual, so it must run before the enabled state is
    // set below.
    mValueComponent.setText(convertToString(pValue));
    // Even plain text properties may not be editable explicitly
    // (if they have no property editor)
    mValueComponent.setEnabled(isTextual());
    }
   

  /**
  * Retrieves the current value of the property under edit.
  */

  public Object getValue()
    {
    // A field that is not textual shows only a display string, so the value stored by setValue is
    // returned instead.
    if (!isTextual())
      return mValue;
    
    String strVal = mValueComponent.getText();
    // Empty text becomes null only when mEmptyIsNull is set; otherwise "" goes through the
    // property editor like any other text.
    if (mEmptyIsNull && strVal != null && strVal.equals(""))
      return null; // treat as null
    else
      return convertFromString(strVal);
    }
  
  
  /**
  * Retrieves the name of the property this component is used to edit.
  */
  
  public String getPropertyName()
    {
    return mName;
    }
    
    
  /**
  * Sets the name of the property under edit.
  */

  public void setPropertyName(String pName)
    {
    mName = pName;
    // Each call adds a further key listener. The event carries no name and no values, so it only
    // signals that something changed.
    mValueComponent.addKeyListener(new KeyAdapter()
	{ public void keyPressed(KeyEvent e)
	  {
	    // Fire a change event on each key press
	    if (isTextual())
	      firePropertyChange("", null, null); 
	  }});
    }
    

  /**
  * Retrieves the property descriptor for the property.
  */
  
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor()
    {
    return mDescriptor;
    }
    

  /**
  * Sets the property descriptor for this property.  The descriptor is used
  * to determine the property editor to use and the name of the property
  * this property form field is used to edit.
  */
  
  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor)
    {
    mDescriptor = pDescriptor;
    // pDescriptor must not be null.
    mName = mDescriptor.getName();
    mType = mDescriptor.getPropertyType();
    mPropEditor = mDescriptor.createLocalePropertyEditor();
    // Reset for the new descriptor; the next setValue turns it off again if the editor cannot
    // render the value as text.
    mPropEditorIsTextual = true;
    
    PropertyDetailEditor editor = 
      PropertyDetailEditorManager.findEditor(mDetailEditorManagers, mDescriptor, 
		  			     mPropEditor);
    // Add or remove the button depending on whether the status changed
    if ((editor != null) != (mDetailEditor != null))
    {
      if (editor != null) {
        add(mDotButton, BorderLayout.EAST);
        }
      else {
        remove(mDotButton);
        }

      revalidate();      
    }
    mDetailEditor = editor;
    }


  // Event handlers


  /** Pressing the dot button will fire off the detail editor */
  protected void dotButtonPressed()
    {
    if (mDescriptor == null) return;
    // The editor is looked up again at press time, using the current managers and descriptor.
    mDetailEditor = PropertyDetailEditorManager.findEditor(mDetailEditorManagers, 
							   mDescriptor, 
							   mPropEditor);
    if (mDetailEditor == null) return;
    
    // The busy state is always ended, even if opening the editor throws.
    UIUtilities.startBusyOperation(this);
    try { showEditDialog(); }
    finally {UIUtilities.endBusyOperation(this);}
    }


  protected void showEditDialog()
    {
    // Create a callback to be called when editing is done
    PropertyDetailEditor.Handler onClose = new PropertyDetailEditor.Handler()
    {
      public void editDone(boolean pCommit)
	{
	  // Re-enable dot button
	  mDotButton.setEnabled(true);
	  if (pCommit)
	    {
	      // setValue also makes the committed value the new fallback for text that cannot be
	      // parsed.
	      Object value = mDetailEditor.getEditResult();
              setValue(value);
	      // Notify listeners that the value changed
	      PropertyFormField.this.firePropertyChange("", null, null); 
	    }
	}
    };

    // Disable dot button
    mDotButton.setEnabled(false);
    mDetailEditor.editDetails(this, getValue(),
			      new DynamicBeanTableConfiguration(mEmptyIsNull,
								mDetailEditorManagers),
			      onClose);

    }


  
  /** The FormComponent may need to broadcast changes */

  public void firePropertyChange(String pName, Object pOldValue, 
	Object pNewValue)
    {
    // Made public so the handlers here and other callers through FormComponent can fire change
    // events.
    super.firePropertyChange(pName, pOldValue, pNewValue);
    }

    
  /** The field should translate empty text to null */

  public void setEmptyIsNull(boolean pEmptyIsNull)
    {
    mEmptyIsNull = pEmptyIsNull;
    }

    
  public boolean getEmptyIsNull()
    {
    return mEmptyIsNull;
    }
    
    
  /**
  * The editor managers which control editing of this property.  This defaults
  * to PropertyDetailEditorManager.defaultManagers().  
  */
  
  public void setDetailEditorManagers(Collection pDetailEditorManagers)
    {
    mDetailEditorManagers = pDetailEditorManagers;
    }
    
  
  public Collection getDetailEditorManagers()
    {
    return mDetailEditorManagers;
    }
    

  // Utility methods

    
  /** Should we support in-place editing as text ? */
  protected boolean isTextual() 
    {
    return mPropEditorIsTextual;
    }
    

  /** Setting the font should also set it for the value editor (only) */
  public void setFont(Font pFont)
    {
    super.setFont(pFont);
    // The JPanel constructor can call setFont before mValueComponent is assigned.
    if (mValueComponent != null) mValueComponent.setFont(pFont);
    }

   
  /** Textual representation of the property value */
  public String convertToString(Object pValue) 
    {
    String s = PropertyUtils.convertToString(pValue, mPropEditor, mType);

    // With no text from the editor, a non-null value is shown read-only (arrays through
    // convertArrayToString, everything else through toString), and null is shown as "".
    if (s == null)
      // Support readonly value display
      if (pValue != null)
	{
	// This is a side effect: once the editor cannot render a value, in-place text editing is
	// switched off for this field.
	mPropEditorIsTextual = false;
        if (pValue.getClass().isArray())
          s = UIUtilities.convertArrayToString(pValue);
	else
	  s = pValue.toString();
	}
      else
	s = "";
    
    return s;
    }

    
  /** Value from textual representation */     
  public Object convertFromString(String pValue)
    {
    // Text that cannot be parsed yields the value last given to setValue, not null.
    try
      { return PropertyUtils.convertFromString(pValue, mPropEditor, mType); }
    catch (IllegalArgumentException exc)
      { return mOrigValue; }
    }
  
  
  public void setAllowNull(boolean pAllowNull)
    {
    mAllowNull = pAllowNull;
    }
  
  
  public boolean getAllowNull()
    {
    return mAllowNull;
    }
    

  public void setReadOnly(boolean pReadOnly)
    {
    mReadOnly = pReadOnly;
    }
    
  public boolean isReadOnly()
    {
    return mReadOnly; 
    }

  }
