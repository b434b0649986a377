/*
 * Manages editing windows for components, kept in mFrames by component pathname so that each
 * component has at most one open window. showComponentEditor reads the configuration through the
 * project's component client, builds the customizer tabs, watches the configuration state for
 * changes, and on Save writes it either to all layers or to the named file system, then notifies
 * change listeners and closes. The same class deletes, renames, moves, copies and duplicates
 * components through that client. It closes any open editor of a component before acting on it and
 * refreshes the affected parent folders afterwards. Security failures are shown in dialogs rather
 * than passed to the caller.
 */
package atg.ui.component;

import atg.nucleus.ConfigurationException;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevFrame;
import atg.ui.common.DevOptionPane;
import atg.ui.common.beans.ComponentBeanInfo;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.customizer.CustomizerContext;
import atg.ui.component.customizer.CustomizerTab;
import atg.ui.component.customizer.StandardCustomizerTabFactory;
import atg.ui.component.model.ComponentConfigInfo;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Opens the configuration of components for editing: one window a
 * component, with the customizer tabs of its kind; Save has the tabs save and
 * writes the configuration, if it changed, back through the project's component client. Its
 * change listeners hear of every save.
 */
public class ComponentEditor
{
  ProjectModel mModel;
  /**
   * Open editor windows by component pathname. Entries are added when a window opens and removed
   * by closeEditor, by closeAll, or when the window reports it has closed.
   */
  Map mFrames = new HashMap();
  /**
   * Holds the ChangeListeners told after each save, each successful rename and each successful
   * copy.
   */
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
    // The list stores each listener class and listener as a pair, so the walk steps by two from
    // the end and calls the most recently added listener first.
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
   * pFileSystemName (null: all layers, saved to the chosen update layer), in a window with the customizer
   * tabs of the standard factory, led by the customizer its bean info names.
   * A component already open is brought to the front.
   */
  public void showComponentEditor(ComponentTreeObject pComponent, final String pFileSystemName)
  {
    final String path = pComponent.getPathname();
    // The lookup uses the pathname only, so a request with a different pFileSystemName still
    // brings up the window that was opened first.
    DevFrame frame = (DevFrame) mFrames.get(path);
    if (frame != null) {
      frame.toFront();
      return;
    }
    final ComponentConfigInfo info;
    try {
      // A SecurityException ends the request with a message and no window. If info comes back
      // null, no change is tracked and Save writes nothing.
      info = mModel.getComponentClient().getConfigInfo(path, pFileSystemName);
    }
    catch (atg.security.SecurityException exc) {
      DevOptionPane.showMessageDialog(null, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
      return;
    }
    final ComponentEditorFrame editorFrame = new ComponentEditorFrame(mModel, pComponent);
    java.beans.BeanInfo beanInfo = pComponent.getBeanInfo();
    // Without bean info or a customizer class, the factory's standard tabs are used alone.
    Class customizer = (beanInfo == null) ? null : ComponentBeanInfo.getComponentCustomizerClass(beanInfo);
    CustomizerTab[] tabs = ((customizer == null) ? new StandardCustomizerTabFactory()
                            : new StandardCustomizerTabFactory(customizer)).createCustomizerTabs();
    // One context is made for the window and shared by all of its tabs.
    CustomizerContext context = createCustomizerContext(pComponent, info, editorFrame);
    for (int i = 0; i < tabs.length; i++)
      editorFrame.addCustomizerTab(tabs[i], context);
    // A one-element array, so the anonymous listeners can set and read the flag. It turns true on
    // the first property change of the configuration state and is never reset.
    final boolean[] changed = new boolean[1];
    if (info != null)
      info.getState().addPropertyChangeListener(new java.beans.PropertyChangeListener() {
          public void propertyChange(java.beans.PropertyChangeEvent pEvent) {
            changed[0] = true;
          }
        });
    DevButton save = new DevButton("okText");
    save.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A tab that refuses to save keeps the window open and nothing is written.
          if (!editorFrame.saveTabs())
            return;
          try {
            // the configuration of all layers goes to the update layer the user chose
            if (changed[0] && info.getFileSystemName() == null)
              mModel.getComponentClient().setConfigurationState(path, info.getState());
            else if (changed[0])
              mModel.getComponentClient().setConfigurationState(path, info.getState(), info.getFileSystemName());
          }
          catch (ConfigurationException exc) {
            // When the write fails, the window stays open with its edits and no listener is told.
            DevOptionPane.showMessageDialog(editorFrame, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
            return;
          }
          catch (atg.security.SecurityException exc) {
            DevOptionPane.showMessageDialog(editorFrame, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Listeners are told of every save, even one where nothing changed and nothing was
          // written.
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
    editorFrame.addButton(save);
    editorFrame.addButton(cancel);
    // The entry is dropped on windowClosed rather than windowClosing, so it goes however the
    // window ends up closed.
    editorFrame.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          mFrames.remove(path);
        }
      });
    // Registered before the window is shown, so a second request made while this window is up
    // finds it.
    mFrames.put(path, editorFrame);
    editorFrame.pack();
    editorFrame.setVisible(true);
  }

  /** What the customizer tabs of pComponent's editor pFrame see: its configuration and live state */
  CustomizerContext createCustomizerContext(final ComponentTreeObject pComponent,
                                            final ComponentConfigInfo pInfo,
                                            final ComponentEditorFrame pFrame)
  {
    // A failure to read the live state is ignored; the tabs then see a null component state and no
    // live changes are sent.
    atg.nucleus.ComponentState live = null;
    try {
      live = mModel.getComponentClient().getLiveState(pComponent.getPathname());
    }
    catch (Exception exc) {
    }
    final atg.nucleus.ComponentState liveState = live;
    if (live != null)
      live.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
          public void propertyChange(java.beans.PropertyChangeEvent pEvent) {
            setLiveProperty(pComponent.getPathname(), liveState, pEvent.getPropertyName());
          }
        });
    return new CustomizerContext() {
        public ComponentConfigInfo getComponentConfigInfo() { return pInfo; }
        public ComponentEditor getComponentEditor() { return ComponentEditor.this; }
        public ComponentEditorFrame getComponentEditorFrame() { return pFrame; }
        public ComponentTreeObject getComponentTreeObject() { return pComponent; }
        public String getComponentPath() { return pComponent.getPathname(); }
        public atg.nucleus.ComponentState getComponentState() { return liveState; }
        public ProjectModel getProjectModel() { return mModel; }
      };
  }

  /** Sets the property pName of the running component pPath to its value in pLive */
  void setLiveProperty(String pPath, atg.nucleus.ComponentState pLive, String pName)
  {
    try {
      // A fresh state of the same class holding only the changed property, so setLiveState
      // receives that property rather than the whole state.
      atg.nucleus.ComponentState change = new atg.nucleus.ComponentState(pLive.getComponentClass());
      change.setProperty(pName, pLive.getProperty(pName));
      mModel.getComponentClient().setLiveState(pPath, change);
    }
    catch (Exception exc) {
      DevOptionPane.showMessageDialog(null, exc.getMessage(), pPath, JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Closes every open editor window.
   * @return true if none is left open
   */
  public boolean closeAll()
  {
    // Copied to an array first because closing a window may fire windowClosed, which removes
    // entries from mFrames while the loop runs.
    DevFrame[] frames = (DevFrame[]) mFrames.values().toArray(new DevFrame[0]);
    for (int i = 0; i < frames.length; i++)
      frames[i].doClose();
    // Cleared in any case, so no entry outlives the loop.
    mFrames.clear();
    return true;
  }

  /** One action for each open editor window, named by its component, bringing it to the front */
  public java.util.Enumeration getWindowActions()
  {
    java.util.Vector actions = new java.util.Vector();
    // The actions follow the HashMap's iteration order, so the list is not sorted.
    java.util.Iterator it = mFrames.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      final DevFrame frame = (DevFrame) entry.getValue();
      actions.addElement(new javax.swing.AbstractAction((String) entry.getKey()) {
          public void actionPerformed(ActionEvent e) {
            // A minimized window is restored before it is raised.
            frame.setState(java.awt.Frame.NORMAL);
            frame.toFront();
          }
        });
    }
    return actions.elements();
  }

  /**
   * Deletes the components from the configuration after asking the user; their
   * open editors are closed.
   */
  public void deleteComponents(ComponentTreeObject[] pComponents)
  {
    // With null or empty input the user is not asked and nothing happens.
    if (pComponents == null || pComponents.length == 0)
      return;
    StringBuffer names = new StringBuffer();
    // Each pathname is put on a new line after the confirm text, so the user sees the full list of
    // components.
    for (int i = 0; i < pComponents.length; i++)
      names.append('\n').append(pComponents[i].getPathname());
    int result = DevOptionPane.showConfirmDialog
      (null, DevApp.getResourceString("compBrowserDeleteConfirmText") + names,
       DevApp.getResourceString("compBrowserDeleteTitle"), JOptionPane.YES_NO_OPTION,
       JOptionPane.WARNING_MESSAGE);
    if (result != JOptionPane.YES_OPTION)
      return;
    // A set, so a folder holding several of the deleted components is refreshed once.
    java.util.Set folders = new java.util.HashSet();
    try {
      for (int i = 0; i < pComponents.length; i++) {
        String path = pComponents[i].getPathname();
        // The editor is closed before the delete, so no window is left showing a removed
        // component.
        closeEditor(path);
        if (!mModel.getComponentClient().deleteComponent(path))
          atg.ui.common.DevErrorDialog.showErrorDialog("compBrowserDeleteError", new Object[] {path},
                                                       "compBrowserDeleteTitle");
        // The folder is refreshed even when the delete of its component failed.
        folders.add(pComponents[i].getParentPathname());
      }
    }
    catch (atg.security.SecurityException exc) {
      // A SecurityException stops the remaining deletes, but the folders collected so far are
      // still refreshed.
      atg.ui.common.DevSecurityDialog.showSecurityDialog(exc);
    }
    refreshFolders(folders);
  }

  /**
   * Renames (moves) pSource to pDest; a pDest without a leading separator is
   * taken relative to pSource's folder.
   * @return true if renamed
   */
  public boolean renameComponentRelative(String pSource, String pDest)
  {
    ComponentTreeObject source = new ComponentTreeObject(pSource);
    // A leading slash marks an absolute path; otherwise pDest is a name in pSource's folder, so
    // renaming /a/B to C targets /a's child C.
    String dest = pDest.startsWith("/") ? pDest
      : new ComponentTreeObject(source.getParentPathname()).getChildPathname(pDest);
    // Renaming a component onto itself does nothing and returns false.
    if (dest.equals(pSource))
      return false;
    java.util.Set folders = new java.util.HashSet();
    // Both the old and the new folder are refreshed; when they are the same, the set holds that
    // folder once.
    folders.add(source.getParentPathname());
    folders.add(new ComponentTreeObject(dest).getParentPathname());
    boolean renamed = false;
    try {
      // The editor is closed before the rename, even when the rename then fails.
      closeEditor(pSource);
      renamed = mModel.getComponentClient().renameComponent(pSource, dest);
      if (!renamed)
        atg.ui.common.DevErrorDialog.showErrorDialog("compBrowserRenameError", new Object[] {pSource, dest},
                                                     "compBrowserRenameTitle");
    }
    catch (atg.security.SecurityException exc) {
      atg.ui.common.DevSecurityDialog.showSecurityDialog(exc);
    }
    refreshFolders(folders);
    if (renamed)
      fireStateChanged();
    return renamed;
  }

  /** Moves the components into the folder pDestFolder */
  public void renameComponents(ComponentTreeObject[] pComponents, String pDestFolder)
  {
    ComponentTreeObject folder = new ComponentTreeObject(pDestFolder);
    for (int i = 0; i < pComponents.length; i++) {
      // Each component keeps its name in the new folder; a component already in that folder is
      // left alone.
      String dest = folder.getChildPathname(pComponents[i].getName());
      if (!dest.equals(pComponents[i].getPathname()))
        renameComponentRelative(pComponents[i].getPathname(), dest);
    }
  }

  /**
   * Copies the components into the folder pDestFolder; a name already taken
   * there gets a number.
   */
  public void copyComponents(ComponentTreeObject[] pComponents, String pDestFolder)
  {
    ComponentTreeObject folder = new ComponentTreeObject(pDestFolder);
    // Components are copied one by one; a failure is reported and the rest still go ahead.
    for (int i = 0; i < pComponents.length; i++)
      copyComponent(pComponents[i], folder);
    java.util.Set folders = new java.util.HashSet();
    // Only the destination folder is refreshed, because the sources are unchanged.
    folders.add(pDestFolder);
    refreshFolders(folders);
  }

  /**
   * Copies pComponent into its own folder under a numbered name.
   * @return the pathname of the copy, or null if none was made
   */
  public String duplicateComponent(ComponentTreeObject pComponent)
  {
    String dest = copyComponent(pComponent, new ComponentTreeObject(pComponent.getParentPathname()));
    java.util.Set folders = new java.util.HashSet();
    folders.add(pComponent.getParentPathname());
    refreshFolders(folders);
    return dest;
  }

  /** Copies pComponent into pFolder under a free name; the copy's pathname or null */
  String copyComponent(ComponentTreeObject pComponent, ComponentTreeObject pFolder)
  {
    // A null name from getUniquePathname means no copy is made, and nothing is reported here.
    String name = ComponentCreator.getUniquePathname(pFolder, pComponent.getName(), mModel);
    if (name == null)
      return null;
    String dest = pFolder.getChildPathname(name);
    try {
      if (mModel.getComponentClient().copyComponent(pComponent.getPathname(), dest)) {
        // Listeners hear of each successful copy before the folders are refreshed.
        fireStateChanged();
        return dest;
      }
      atg.ui.common.DevErrorDialog.showErrorDialog("compBrowserCopyError",
                                                   new Object[] {pComponent.getPathname(), dest},
                                                   "compBrowserCopyTitle");
    }
    catch (atg.security.SecurityException exc) {
      atg.ui.common.DevSecurityDialog.showSecurityDialog(exc);
    }
    return null;
  }

  /** Closes the editor window of pPathname, if open */
  void closeEditor(String pPathname)
  {
    // Removed from the map before closing, so the windowClosed listener finds nothing left to
    // remove.
    DevFrame frame = (DevFrame) mFrames.remove(pPathname);
    if (frame != null)
      frame.doClose();
  }

  /** Has the component client read the folders afresh, telling its tree listeners */
  void refreshFolders(java.util.Set pFolders)
  {
    java.util.Iterator it = pFolders.iterator();
    while (it.hasNext()) {
      try {
        // A SecurityException on one folder is shown, and the loop goes on with the others.
        mModel.getComponentClient().refreshComponent((String) it.next());
      }
      catch (atg.security.SecurityException exc) {
        atg.ui.common.DevSecurityDialog.showSecurityDialog(exc);
      }
    }
  }
}
