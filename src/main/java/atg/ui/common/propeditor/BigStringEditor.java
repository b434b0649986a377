/*
 * Builds a Swing panel with a white label above a white DevTextArea and exposes the area's text
 * and enabled state. The label text comes from the resource string bseTextLabel. The constructor
 * runs initialize, so the text area exists before setText or getText can use it.
 */
package atg.ui.common.propeditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An editor for a big string.  This is a container that holds a label
 * above a text area.
 */
public class BigStringEditor extends JPanel 
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/BigStringEditor.java#2 $$Change: 768621 $";

  
  /* ---------------------------------------------------------------------- */
  
  DevTextArea mTextArea;

  public BigStringEditor() {
    initialize();
  }

  public void setText(String text) {
    mTextArea.setText(text);
  }
  
  public String getText() {
    return(mTextArea.getText());
  }

  public void setEnabled(boolean enabled) {
    // Only the text area's enabled state changes, because super.setEnabled is never called, so the
    // panel and its label keep theirs.
    if (mTextArea != null)
      mTextArea.setEnabled(enabled);
  }

  private void initialize() {

    // BorderLayout gives the label its preferred height at the north, and the text area fills the
    // remaining center space.
    setLayout(new BorderLayout());

    DevLabel textLabel = new DevLabel(DevApp.getResourceString(
            "bseTextLabel"));
    textLabel.setBackground(Color.white);    
    add(textLabel, BorderLayout.NORTH);


    // The text area.
    mTextArea = new DevTextArea();
    mTextArea.setFont("defaultFont");
    mTextArea.setBackground(Color.white);
    add(mTextArea, BorderLayout.CENTER);
  }

  public Dimension getPreferredSize() {
    return(super.getPreferredSize());
  }


}
