/*
 * Edits the "param" attribute of a value element. setElement loads that attribute into a text
 * field; pressing Enter in the field copies the element's attributes, swaps in the typed text as
 * "param", writes the whole set back to the element and asks the page editor frame to reparse the
 * document.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevLabel;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.text.SimpleAttributeSet;

/**
 * Editor for value elements.
 */
public class ValueEditor extends ElementEditorImpl {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/ValueEditor.java#2 $$Change: 768621 $";

  private AttributeTextField mErrorTarget;

  /**
   * Constructor that creates managed components.
   */
  public ValueEditor() {
    super();
    setBorder(BorderFactory.createTitledBorder("Value Editor"));
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    add(new DevLabel("Error Dest:"), gbc);
    mErrorTarget = new AttributeTextField();
    mErrorTarget.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Copying the current attributes keeps every other attribute, because replaceAttributes
        // replaces the element's whole set.
        SimpleAttributeSet attributes =
          new SimpleAttributeSet(mElement.getAttributes());
        attributes.addAttribute("param", mErrorTarget.getText());
        mElement.replaceAttributes(attributes);
        // Reparsing makes the document pick up the changed attribute.
        getPageEditorFrame().reparseDocument();
      }
    });
    gbc.gridx = 0;
    gbc.gridy = 1;
    add(mErrorTarget, gbc);
    add(Box.createVerticalGlue(), gbc);
  }

  public void setElement(ProjectModel model, SGMLElement elem, boolean documentChanged) {
    super.setElement(model, elem, documentChanged);
    // Precondition: elem must be a ValueElement, since any other element type throws
    // ClassCastException here.
    DynamoPageDocument.ValueElement value =
      (DynamoPageDocument.ValueElement) elem;
    mErrorTarget.setText((String) value.getAttribute("param"), model, elem);
  }

  public void frameClosing() {
  }

}
