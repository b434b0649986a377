package atg.ui.support;

import atg.nucleus.ConfigurationSource;
import atg.nucleus.DynamoEnv;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.hub.Hub;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel showing a list of the currently selected components, with buttons to add or remove them. */
public class ComponentsListPanel extends JPanel {
  /** Version string for this class. */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/ComponentsListPanel.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  /** Button text key */
  public static final String KEY_ADD_BUTTON_LABEL = "addButtonLabel"; //$NON-NLS-1$

  public static final String KEY_REMOVE_BUTTON_LABEL = "removeButtonLabel"; //$NON-NLS-1$

  public static final String KEY_REMOVE_ALL_BUTTON_LABEL = "removeAllButtonLabel"; //$NON-NLS-1$

  public static final String KEY_COMPONENT_PICKER_TITLE = "componentPickerTitle"; //$NON-NLS-1$
  /** An always readable label font */
  public static final Font KEY_FONT_LABEL = FontUtilities.getDefaultFont();
  /** Dynamo home directory */
  public static final String DYN_HOME_PROPERTY = "atg.dynamo.home"; //$NON-NLS-1$
  /** Support data directory name */
  public static final String DATA_DIR_NAME = "data"; //$NON-NLS-1$

  /** A temp directory for configuration files. */
  public static final String TEMP_CONFIG_DIRECTORY_NAME = "supportConfigTemp"; //$NON-NLS-1$

  /** The list of components. */
  private JList mComponentList;
  /** The vector of components to include in the generated configuration files. */
  private Vector mComponents = new Vector();
  /** A vector containing the names of the selected components. */
  private Vector mComponentNames = new Vector();
  /** Keep a reference to the parent component. */
  private JComponent mParent;
  /** The temp directory for configuration files. */
  private File mTempDirectory;
  private ComponentPicker mPicker;

  /** Keep a reference to the current view of the picker */
  private String mPickerView;

  // builders, accessors and life-cycle
  /**
   * The standard constructor. The component names will be shown in a scrolling list.
   * 
   * @param pParent
   *          the parent component
   */
  public ComponentsListPanel(JComponent pParent) {
    mParent = pParent;
    init();
  }

  /** Initialize the panel. */
  private void init() {
    // The picker is built once here and reused for every add, so it keeps its state between
    // openings. The Hub must already be available when this panel is constructed.
    mPicker = new ComponentPicker(Hub.getHub(), Hub.getHub().getProjectModel());
    mPicker.createPicker();
    mPicker.pack();

    setLayout(new GridBagLayout());
    Insets standardInsets = new Insets(2, 2, 2, 2);

    // put the scrolling list in the top row.
    mComponentList = new JList(mComponentNames);
    JScrollPane scrollPane = new JScrollPane(mComponentList);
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
      public void actionPerformed(ActionEvent e) {
        UIUtilities.positionDialog(mPicker);
        mPicker.setCurrentView(mPickerView);
        // The selection is read back as soon as show() returns.
        mPicker.show();

        ComponentTreeObject comp = mPicker.getSelectedComponent();
        // Nothing is added when no component was picked or when it is already listed. The picker
        // view is remembered only after a successful add, so the next opening restores that view.
        if (comp != null && !mComponents.contains(comp)) {
          mPickerView = mPicker.getCurrentView();
          mComponents.add(comp);
          // mComponentNames holds the pathnames of mComponents in the same order. The remove
          // button finds components by these pathnames.
          mComponentNames.add(comp.getPathname());
          // The JList fires no change events for edits to its Vector, so the list data is reset
          // after every change.
          mComponentList.setListData(mComponentNames);
        }
      }
    });

    // the remove button next to it
    gbc = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        standardInsets, 0, 0);
    JButton removeButton = new JButton(SupportResources.getString(KEY_REMOVE_BUTTON_LABEL));
    removeButton.setFont(KEY_FONT_LABEL);
    add(removeButton, gbc);
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selected values are pathname strings, because the list shows mComponentNames.
        Object[] values = mComponentList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
          mComponentNames.remove(values[i]);

          for (int j = 0; j < mComponents.size(); j++) {
            if (((ComponentTreeObject) mComponents.elementAt(j)).getPathname().equals(values[i])) {
              mComponents.remove(j);
            }
          }

        }
        mComponentList.setListData(mComponentNames);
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
        mComponentNames.clear();
        mComponents.clear();
        mComponentList.setListData(mComponentNames);
      }
    });
  }

  /**
   * Get the component configuration files. They are written to data/supportConfigTemp.
   */
  public File[] getFiles() {
    try {
      Vector configFiles = new Vector();
      File dataDir;
      // The data directory is atg.dynamo.home/data when that property is set, otherwise a relative
      // "data" directory.
      if (DynamoEnv.getProperty(DYN_HOME_PROPERTY) != null) {
        File homeDir = new File(DynamoEnv.getProperty(DYN_HOME_PROPERTY));
        dataDir = new File(homeDir, DATA_DIR_NAME);
      }
      else {
        dataDir = new File(DATA_DIR_NAME);
      }

      if (!dataDir.exists()) {
        dataDir.mkdir();
      }

      // The temp directory is recorded so cleanTempFiles can delete it. Each call recreates it if
      // needed.
      mTempDirectory = new File(dataDir, TEMP_CONFIG_DIRECTORY_NAME);
      if (!mTempDirectory.exists()) {
        mTempDirectory.mkdir();
      }

      ProjectModel pm = Hub.getHub().getProjectModel();
      ComponentClient compClient = pm.getComponentClient();

      for (int j = 0; j < mComponents.size(); j++) {
        try {
          ComponentTreeObject cto = (ComponentTreeObject) mComponents.elementAt(j);
          // Each component's file is nested under a directory built from the component's parent
          // pathname.
          File compPropDir = new File(mTempDirectory, cto.getParentPathname());
          compPropDir.mkdirs();
          File compPropFile = new File(compPropDir, cto.getName() + ".properties"); //$NON-NLS-1$
          // An IOException here is not caught by the inner handlers, so it makes getFiles return
          // null.
          compPropFile.createNewFile();

          // add the new file to our list, and get the config source array.
          configFiles.add(compPropFile);
          ConfigurationSource[] sources = compClient.getConfigurationSources(cto.getPathname());

          FileWriter fw;
          try {
            fw = new FileWriter(compPropFile);
            for (int i = 0; i < sources.length; i++) {
              // Each source starts with a header made of its file system name and path, followed
              // by a dashed rule.
              fw.write(sources[i].getFileSystemName() + sources[i].getPath() + "\n---------------------------------\n\n"); //$NON-NLS-1$
              Reader compReader = compClient.getConfigurationFileReader(sources[i].getFileSystemName(), sources[i]
                  .getPath());
              int nextChar;
              // Copies the source one character at a time until read() returns -1.
              do {
                nextChar = compReader.read();
                if (nextChar != -1) {
                  fw.write(nextChar);
                }
              }
              while (nextChar != -1);
              compReader.close();
              // A separator goes between sources only, never after the last one.
              if (i < sources.length - 1) {
                fw.write("\n\n\n=================================\n\n\n"); //$NON-NLS-1$
              }
            }
            fw.close();
          }
          catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
        catch (atg.security.SecurityException se) {
          se.printStackTrace();
        }
      }
      File[] configFileArray = new File[configFiles.size()];

      for (int i = 0; i < configFileArray.length; i++) {
        configFileArray[i] = (File) configFiles.elementAt(i);
      }
      return configFileArray;
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
      return null;
    }
  }

  /** Get rid of those temp files if they're there. */
  public void cleanTempFiles() {
    // Calling this again is harmless, because the directory reference is cleared afterwards.
    if (mTempDirectory != null) {
      cleanDirectory(mTempDirectory);
    }

    mTempDirectory = null;
  }

  /**
   * Deletes files first and recurses into subdirectories, so each directory is empty when
   * File.delete removes it.
   */
  private void cleanDirectory(File pDir) {
    File[] children = pDir.listFiles();
    for (int i = 0; i < children.length; i++) {
      if (children[i].isFile()) {
        children[i].delete();
      }
      if (children[i].isDirectory()) {
        cleanDirectory(children[i]);
      }

    }
    pDir.delete();
  }
}
