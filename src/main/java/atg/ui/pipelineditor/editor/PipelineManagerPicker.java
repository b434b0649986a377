package atg.ui.pipelineditor.editor;

import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.UIUtilities;
import atg.ui.component.model.ComponentClient;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xml.XMLFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//--------------------------------------------------------------------------------
/**
 *
 *  This modal dialog is used to select a pipeline manager from the PipelineRegistry 
 *
 */
public class PipelineManagerPicker extends JDialog
     implements PipelineConstants
{

  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/editor/PipelineManagerPicker.java#2 $$Change: 768647 $";

  /**
   *  List model and surface.
   */
  private DevList mList;
  /**
   * Stays false unless ok() runs, so Cancel or closing the window leaves it false. Callers should
   * check isOk() before reading the selection.
   */
  private boolean mOk = false;
  private String mSelectedManager;

  /**
   *  OK button; enabled once a manager is selected.
   */
  private DevButton mOkButton;

  /**
   *  Cancel button and this picker's handlers. The widgets are shared by every picker, so the
   *  handlers are attached only while this dialog is shown.
   */
  private DevButton mCancelButton;
  private ActionListener mOkListener;
  private ActionListener mCancelListener;
  private ListSelectionListener mSelectionListener;
  private MouseAdapter mMouseListener;

  /**
   *  component client used to communicate with appmanager
   */
  private ComponentClient mComponentClient;

  private PipelineEditor mEditor;

  /**
   *  The Xuill context.
   */
  private static XclContext sCtx = null;

  //--------------------------------------------------------------------------------
  /**
   *  Creates a new dialog box to select a pipeline managers Registered.
   *
   *@param  pEditor    editor for pipelines
   *@param  pTitle     a short description of the dialog
   *@param  pPrompt    a string representing the question to ask the user.
   */
  public PipelineManagerPicker(PipelineEditor pEditor, String pTitle, String pPrompt)
  {

    // Super (title, modal)
    super(DevApp.getMainFrame(), pTitle, true);
    
    mEditor = pEditor;

    // Get the shared Xuill context.
    if (sCtx == null)
    {
      // The template is built into the static context only on the first construction. Every later
      // picker fetches its panel, label, buttons and list from that same context.
      sCtx = new XclContext();
      Xuill.getTemplate("atg.ui.pipelineditor.editor.PipelineManagerPickerTemplate").buildContext(sCtx);
    }

    // Build the top level container.
    setContentPane((JPanel)sCtx.getElement("PickerPanel"));
    // Closing the window disposes the dialog without calling ok(), so it has the same result as
    // Cancel.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // Set label.
    DevLabel label = (DevLabel)sCtx.getElement("PickerLabel");
    label.setText(pPrompt);

    // Prepare the OK button.
    mOkButton = (DevButton)sCtx.getElement("OkButton");
    // The button starts disabled and only the selection listener enables it. This keeps it from
    // being pressed while no row is selected.
    mOkButton.setEnabled(false);
    mOkButton.setText(pTitle);
    mOkListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ok();
        }
      };


    // Prepare the Cancel button.
    DevButton cancelButton = (DevButton)sCtx.getElement("CancelButton");
    mCancelButton = cancelButton;
    mCancelListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          cancel();
        }
      };

    // Make cancel the default button.
    getRootPane().
      setDefaultButton(cancelButton);

    // Set up the list.
    mList = (DevList)sCtx.getElement("PipelineManagerList");
    mList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mSelectionListener = new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          DevList list = (DevList)e.getSource();
          // Acts only on the final event of a selection change, skipping the intermediate ones
          // fired while the selection is still adjusting.
          if (!e.getValueIsAdjusting())
          {
            mOkButton.setEnabled(list.getSelectedIndex() != -1);
          }
        }
      };

    mMouseListener = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
          DevList list = (DevList)e.getSource();
          // A double-click confirms only when the click maps to a row; -1 means there is no row at
          // that point.
          if(e.getClickCount() == 2 && list.locationToIndex(e.getPoint()) != -1)
          {
            ok();
          }
      }
    };

    // Must be set before initializeList(), which calls the registry through this client.
    mComponentClient = DevApp.getGlobalApp().getProjectModel().getComponentClient();

    initializeList();
  }


  //--------------------------------------------------------------------------------
  /**
   *  Cancels this dialog.
   */
  public void cancel()
  {
    dispose();
  }


  //--------------------------------------------------------------------------------
  /**
   *  Completes this dialog.
   */
  public void ok()
  {
    // Single selection mode means this is one manager path, or null if nothing is selected.
    mSelectedManager = (String) mList.getSelectedValue();
    mOk = true;
    dispose();
  }


  //--------------------------------------------------------------------------------
  /**
   *  Returns true if the Ok button was pressed.
   *
   *@return    The ok value
   */
  public boolean isOk()
  {
    return mOk;
  }


  //--------------------------------------------------------------------------------
  /**
   *  Pops up the dialog box.
   */
  public void show()
  {
    // Packed before positioning, so the position is computed from the final size.
    pack();
    UIUtilities.
      positionDialog(null, this);
    mOkButton.addActionListener(mOkListener);
    mCancelButton.addActionListener(mCancelListener);
    mList.addListSelectionListener(mSelectionListener);
    mList.addMouseListener(mMouseListener);
    // The dialog is modal, so this blocks until ok() or cancel() disposes it. Afterwards isOk()
    // and getPipelineManager() hold the result.
    try
    {
      super.show();
    }
    finally
    {
      mOkButton.removeActionListener(mOkListener);
      mCancelButton.removeActionListener(mCancelListener);
      mList.removeListSelectionListener(mSelectionListener);
      mList.removeMouseListener(mMouseListener);
    }
  }

  /**
    * Get the filename for the definition.
    * 
    * @return the filename of the definition xml file
    */
  public String getFilename()
  {
    try
    {
      // Live state is preferred. The configuration state is used only when the live lookup returns
      // null.
      ComponentState state = mComponentClient.getLiveState(mSelectedManager);
      
      if (state == null)
      {
        // couldn't load from live server, try from config server
        state = mComponentClient.getConfigurationState(mSelectedManager);
      }
      
      
      if (state == null)
      {
        // Null when neither state exists. Any exception also yields null, for example no
        // selection, or a definitionFile property that is missing or of another kind.
        return null;
      }
      
      ConfigurationProperty property = state.getProperty("definitionFile");
      // definitionFile is a constant property holding an XMLFile or the file's name. Any other
      // shape throws and is reported as null.
      Object definitionFile = ((ConfigurationConstant)property).getConstantValue();
      if (definitionFile instanceof XMLFile)
        return ((XMLFile)definitionFile).getXMLFileName();
      return (String)definitionFile;
    }
    
    catch (Exception e)
    {
      return null;
    }
  }
  
  /**
    * Get the selected pipeline manager
    * 
    * @return component path of the selected pipeline manager
    */
  public String getPipelineManager()
  {
    return mSelectedManager;
  }
  
  
  //--------------------------------------------------------------------------------
  /**
   *  Initializes the list of PipelineManagers
   */
  private void initializeList()
  {
    try
    {
      // Busy cursor and status text are reset in the finally block, so they are cleared even when
      // the call throws or returns null.
      UIUtilities.startBusyOperation((Component)mEditor);
      DevApp.setAppStatusText(PIPELINE_RESOURCES.getString("pipelineInitializingPleaseWait"));
      
      // getPipelineManagers takes no arguments, hence the empty argument and type arrays.
      Object[] args = new Object[0];
      Class[] paramTypes = new Class[0];

      Object result = mComponentClient.invokeComponentMethod("/atg/registry/PipelineRegistry",
        "getPipelineManagers", paramTypes, args, false);

      String list[] = (String[]) result;

      // A null result leaves the list model as it is, so the OK button stays disabled until a row
      // is selected.
      if(list == null)
        return;

      DefaultListModel model = new DefaultListModel();
      for (int i = 0; i < list.length; i++)
      {
      	model.addElement(list[i]);
      }
      
      mList.setModel(model);
    }
    
    catch (Exception e)
    {
      //-- ignore it
    }
    
    finally
    {
      UIUtilities.endBusyOperation((Component)mEditor);
      DevApp.setAppStatusText("");
    }
  }
}
