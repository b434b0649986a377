/*
 * Shows a modal dialog in which the user picks a pipeline processor from the list the pipeline
 * registry returns, or types a name into a text field. Picking a row copies its name into the
 * field, and ok() (reached from the OK button, Enter, or a double click on a row) turns the field
 * text back into a ProcessorDescriptor. Callers construct the dialog, call show(), which blocks
 * until the dialog is disposed, and then read isOk() and getSelectedProcessorDescriptor(); Cancel
 * or closing the window leaves isOk() false.
 */
package atg.ui.pipelineditor.expression;

import atg.service.pipeline.configuration.ProcessorDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.UIUtilities;
import atg.ui.component.model.ComponentClient;
import atg.ui.pipelineditor.common.PipelineConstants;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//--------------------------------------------------------------------------------
/**
 * A modal dialog to pick the processor of a pipeline link: the processors the
 * pipeline registry knows are listed, and any other class name or Nucleus path
 * can be typed in.
 */
public class PipelineProcessorPicker extends JDialog
  implements PipelineConstants
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Keeps DevList's own model unless initializeList gets a ProcessorDescriptor array from the
   * registry.
   */
  private DevList mList = new DevList();
  private JTextField mField;
  /**
   * Set only by ok(): true when the field held text other than whitespace.
   */
  private boolean mOk = false;
  private ProcessorDescriptor mSelected;

  //--------------------------------------------------------------------------------
  public PipelineProcessorPicker(String pTitle, String pLabelText, String pCurrentValue)
  {
    // Passing true makes the dialog modal, so show() does not return until dispose() is called.
    super(DevApp.getMainFrame(), pTitle, true);
    // Closing the window disposes it without going through ok(), so mOk stays false.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    panel.add(new DevLabel(pLabelText), BorderLayout.NORTH);

    mList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mList.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          Object value = mList.getSelectedValue();
          // Events fired while the selection is still adjusting are ignored, so only the final
          // selection overwrites the field text.
          if (!e.getValueIsAdjusting() && value instanceof ProcessorDescriptor)
            mField.setText(((ProcessorDescriptor)value).getName());
        }
      });
    mList.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // locationToIndex gives -1 when the list has no rows; otherwise the double click accepts
          // the field text, which the selection listener has already filled from the clicked row.
          if (e.getClickCount() == 2 && mList.locationToIndex(e.getPoint()) != -1)
            ok();
        }
      });
    panel.add(new JScrollPane(mList), BorderLayout.CENTER);

    JPanel south = new JPanel(new BorderLayout(5, 5));
    mField = new JTextField(pCurrentValue == null ? "" : pCurrentValue, 30);
    south.add(mField, BorderLayout.NORTH);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton okButton = new JButton(pTitle);
    okButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ok();
        }
      });
    JButton cancelButton = new JButton(PIPELINE_RESOURCES.getString("cancelButtonText"));
    cancelButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          dispose();
        }
      });
    buttons.add(okButton);
    buttons.add(cancelButton);
    south.add(buttons, BorderLayout.SOUTH);
    panel.add(south, BorderLayout.SOUTH);
    setContentPane(panel);
    // Enter in the text field presses the OK button, which carries the dialog title as its label.
    getRootPane().setDefaultButton(okButton);

    // Runs last, after mField exists, since the selection listener writes to it.
    initializeList();
  }

  //--------------------------------------------------------------------------------
  /**
   * Fills the list with the processors of the pipeline registry, if the
   * server has one.
   */
  private void initializeList()
  {
    try
    {
      ComponentClient client = DevApp.getGlobalApp().getProjectModel().getComponentClient();
      Object result = client.invokeComponentMethod(PIPELINE_REGISTRY_PATH, "getPipelineProcessors",
                                                   new Class[0], new Object[0], false);
      // Any other result, including null, leaves the list unchanged.
      if (result instanceof ProcessorDescriptor[])
      {
        ProcessorDescriptor[] list = (ProcessorDescriptor[])result;
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < list.length; i++)
          model.addElement(list[i]);
        mList.setModel(model);
      }
    }
    catch (Exception e)
    {
      //-- no registry: the processor is typed in
    }
  }

  //--------------------------------------------------------------------------------
  public void ok()
  {
    String name = mField.getText().trim();
    Object value = mList.getSelectedValue();
    // The selected descriptor is kept only when the trimmed field text still equals its name; once
    // the user edits the text, for instance to type a Nucleus path, a new descriptor is built from
    // the text alone.
    if (value instanceof ProcessorDescriptor && name.equals(((ProcessorDescriptor)value).getName()))
      mSelected = (ProcessorDescriptor)value;
    else
      mSelected = new ProcessorDescriptor(name, name);
    // An empty field still leaves a descriptor in mSelected, but isOk() reports false.
    mOk = name.length() > 0;
    dispose();
  }

  //--------------------------------------------------------------------------------
  public boolean isOk()
  {
    return mOk;
  }

  //--------------------------------------------------------------------------------
  public ProcessorDescriptor getSelectedProcessorDescriptor()
  {
    return mSelected;
  }

  //--------------------------------------------------------------------------------
  public void show()
  {
    // The dialog is sized before positioning so the placement uses its packed size.
    pack();
    UIUtilities.positionDialog(null, this);
    super.show();
  }
}
