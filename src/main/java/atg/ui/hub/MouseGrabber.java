/*
 * Keeps an open Hub menu cancelled by outside activity without consuming events. The constructor
 * registers with Swing's default MenuSelectionManager. When a menu first opens, stateChanged walks
 * the invoking window's visible component tree, attaching listeners and recording each target in
 * mGrabbed. Any press, click, component resize, move, show or hide, or window closing, closed or
 * iconified event then calls cancelPopupMenu. That call drops every listener through
 * ungrabContainers and may select the current task. A change to a different menu also drops the
 * listeners.
 */
package atg.ui.hub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the global mouse grabber for the Hub menu. When a menu is opened it
 * attaches listeners to every visible component of the invoking window, and
 * cancels the popup menu on mouse presses and clicks, and on window and
 * component changes. The mouse events are not consumed. The listeners are
 * removed again when the menu selection changes.
 */
public class MouseGrabber implements MouseListener,
                                     MouseMotionListener,
                                     WindowListener,
                                     ComponentListener,
				     ChangeListener {

    // -----------------------------------
    /** The class version string.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/MouseGrabber.java#2 $$Change: 768621 $";

    /**
     * Menu seen at the previous selection change; null means no grab is active.
     */
    Menu mLastMenuSelected = null;

    /**
     * Every component or window given a listener, kept so that ungrabContainers can remove exactly
     * those listeners.
     */
    Vector mGrabbed; /* list of grabbed objects */

    public MouseGrabber() {
      mGrabbed = new Vector ();
      MenuSelectionManager msm = MenuSelectionManager.defaultManager();
      msm.addChangeListener(this);
    }

    /**
     * The system calls this method when the menu selection has changed.
     */
    public void stateChanged(ChangeEvent pEvent) {
      // A null current menu returns early, leaving any grab and mLastMenuSelected as they are.
      Menu   currentMenu = Hub.getMenu().getCurrentMenu();
      if(currentMenu == null) {
	return; /* no menu open */
      }
      // Grabs only when no menu was recorded. Switching from menu A to menu B drops the grab and
      // then records B, so later changes with B still current add no new grab.
      if((mLastMenuSelected == null) &&
	 (currentMenu != null)) {
	requestAddGrab(Hub.getMenu(), currentMenu.getMenuWidget());
      } else if((mLastMenuSelected != null) &&
		(currentMenu != mLastMenuSelected)) {
	requestRemoveGrab();
      }
      mLastMenuSelected = currentMenu;
    }

    private void requestAddGrab(Component pInvoker,
				Component pComponent) {
      grabContainer(getWindow(pInvoker), pComponent);
    }

    /**
     * Climbs parent links to the nearest Window ancestor, returning null if there is none.
     */
    private static Window getWindow(Component pComponent) {
      Component window = pComponent;
      while (!(window instanceof Window) && 
	     (window != null)) {
	window = window.getParent();
      }
      return (Window)window;
    }

    void grabContainer(Container pContainer, Component pExcluded) {
      // The excluded component is the menu widget itself. It still gets mouse listeners from its
      // parent's loop, but its children are skipped so clicks inside the menu are not grabbed.
      if (pContainer == pExcluded) {
	return;
      } else if (pContainer instanceof java.awt.Window) { 
	((java.awt.Window)pContainer).addWindowListener (this); 
	((java.awt.Window)pContainer).addComponentListener (this); 
	mGrabbed.addElement(pContainer);
      }
      // Reading the count and the array under the AWT tree lock keeps them consistent if children
      // are added or removed meanwhile.
      synchronized (pContainer.getTreeLock ())   {
	int ncomponents = pContainer.getComponentCount ();
	Component component[] = pContainer.getComponents ();
	for (int i = 0 ; i < ncomponents ; i++) {
	  Component comp = component[i];
	  // Hidden components and their whole subtrees get no listeners.
	  if (comp.isVisible()) {
	    comp.addMouseListener (this);
	    comp.addMouseMotionListener (this);
	    mGrabbed.addElement (comp);
	    if (comp instanceof Container  ) {
	      grabContainer((Container)comp, pExcluded);
	    }
	  }
	}
      }
    }
    
    private void requestRemoveGrab() {
      ungrabContainers();
    }
    
    void ungrabContainers() {
      int c = mGrabbed.size ();
      for (int i = 0; i < c ; i++) {
	Component comp = (Component) mGrabbed.elementAt (i);
	// Windows were registered with window and component listeners, other components with mouse
	// listeners, so each kind is removed to match.
	if (comp instanceof Window) {
	  ((Window)comp).removeWindowListener(this);
	  ((Window)comp).removeComponentListener(this);
	} else {
	  comp.removeMouseListener (this);
	  comp.removeMouseMotionListener (this);
	}
      }
      mGrabbed = new Vector ();

      // Resetting this lets the next menu opening grab again.
      mLastMenuSelected = null;
    }
   
    void cancelPopupMenu() { 
      // Listeners are removed before anything else, so the click that follows a press no longer
      // reaches this grabber and cannot cancel a second time.
      ungrabContainers();
      Menu currentMenu = Hub.getMenu().getCurrentMenu();
      if(currentMenu != null) {
	MenuItem menuItem = currentMenu.getCurrentMenuItem();
	if( menuItem != null ){
          //Skip the task action if the mouse is in the selected task component.
          if (!Hub.getHub().getHubMenu().isMouseInComponent()) {
            Hub.getHub().taskSelected();
          }
        }
      }
    }
    
    public void mousePressed(MouseEvent e) {
      cancelPopupMenu();
    }
    
    public void mouseReleased(MouseEvent e) {  }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) {  }
    public void mouseMoved(MouseEvent e) {  }
    public void mouseDragged(MouseEvent e) {  }
    public void mouseClicked(MouseEvent e) {
      cancelPopupMenu();
    }
    
    public void componentResized(ComponentEvent e) {
      cancelPopupMenu();
    }
    public void componentMoved(ComponentEvent e) {
      cancelPopupMenu();
    }
    public void componentShown(ComponentEvent e) {
      cancelPopupMenu();
    }
    public void componentHidden(ComponentEvent e) {
      cancelPopupMenu();
    }
    
    public void windowOpened(WindowEvent e) { }
    public void windowClosing(WindowEvent e) {
      cancelPopupMenu();
    }
    public void windowClosed(WindowEvent e) {
      cancelPopupMenu();
    }
    public void windowIconified(WindowEvent e) {
      cancelPopupMenu();
    }
    public void windowDeiconified(WindowEvent e) {  }
    public void windowActivated(WindowEvent e) {  }
    public void windowDeactivated(WindowEvent e) {  }
}
