/*
 * Builds a four-row form of right-aligned labels and inputs for mail host, mail port, connection
 * wait seconds and charset, and moves those values to and from a SupportCaseManager. loadValues
 * fills the inputs from the manager, isComplete checks them, and saveValues writes them back.
 * saveValues parses the numeric text directly, so callers are expected to run isComplete first.
 * The port and wait fields share a key listener that discards typed non-digit characters, but it
 * only sees keyTyped events, so isComplete still parses the text.
 */
package atg.ui.support;

import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UI Panel for configuring the mail settings.
 */

public class CaseManagerConfigPanel extends JPanel {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/support/CaseManagerConfigPanel.java#2 $$Change: 768621 $";

  /**
   * Resource keys passed to SupportResources for the label texts; KEY_CHARSET_LIST names a string
   * array rather than a single string.
   */
  public static final String KEY_MAILHOST_LABEL =
    "mailhostLabel";
  public static final String KEY_MAILPORT_LABEL =
    "mailportLabel";
  public static final String KEY_MAILWAIT_LABEL =
    "mailwaitLabel";
  public static final String KEY_CHARSET_LABEL =
    "charsetLabel";
  public static final String KEY_CHARSET_LIST =
    "charsetList";

  /**
   * Default Label font.
   */
  public static final Font KEY_FONT_LABEL = FontUtilities.getDefaultFont();

  /**
   * Text color to use.
   */
  private static final Color LABEL_TEXT_COLOR =
    UIUtilities.parseEncodedColor(SupportResources.getString("labelTextColor"));

  /**
   * Components are created in init, which the constructor runs, and are then read by loadValues,
   * saveValues and isComplete.
   */
  private DevLabel mMailhostLabel;
  private JTextField mMailhostTextField;
  private DevLabel mMailportLabel;
  private JTextField mMailportTextField;
  private DevLabel mMailwaitLabel;
  private JTextField mMailwaitTextField;
  private DevLabel mCharsetLabel;  
  private JComboBox  mCharsetComboBox;

  public CaseManagerConfigPanel() {
    init();
  }

  private void init() {


    GridBagConstraints gbc = null;
    Insets standardInsets = new Insets(2,2,2,2);
    // One preferred size is shared by every input in column 1, so the three text fields and the
    // combo box line up at the same width.
    Dimension fieldPreferredSize = new Dimension(200, 20);

    // Set up the layout organizer
    this.setLayout(new GridBagLayout());

    
    // Mail Host name
    int row = 0;
    mMailhostLabel = new DevLabel(SupportResources.getString(KEY_MAILHOST_LABEL));
    // Label constraints put weightx 0 on column 0, while the input constraints give column 1
    // weightx 1, so any extra horizontal space widens the inputs and not the labels.
    gbc = new GridBagConstraints(0, row, 1, 1, 0, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailhostLabel.setHorizontalAlignment(DevLabel.RIGHT);
    mMailhostLabel.setFont(KEY_FONT_LABEL);
    mMailhostLabel.setForeground(LABEL_TEXT_COLOR);
    this.add(mMailhostLabel, gbc);
    gbc = new GridBagConstraints(1, row, 1, 1, 1, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailhostTextField = new JTextField();
    mMailhostTextField.setPreferredSize(fieldPreferredSize);
    mMailhostTextField.setFont(KEY_FONT_LABEL);
    this.add(mMailhostTextField, gbc);

    // Mail port
    row++;
    mMailportLabel = new DevLabel(SupportResources.getString(KEY_MAILPORT_LABEL));
    gbc = new GridBagConstraints(0, row, 1, 1, 0, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailportLabel.setHorizontalAlignment(DevLabel.RIGHT);
    mMailportLabel.setFont(KEY_FONT_LABEL);
    mMailportLabel.setForeground(LABEL_TEXT_COLOR);
    this.add(mMailportLabel, gbc);
    gbc = new GridBagConstraints(1, row, 1, 1, 1, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailportTextField = new JTextField();
    mMailportTextField.setPreferredSize(fieldPreferredSize);
    mMailportTextField.setFont(KEY_FONT_LABEL);
    this.add(mMailportTextField, gbc);

    // Connection wait time
    row++;
    mMailwaitLabel = new DevLabel(SupportResources.getString(KEY_MAILWAIT_LABEL));
    gbc = new GridBagConstraints(0, row, 1, 1, 0, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailwaitLabel.setHorizontalAlignment(DevLabel.RIGHT);
    mMailwaitLabel.setFont(KEY_FONT_LABEL);
    mMailwaitLabel.setForeground(LABEL_TEXT_COLOR);
    this.add(mMailwaitLabel, gbc);
    gbc = new GridBagConstraints(1, row, 1, 1, 1, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mMailwaitTextField = new JTextField();
    mMailwaitTextField.setPreferredSize(fieldPreferredSize);
    mMailwaitTextField.setFont(KEY_FONT_LABEL);
    this.add(mMailwaitTextField, gbc);

    // A single listener instance serves both numeric fields; it keeps no state, so sharing it is
    // harmless.
    KeyListener kl = new NumberOnlyListener();
    mMailportTextField.addKeyListener(kl);
    mMailwaitTextField.addKeyListener(kl);	
	

    // Character set
    row++;
    mCharsetLabel = new DevLabel(SupportResources.getString(KEY_CHARSET_LABEL));
    gbc = new GridBagConstraints(0, row, 1, 1, 0, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
    mCharsetLabel.setHorizontalAlignment(DevLabel.RIGHT);
    mCharsetLabel.setFont(KEY_FONT_LABEL);
    mCharsetLabel.setForeground(LABEL_TEXT_COLOR);
    this.add(mCharsetLabel, gbc);
    gbc = new GridBagConstraints(1, row, 1, 1, 1, 0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 standardInsets, 0, 0);
 
    // The order of this list matters to loadValues, which falls back to index 0 for a null charset
    // and inserts unknown values just before the last item.
    String[] values = SupportResources.getStringArray(CaseManagerConfigPanel.KEY_CHARSET_LIST);
    mCharsetComboBox = new JComboBox(values);
    mCharsetComboBox.setPreferredSize(fieldPreferredSize);
    mCharsetComboBox.setFont(KEY_FONT_LABEL);
    // Editable, so the user can type a charset that is not in the list; getSelectedItem then
    // returns the typed text, which isComplete and saveValues read.
    mCharsetComboBox.setEditable(true);
    this.add(mCharsetComboBox, gbc);
  }

  public void loadValues(SupportCaseManager pManager) {
    
    mMailhostTextField.setText(pManager.getEmailHandlerHostName());     
    // A stored value of 0 is shown as an empty field rather than "0". isComplete then rejects that
    // field until the user enters a number.
    if (pManager.getEmailHandlerPort() == 0) {
      mMailportTextField.setText(null);
    }
    else {
      mMailportTextField.setText(new Integer(pManager.getEmailHandlerPort()).toString());
    }
    if (pManager.getWaitForConnectionSec() == 0) {
      mMailwaitTextField.setText(null);
    }
    else {
      mMailwaitTextField.setText(new Integer(pManager.getWaitForConnectionSec()).toString());
    }
    if (pManager.getCharset() != null) {
      // check if value is already in list
      String value = pManager.getCharset();
      boolean hasValue = false;
      // Items are compared by toString equality with the stored charset; the first match is
      // selected and the search stops.
      for (int i = 0; i < this.mCharsetComboBox.getItemCount(); i++) {
        if (this.mCharsetComboBox.getItemAt(i).toString().equals(value)) {
          mCharsetComboBox.setSelectedIndex(i);
          hasValue = true;
          break;
        }
      }
      if (!hasValue) {  
        // if not in list, add it        
        mCharsetComboBox.insertItemAt(pManager.getCharset(), mCharsetComboBox.getItemCount()-1); 
        this.mCharsetComboBox.setSelectedItem(pManager.getCharset());
      }      	
    }
    else {
      mCharsetComboBox.setSelectedIndex(0);      
    }
  }

  public void saveValues(SupportCaseManager pManager) {
    pManager.setEmailHandlerHostName(mMailhostTextField.getText());
    // Integer.parseInt throws NumberFormatException on empty text or on digits beyond
    // Integer.MAX_VALUE. isComplete rejects text that does not parse as an integer.
    pManager.setEmailHandlerPort(Integer.parseInt(mMailportTextField.getText().trim()));
    pManager.setWaitForConnectionSec(Integer.parseInt(mMailwaitTextField.getText().trim()));
    // The toString call depends on isComplete having already rejected a null or blank selection.
    pManager.setCharset(mCharsetComboBox.getSelectedItem().toString().trim());
  }

  public boolean isComplete() {
    // The host must contain at least one non-whitespace character; a field holding only spaces
    // counts as empty.
    if (mMailhostTextField.getText() == null || mMailhostTextField.getText().trim().equals("")) {
      return false;
    }
    if (!isInteger(mMailportTextField.getText())) {
      return false;
    }
    if (!isInteger(mMailwaitTextField.getText())) {
      return false;
    }
    if (mCharsetComboBox.getSelectedItem() == null || mCharsetComboBox.getSelectedItem().toString().trim().equals("")) {
      return false;
    }
    return true;
  }

  /**
   * The text is trimmed before parsing, so " 25 " is accepted. Text out of int range, such as
   * "99999999999", throws NumberFormatException and is reported as false.
   */
  private boolean isInteger(String pText) {
    if (pText == null) {
      return false;
    }
    try {
      Integer.parseInt(pText.trim());
      return true;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * Filters keystrokes for the port and wait fields so that they hold only digits.
   */
  private class NumberOnlyListener extends KeyAdapter {

    public void keyTyped(KeyEvent e) {
      // Only let digits and control characters through
	 char c = e.getKeyChar();
	 // Control characters such as backspace and delete pass through so editing still works. A
	 // letter such as 'a' is consumed and never reaches the field. DECIMAL_DIGIT_NUMBER covers
	 // digits in any script, and Integer.parseInt accepts those digits as well.
	 if (Character.getType(c) != Character.DECIMAL_DIGIT_NUMBER && 
	 							   Character.getType(c) != Character.CONTROL) {
	   e.consume();
	 }
    }
  }

}
