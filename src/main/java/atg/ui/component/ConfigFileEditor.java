package atg.ui.component;

import atg.ui.common.DevAction;
import atg.ui.common.DevFrame;
import atg.ui.common.DevMenu;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.vfs.VirtualFileSystemDescriptor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * j2EE configuration file editor uses in Described component browser
 *
 */
public class ConfigFileEditor
  extends DevFrame
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ConfigFileEditor.java#2 $$Change: 768621 $";
  //-------------------------------------
  //-------------------------------------
  /**
   * Member Variables
   */
  //-------------------------------------
  /** menu bar for editor */
  JMenuBar menuBar;
  /** panel for displaying details */
  JPanel mainPanel;
  /** descriptor for file being edited */
  VirtualFileSystemDescriptor mDescriptor;
  /** pathname of file being edited */
  String mPathname;
  /** TextArea for contents of file*/
  JTextArea mTextEditor;
  /** model of ATG dev env */
  ProjectModel mModel;

  //-------------------------------------
  /**
   * Constructor(s)
   */
  //-------------------------------------
  /**
   * Create the editor with standard data
   *
   * @param pDescriptor descriptor of the file system being edited
   * @param pPathname pathname of the file to edit
   * @param pModel model for this dev env
   */
  public ConfigFileEditor(VirtualFileSystemDescriptor pDescriptor,
			  String pPathname,
			  ProjectModel pModel)
    throws IOException
  {
    // set up main data
    mDescriptor = pDescriptor;
    mPathname = pPathname;
    mModel = pModel;

    // menu bar
    constructMenuBar();
    // constructMenuBar assigns nothing, so menuBar is still null here and the frame gets no menu
    // bar.
    setJMenuBar(menuBar);

    // main panel
    constructMainPanel();
    // constructMainPanel has to run before the read below, because it creates mTextEditor.
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    // set data fields
    mTextEditor.read(mModel.getComponentClient().getConfigurationFileReader(pDescriptor.getName(), pPathname), pPathname);

    // The title is the file system display name, a colon, then the path.
    setTitle(pDescriptor.getDisplayName() + ": " + pPathname);

    UIUtilities.getScreenSize();
    pack();
    // Runs after pack, so the packed size is replaced by a fixed 500 by 300 frame at (5, 5).
    setBounds(5, 5, 500, 300);
    // The frame is shown only after the read has succeeded, so an IOException from the read leaves
    // nothing on screen.
    show();
  }

  //-------------------------------------
  /**
   * Sets up the main panels
   */
  //-------------------------------------
  public void constructMainPanel()
  {
    mainPanel = new JPanel(new BorderLayout());

    mTextEditor = new JTextArea();
    mTextEditor.setFont(FontUtilities.getDefaultFont());
    // currently not editable
    mTextEditor.setEnabled(false);
    // A disabled text area greys its text; reusing the normal foreground keeps the text readable
    // while editing stays blocked.
    mTextEditor.setDisabledTextColor(mTextEditor.getForeground());
    mainPanel.add(new JScrollPane(mTextEditor), BorderLayout.CENTER);
  }


  //-------------------------------------
  /**
   * Sets up the menu bar
   */
  //-------------------------------------
  // we don't have anything to do yet...
  void constructMenuBar(){}

  /**
   * Sets up the file menu
   * (using different resource bundle for file menu)
   * Currently, only File menu is created
   * @return filemenu JMenu
   */
  JMenu getFileMenu()
  {
    JMenu menu = new DevMenu("fileEditorFileMenu", "fileEditorFileAccel");
    // mExitAction is a field initializer, so it is already set before any constructor body or this
    // method runs.
    menu.add(mExitAction);
    return menu;
   }

  //-------------------------------------
  /**
   * Action Objects
   */
  //-------------------------------------

  protected DevAction mExitAction = new ExitAction();

  // file->exit action
  class ExitAction
    extends DevAction
  {
    ExitAction()
    {
      // The action's text comes from this resource key.
      super("fileEditorExit");
    }

    /**
     * File->Exit closes only this editor frame.
     */
    public void actionPerformed(ActionEvent a)
    {
      // close the window
      ConfigFileEditor.this.doClose();
    }
  }
}
