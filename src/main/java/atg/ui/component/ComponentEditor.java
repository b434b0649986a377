package atg.ui.component;

import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevFrame;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.ConfigSheetModel;
import atg.ui.common.propeditor.ConfigTableConfiguration;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.component.model.ComponentConfigInfo;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Opens the configuration of components for editing: one window a
 * component, with its configured properties in a property sheet; Save writes
 * them back through the project's component client. Its change listeners
 * hear of every save.
 */
public class ComponentEditor
{
  ProjectModel mModel;
  Map mFrames = new HashMap();
  EventListenerList mListeners = new EventListenerList();

  public ComponentEditor(ProjectModel pModel)
  {
    mModel = pModel;
  }

  public void addChangeListener(ChangeListener pListener)
  {
    mListeners.add(ChangeListener.class, pListener);
  }

  public void removeChangeListener(ChangeListener pListener)
  {
    mListeners.remove(ChangeListener.class, pListener);
  }

  protected void fireStateChanged()
  {
    ChangeEvent event = new ChangeEvent(this);
    Object[] listeners = mListeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class)
        ((ChangeListener) listeners[i + 1]).stateChanged(event);
    }
  }

  /** Edit the configuration of pComponent as all configuration layers make it. */
  public void showComponentEditor(ComponentTreeObject pComponent)
  {
    showComponentEditor(pComponent, null);
  }

  /**
   * Edit the configuration of pComponent in the configuration file system
   * pFileSystemName (null: the default one). A component already open is
   * brought to the front.
   */
  public void showComponentEditor(ComponentTreeObject pComponent, final String pFileSystemName)
  {
    final String path = pComponent.getPathname();
    DevFrame frame = (DevFrame) mFrames.get(path);
    if (frame != null) {
      frame.toFront();
      return;
    }
    final ComponentConfigInfo info;
    try {
      info = mModel.getComponentClient().getConfigInfo(path, pFileSystemName);
    }
    catch (atg.security.SecurityException exc) {
      DevOptionPane.showMessageDialog(null, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
      return;
    }
    final ConfigurationState state = info.getState();
    final PropertyTable table = new PropertyTable(new ConfigTableConfiguration(mModel, this));
    table.setModel(new ConfigSheetModel(state, null, false, false, false));

    final DevFrame editorFrame = new DevFrame(path);
    DevButton save = new DevButton("okText");
    save.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          table.stopEditing();
          try {
            mModel.getComponentClient().setConfigurationState(path, state, info.getFileSystemName());
          }
          catch (ConfigurationException exc) {
            DevOptionPane.showMessageDialog(editorFrame, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
            return;
          }
          catch (atg.security.SecurityException exc) {
            DevOptionPane.showMessageDialog(editorFrame, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
            return;
          }
          fireStateChanged();
          editorFrame.doClose();
        }
      });
    DevButton cancel = new DevButton("cancelText");
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editorFrame.doClose();
        }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(save);
    buttons.add(cancel);
    editorFrame.getContentPane().setLayout(new BorderLayout());
    javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
    tabs.addTab(DevApp.getResourceString("componentEditorConfigurationTab"), new JScrollPane(table));
    // a running component's methods can be invoked
    atg.ui.component.customizer.MethodsTab methods = new atg.ui.component.customizer.MethodsTab();
    methods.setCustomizerContext(createCustomizerContext(pComponent, info));
    if (methods.isActive())
      tabs.addTab(methods.getTabName(), methods.getComponent());
    editorFrame.getContentPane().add(tabs, BorderLayout.CENTER);
    editorFrame.getContentPane().add(buttons, BorderLayout.SOUTH);
    editorFrame.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          mFrames.remove(path);
        }
      });
    mFrames.put(path, editorFrame);
    editorFrame.pack();
    editorFrame.setVisible(true);
  }

  /** What the customizer tabs of pComponent's editor see: its configuration and live state */
  atg.ui.component.customizer.CustomizerContext createCustomizerContext(final ComponentTreeObject pComponent,
                                                                       final ComponentConfigInfo pInfo)
  {
    atg.nucleus.ComponentState live = null;
    try {
      live = mModel.getComponentClient().getLiveState(pComponent.getPathname());
    }
    catch (Exception exc) {
    }
    final atg.nucleus.ComponentState liveState = live;
    return new atg.ui.component.customizer.CustomizerContext() {
        public ComponentConfigInfo getComponentConfigInfo() { return pInfo; }
        public ComponentEditor getComponentEditor() { return ComponentEditor.this; }
        public ComponentEditorFrame getComponentEditorFrame() { return null; }
        public ComponentTreeObject getComponentTreeObject() { return pComponent; }
        public String getComponentPath() { return pComponent.getPathname(); }
        public atg.nucleus.ComponentState getComponentState() { return liveState; }
        public ProjectModel getProjectModel() { return mModel; }
      };
  }
}
