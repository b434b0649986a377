/*
 * Handles the mouse for one view of a sequence editor: hover highlights it, a press selects,
 * toggles or activates it or shows its popup, and a drag with the button held starts and feeds the
 * view's dragger. mPressed and mDragging carry state from press to drag to release, so a drag only
 * starts after a press on this target and a release during a drag goes to the dragger rather than
 * the popup. Subclasses change the targets by overriding the protected getters.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.view.SequenceableView;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The mouse handling of one view of a sequence editor: it highlights the view
 * while the mouse is over it, selects it on a click (a click with Ctrl or
 * Shift toggles it), activates it on a double click, shows its popup menu,
 * shows its tool tip, and drags it with its dragger if it has one. It listens
 * to the view's mouse target, which subclasses may choose.
 */
public class SequenceableViewMouseAdapter implements MouseListener, MouseMotionListener
{
  private SequenceEditor mEditor;
  private SequenceableView mView;
  private Dragger mDragger;
  private boolean mDragging;
  /**
   * Set on press and cleared on release, so a drag that began on another component never starts a
   * drag here.
   */
  private boolean mPressed;
  /**
   * When set, any left-button press shows the popup instead of selecting.
   */
  private boolean mLeftButtonPopup;

  public SequenceableViewMouseAdapter(SequenceEditor pEditor, SequenceableView pView)
  {
    mEditor = pEditor;
    mView = pView;
    // getMouseTarget runs from this constructor, before a subclass's own fields are set, so an
    // override must not depend on them.
    Component target = getMouseTarget();
    if (target != null) {
      target.addMouseListener(this);
      target.addMouseMotionListener(this);
    }
  }

  public SequenceEditor getSequenceEditor()
  {
    return mEditor;
  }

  public SequenceableView getSequenceableView()
  {
    return mView;
  }

  /** The component this adapter listens to; the view itself by default. */
  protected Component getMouseTarget()
  {
    return (Component)mView;
  }

  /** The view highlighted while the mouse is over the target. */
  protected SequenceableView getHighlightableView()
  {
    return mView;
  }

  /** The view selected by a click on the target. */
  protected SequenceableView getSelectableView()
  {
    return mView;
  }

  /** The tool tip of the target; none by default. */
  protected String getToolTipText()
  {
    return null;
  }

  /** The popup menu of the view; none by default. */
  public JPopupMenu getPopupMenu()
  {
    return null;
  }

  public Dragger getDragger()
  {
    return mDragger;
  }

  public void setDragger(Dragger pDragger)
  {
    mDragger = pDragger;
  }

  /** Whether a plain left-button press shows the popup menu too. */
  public void setLeftButtonPopup(boolean pLeftButtonPopup)
  {
    mLeftButtonPopup = pLeftButtonPopup;
  }

  public boolean isLeftButtonPopup()
  {
    return mLeftButtonPopup;
  }

  public void mouseEntered(MouseEvent e)
  {
    SequenceableView view = getHighlightableView();
    if (view != null)
      view.setHighlighted(1);
    if (e.getComponent() instanceof JComponent)
      ((JComponent)e.getComponent()).setToolTipText(getToolTipText());
  }

  public void mouseExited(MouseEvent e)
  {
    SequenceableView view = getHighlightableView();
    if (view != null)
      view.setHighlighted(SequenceConstants.HIGHLIGHT_NONE);
  }

  public void mousePressed(MouseEvent e)
  {
    mPressed = true;
    // Each press starts with no drag, so a release after a plain click never reaches the dragger.
    mDragging = false;
    SequenceableView view = getSelectableView();
    if (view == null)
      return;
    // A popup press returns before selection and activation, so it neither toggles the selection
    // nor activates the view.
    if (e.isPopupTrigger() ||
        (mLeftButtonPopup && javax.swing.SwingUtilities.isLeftMouseButton(e))) {
      showPopup(view, e);
      return;
    }
    // Ctrl or Shift toggles the view in the selection; a plain press on a view that is already
    // selected keeps the whole selection, so it can be dragged, unless the press is part of a
    // multi-click.
    if ((e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)) != 0)
      mEditor.toggleViewSelection(view);
    else if (view.getSelected() == SequenceConstants.UNSELECTED || e.getClickCount() > 1)
      mEditor.setSelectedView(view);
    // A double click selects the view in the branch above and then activates it.
    if (e.getClickCount() == 2)
      mEditor.activateView(view);
  }

  public void mouseReleased(MouseEvent e)
  {
    mPressed = false;
    // A release that ends a drag goes only to the dragger and shows no popup.
    if (mDragging) {
      mDragging = false;
      mDragger.mouseReleased(e);
      return;
    }
    // The popup trigger is tested on release as well as press, because Swing reports it on release
    // on some platforms.
    if (e.isPopupTrigger() && getSelectableView() != null)
      showPopup(getSelectableView(), e);
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseDragged(MouseEvent e)
  {
    // Dragging needs a press on this target, a dragger and an editable editor.
    if (!mPressed || mDragger == null || !mEditor.isEditable())
      return;
    // startDrag is retried on each drag event until it accepts, then every later event goes to the
    // dragger.
    if (!mDragging)
      mDragging = mDragger.startDrag(mEditor, e.getPoint());
    if (mDragging)
      mDragger.mouseDragged(e);
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  void showPopup(SequenceableView pView, MouseEvent e)
  {
    // An unselected view is selected first, so the popup acts on the view it was opened over.
    if (pView.getSelected() == SequenceConstants.UNSELECTED)
      mEditor.setSelectedView(pView);
    JPopupMenu menu = getPopupMenu();
    if (menu != null)
      menu.show(e.getComponent(), e.getX(), e.getY());
  }
}
