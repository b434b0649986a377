/*
 * A labeled text field that holds a component pathname, with an optional "..." button that opens a
 * component picker limited by the given filter. Every edit of the field's document, whether typed
 * or set by code, notifies the change listeners. A pick also records the chosen component's class,
 * so getSelectedViewObjectPath can refuse a path of the wrong class. setSelectedPath forgets any
 * picked class.
 */
package atg.ui.bizui;

import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextField;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lets the user choose a targeting component (a targeter or another
 * component the filter accepts): its pathname typed or picked from the
 * server's components. Change listeners hear of each change.
 */
public class TargeterSelectionPanel extends JPanel
{
  ProjectModel mProjectModel;
  ComponentFilter mFilter;
  DevTextField mPathField = new DevTextField(30);
  Vector mChangeListeners = new Vector();
  /**
   * Class of the last picked component; null until a pick, and cleared by setSelectedPath.
   */
  Class mSelectedClass;

  /**
   * @param pLabelKey the resource key of the panel's label
   * @param pPickable whether a button opens a component picker
   */
  public TargeterSelectionPanel(ProjectModel pModel, String pLabelKey, ComponentFilter pFilter, boolean pPickable)
  {
    super(new BorderLayout(5, 0));
    mProjectModel = pModel;
    mFilter = pFilter;
    add(new DevLabel(DevApp.getResourceString(pLabelKey)), BorderLayout.WEST);
    add(mPathField, BorderLayout.CENTER);
    mPathField.getDocument().addDocumentListener(new DocumentListener() {
        public void insertUpdate(DocumentEvent e) { changed(); }
        public void removeUpdate(DocumentEvent e) { changed(); }
        public void changedUpdate(DocumentEvent e) { changed(); }
      });
    if (pPickable) {
      DevButton pick = new DevButton("...", DevButton.CENTER);
      pick.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { pick(); }
        });
      add(pick, BorderLayout.EAST);
    }
  }

  void pick()
  {
    // The picker opens on the current text; a null result leaves both the field and the stored
    // class unchanged.
    ComponentTreeObject comp = ComponentPicker.getComponent(UIUtilities.getFrameAncestor(this), null,
                                                            mProjectModel, mFilter, mPathField.getText());
    if (comp != null) {
      // The class is stored before setText so that listeners fired by the text change already see
      // the new class.
      mSelectedClass = comp.getComponentClass();
      // setText on a non-empty field replaces the text as a removal followed by an insertion, so
      // listeners may be told twice.
      mPathField.setText(comp.getPathname());
    }
  }

  /** Selects the component pPath. */
  public void setSelectedPath(String pPath)
  {
    mSelectedClass = null;
    mPathField.setText(pPath);
  }

  /**
   * The pathname of the component chosen if it is a pClass, or null if
   * none is chosen or the one picked is known to be of another class.
   */
  public String getSelectedViewObjectPath(Class pClass)
  {
    // A path counts only when it is absolute after trimming: "foo" or blank gives null, and " /a/b
    // " gives "/a/b".
    String path = mPathField.getText().trim();
    if (path.length() == 0 || !path.startsWith("/"))
      return null;
    // The class check applies only to a picked component; with no known class, any absolute path
    // passes.
    if (mSelectedClass != null && pClass != null && !pClass.isAssignableFrom(mSelectedClass))
      return null;
    return path;
  }

  public void addChangeListener(ChangeListener pListener)
  {
    mChangeListeners.addElement(pListener);
  }

  public void removeChangeListener(ChangeListener pListener)
  {
    mChangeListeners.removeElement(pListener);
  }

  void changed()
  {
    // One event object is shared by all listeners.
    ChangeEvent e = new ChangeEvent(this);
    // A copy is iterated so that a listener may add or remove listeners while being notified.
    Vector listeners = (Vector) mChangeListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((ChangeListener) listeners.elementAt(i)).stateChanged(e);
  }
}
