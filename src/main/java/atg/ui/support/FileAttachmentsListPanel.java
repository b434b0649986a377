package atg.ui.support;

import atg.ui.common.FontUtilities;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel showing a list of the currently selected attachments, with buttons to add or remove them.
 * 
 */
public class FileAttachmentsListPanel extends JPanel {
  /** Version string for this class. */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/FileAttachmentsListPanel.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  /** Button text key */
  public static final String KEY_ADD_BUTTON_LABEL = "addButtonLabel"; //$NON-NLS-1$

  public static final String KEY_REMOVE_BUTTON_LABEL = "removeButtonLabel"; //$NON-NLS-1$

  public static final String KEY_REMOVE_ALL_BUTTON_LABEL = "removeAllButtonLabel"; //$NON-NLS-1$

  /** An always readable label font */
  public static final Font KEY_FONT_LABEL = FontUtilities.getDefaultFont();

  /** The list of files. */
  private JList mFileList;

  /** The vector of files to include. */
  private Vector mFiles = new Vector();

  /** Keep a reference to the parent so we can set it correctly in the file chooser. */
  private JComponent mParent;

  // builders, accessors and life-cycle

  /**
   * The standard constructor. The files will be arrayed in a scrolling list.
   */
  public FileAttachmentsListPanel(JComponent pParent) {
    mParent = pParent;
    init();
  }

  /** Initialize the panel. */
  private void init() {
    setLayout(new GridBagLayout());
    Insets standardInsets = new Insets(2, 2, 2, 2);

    // put the scrolling list in the top row.
    mFileList = new JList(mFiles);
    JScrollPane scrollPane = new JScrollPane(mFileList);
    GridBagConstraints gbc = new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, standardInsets, 0, 0);
    scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    add(scrollPane, gbc);

    // put the add button below it.
    gbc = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
        standardInsets, 0, 0);
    JButton addButton = new JButton(SupportResources.getString(KEY_ADD_BUTTON_LABEL));
    addButton.setFont(KEY_FONT_LABEL);
    add(addButton, gbc);
    addButton.addActionListener(new ActionListener() {
      // This field belongs to the listener, so the last directory is remembered across clicks for
      // the life of the panel but is not saved anywhere.
      private File mLastAddDirectory;

      public void actionPerformed(ActionEvent e) {
        JFileChooser addDialog;
        if (mLastAddDirectory != null) {
          addDialog = new JFileChooser(mLastAddDirectory);
        }
        else {
          addDialog = new JFileChooser();
        }

        addDialog.setApproveButtonText(SupportResources.getString(KEY_ADD_BUTTON_LABEL));
        addDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        addDialog.setMultiSelectionEnabled(true);
        // mParent is the owner of the chooser, so the dialog is positioned relative to it.
        int option = addDialog.showOpenDialog(mParent);
        if (option == javax.swing.JFileChooser.APPROVE_OPTION) {
          File[] addedFiles = addDialog.getSelectedFiles();
          if (addedFiles.length > 0) {
            // The next chooser opens in the directory of the first selected file.
            mLastAddDirectory = addedFiles[0].getParentFile();
          }
          addFiles(addDialog.getSelectedFiles());
        }
      }
    });

    // the remove button next to it
    gbc = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        standardInsets, 0, 0);
    JButton removeButton = new JButton(SupportResources.getString(KEY_REMOVE_BUTTON_LABEL));
    add(removeButton, gbc);
    removeButton.setFont(KEY_FONT_LABEL);
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selected values are File objects, because the list data is mFiles.
        Object[] selectedObjects = mFileList.getSelectedValues();
        File[] selectedFiles = new File[selectedObjects.length];
        for (int i = 0; i < selectedFiles.length; i++) {
          selectedFiles[i] = (File) selectedObjects[i];
        }
        removeFiles(selectedFiles);
      }
    });

    // the remove all button next to that, with the font set so we can read it.
    gbc = new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        standardInsets, 0, 0);
    JButton removeAllButton = new JButton(SupportResources.getString(KEY_REMOVE_ALL_BUTTON_LABEL));
    add(removeAllButton, gbc);
    removeAllButton.setFont(KEY_FONT_LABEL);
    removeAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mFiles.clear();
        mFileList.setListData(mFiles);
      }
    });
  }

  /** Add these files to the list. */
  private void addFiles(File[] pFiles) {
    for (int i = 0; i < pFiles.length; i++) {
      // Duplicates are detected with File.equals, which compares paths, and files already listed
      // are skipped.
      if (!mFiles.contains(pFiles[i])) {
        mFiles.add(pFiles[i]);
      }
    }
    // The JList does not observe its Vector, so the list data is reset to redraw it.
    mFileList.setListData(mFiles);
  }

  /** Remove the passed files from the list. */
  private void removeFiles(File[] pFiles) {
    for (int i = 0; i < pFiles.length; i++) {
      mFiles.remove(pFiles[i]);
    }
    mFileList.setListData(mFiles);
  }

  /** Get the currently listed files. */
  public File[] getFiles() {
    // Returns a snapshot array, which is empty when no files are listed.
    File[] files = new File[mFiles.size()];
    for (int i = 0; i < mFiles.size(); i++) {
      files[i] = (File) mFiles.elementAt(i);
    }

    return files;
  }

}
