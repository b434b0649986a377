/*
 * Modal dialog that lists each module's component templates through a TemplatesPanel and returns
 * the one the user confirms. The OK button is enabled only while a template is selected. OK stores
 * the selection in mTemplate and cancel clears it, and both then dispose the dialog.
 * getComponentTemplate builds, sizes and positions the dialog, blocks in setVisible because the
 * dialog is modal, and returns mTemplate once the dialog closes.
 */
package atg.ui.component;

import atg.service.modules.ComponentTemplate;
import atg.service.modules.Module;
import atg.service.modules.Template;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog in which the user picks the component template of the server's modules that a
 * new component is made from (atg.ui.component.ComponentCreator).
 */
public class ComponentTemplatePicker extends JDialog
{
  public static String CLASS_VERSION = "$Id$";

  TemplatesPanel mTemplates;
  DevButton mOkButton = new DevButton("okText");
  ComponentTemplate mTemplate;

  public ComponentTemplatePicker(Frame pParent, ProjectModel pModel)
  {
    super(pParent, DevApp.getResourceString("componentTemplatePickerTitle"), true);
    // The panel's template source is limited to component templates, which is why the OK action
    // can cast the selection to ComponentTemplate.
    mTemplates = new TemplatesPanel(pModel) {
        public Template[] getTemplates(Module pModule) {
          return pModule.getComponentTemplates();
        }
      };
    mTemplates.addTemplateListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent pEvent) {
          mOkButton.setEnabled(mTemplates.getSelectedTemplate() != null);
        }
      });
    // Starts disabled because nothing is selected yet; the listener above enables it whenever a
    // template is selected.
    mOkButton.setEnabled(false);
    mOkButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          mTemplate = (ComponentTemplate) mTemplates.getSelectedTemplate();
          dispose();
        }
      });
    DevButton cancel = new DevButton("cancelText");
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          // Cancel clears any earlier choice; closing the window without either button leaves
          // mTemplate at null, its starting value.
          mTemplate = null;
          dispose();
        }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(mOkButton);
    buttons.add(cancel);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mTemplates, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter presses OK, which has no effect while the button is disabled.
    getRootPane().setDefaultButton(mOkButton);
  }

  /** The template chosen, or null if the user cancelled */
  public ComponentTemplate getTemplate()
  {
    return mTemplate;
  }

  /** Shows the picker over pParent; the template chosen, or null */
  public static ComponentTemplate getComponentTemplate(Frame pParent, ProjectModel pModel)
  {
    ComponentTemplatePicker picker = new ComponentTemplatePicker(pParent, pModel);
    picker.pack();
    UIUtilities.positionDialog(picker);
    // Blocks until the dialog is disposed, because the dialog was made modal.
    picker.setVisible(true);
    return picker.getTemplate();
  }
}
