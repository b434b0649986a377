/*
 * Runs a modal dialog that edits a font. The constructor seeds a family list, an editable size box
 * and bold/italic boxes from the starting font. Every change to those controls rebuilds the
 * preview label through updatePreview, which reads the controls via currentFont. OK stores
 * currentFont in mChosen before disposing; Cancel only disposes, so mChosen stays null. chooseFont
 * builds, packs, positions and shows the dialog, and since it is modal, mChosen is read only after
 * it closes.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A modal dialog for choosing a font family, size and style, with a preview.
 */
public class DevFontChooserDialog extends JDialog
{
  /**
   * Offered sizes as strings; the size box is editable, so currentFont also accepts a typed value
   * outside this list.
   */
  static final String [] SIZES = { "8", "9", "10", "11", "12", "13", "14", "16", "18", "20", "24" };

  DevList mFamilies;
  JComboBox mSize = new JComboBox(SIZES);
  JCheckBox mBold = new JCheckBox("Bold");
  JCheckBox mItalic = new JCheckBox("Italic");
  JLabel mPreview = new JLabel("AaBbYyZz 0123", JLabel.CENTER);
  /**
   * Stays null unless OK is pressed; chooseFont returns it.
   */
  Font mChosen;

  DevFontChooserDialog(Font pFont, String pTitle)
  {
    super(DevApp.getMainFrame(), pTitle, true);
    String [] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    mFamilies = new DevList(families);
    // If the starting family is not installed, nothing is selected and currentFont falls back to
    // Dialog.
    mFamilies.setSelectedValue(pFont.getFamily(), true);
    mSize.setEditable(true);
    // A size not in SIZES, e.g. 15, still shows because the box is editable.
    mSize.setSelectedItem(String.valueOf(pFont.getSize()));
    mBold.setSelected(pFont.isBold());
    mItalic.setSelected(pFont.isItalic());

    ActionListener update = new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { updatePreview(); }
      };
    mSize.addActionListener(update);
    mBold.addActionListener(update);
    mItalic.addActionListener(update);
    mFamilies.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent pEvent) { updatePreview(); }
      });

    JPanel options = new JPanel(new GridLayout(0, 1, 2, 2));
    options.add(mSize);
    options.add(mBold);
    options.add(mItalic);
    JPanel center = new JPanel(new BorderLayout(5, 5));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    center.add(new JScrollPane(mFamilies), BorderLayout.CENTER);
    center.add(options, BorderLayout.EAST);
    mPreview.setBorder(BorderFactory.createEtchedBorder());
    center.add(mPreview, BorderLayout.SOUTH);

    JPanel buttons = new JPanel(new HorizontalBarLayout(HorizontalBarLayout.RIGHT, 5));
    DevButton ok = new DevButton(DevApp.getResourceString("okText"), DevButton.CENTER);
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          mChosen = currentFont();
          dispose();
        }
      });
    DevButton cancel = new DevButton(DevApp.getResourceString("cancelText"), DevButton.CENTER);
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { dispose(); }
      });
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    // Sets the preview once, because the listeners fire only on later changes.
    updatePreview();
  }

  /** The font the controls describe; the size falls back to 12 if it is not a number */
  Font currentFont()
  {
    int size;
    try {
      // The editable box may hold a typed String: " 15 " trims to 15, while "abc" throws and gives
      // 12.
      size = Integer.parseInt(String.valueOf(mSize.getSelectedItem()).trim());
    }
    catch (NumberFormatException exc) {
      size = 12;
    }
    // BOLD and ITALIC are distinct bits, so the sum is BOLD|ITALIC when both are checked and 0,
    // PLAIN, when neither is.
    int style = (mBold.isSelected() ? Font.BOLD : 0) + (mItalic.isSelected() ? Font.ITALIC : 0);
    Object family = mFamilies.getSelectedValue();
    return new Font(family == null ? "Dialog" : family.toString(), style, size);
  }

  void updatePreview()
  {
    mPreview.setFont(currentFont());
  }

  /**
   * Lets the user choose a new font for pFont.
   * @return the chosen font, or null if the user cancelled
   */
  public static Font chooseFont(RegisteredFont pFont)
  {
    DevFontChooserDialog dialog = new DevFontChooserDialog(pFont.getFont(), pFont.getDisplayName());
    dialog.pack();
    UIUtilities.positionDialog(dialog);
    // Blocks until OK or Cancel disposes the modal dialog.
    dialog.setVisible(true);
    return dialog.mChosen;
  }
}
