/*
 * Text field with an adjacent @ button for editing an attribute value. The button opens the page
 * value chooser, seeded with the current text and with the project model and element stored by
 * setElement or setText, and a chosen value replaces the text. Action listeners, text, document
 * and editor are all delegated to the inner text field, so callers can treat the component as a
 * plain field.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevButton;
import atg.ui.common.DevTextField;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class AttributeTextField extends ElementEditorImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/AttributeTextField.java#2 $$Change: 768621 $";

  /**
   * Model and element are set by setElement and passed to the chooser; both stay null until one of
   * the setters runs.
   */
  ProjectModel mProjectModel;
  JTextField   mTextField;
  SGMLElement  mCurrentElement;
  JButton      mEditButton;
  private DynamoPageEditorFrame mPageEditorFrame;

  public AttributeTextField()
  {
    setLayout(new BorderLayout());
    mTextField = new DevTextField();
    // The button takes the field's minimum height and a fixed width of 30, so the field gets the
    // rest of the row while the large maximum height lets the button stretch vertically.
    int height = mTextField.getMinimumSize().height;
    mEditButton = new DevButton("@",JButton.LEFT);
    mEditButton.addActionListener(new EditAttributeListener());
    mEditButton.setMinimumSize(new Dimension(30,height));
    mEditButton.setPreferredSize(new Dimension(30,height));
    mEditButton.setMaximumSize(new Dimension(30,9999));

    add(mTextField, BorderLayout.CENTER);
    add(mEditButton, BorderLayout.EAST);
  }


  public void frameClosing()
  {
    // no need to do anything here, just implement interface
  }

  
  /**
   * Listeners attach to the inner field, so they fire on Enter in the field, not on the @ button.
   */
  public void addActionListener(ActionListener l)
  {
    mTextField.addActionListener(l);
  }

  public void removeActionListener(ActionListener l)
  {
    mTextField.removeActionListener(l);
  }
  
  
  /**
   * Only stores the model and element for later use by the chooser.
   */
  public void setElement(ProjectModel model, SGMLElement elem,
                           boolean documentChanged)
  {
    mProjectModel = model;
    mCurrentElement = elem;
  }


  public String getText()
  {
    return mTextField.getText();
  }

  public JTextComponent getEditor()
  {
    return mTextField;
  }
  
  public Document getDocument() {
    return mTextField.getDocument();
  }
  
  /**
   * Sets the text first, then the model and element, always passing documentChanged as true.
   */
  public void setText(String text, ProjectModel model, SGMLElement elem)
  {
    mTextField.setText(text);
    
    setElement(model,elem,true);
  }

  /**
   * try Editing the text for this Field
   * This will open a dialog
   * 
   * 
   */
  class EditAttributeListener implements ActionListener
  {
    public EditAttributeListener()
    {
      // do nothing
    }

    public void actionPerformed(ActionEvent e)
    {
      Frame frame = UIUtilities.getFrameAncestor(AttributeTextField.this);
      DynamoValue value =  PageValueChooser.getPageValue(frame,
                                                          "",   
                                                          mProjectModel,
                                                          mCurrentElement,
                                                          mTextField.getText());

      // A null result leaves the text unchanged; setting the text directly does not fire the
      // field's action listeners.
      if (value != null) {
        mTextField.setText(value.toString());
      }
    }
  }

}
