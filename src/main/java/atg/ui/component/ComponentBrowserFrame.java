/*
 * Opens a window around a ComponentBrowser bound to a project model, with a menu bar built by
 * MenuFactory from the browser's action set. The window's close box goes through closeAll, which
 * asks the browser to close first. Only when the browser agrees is it detached from the model and
 * the window closed; otherwise everything stays as it was.
 */
package atg.ui.component;

import atg.ui.common.DevApp;
import atg.ui.common.DevFrame;
import atg.ui.common.MenuFactory;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * The window of the component browser: the browser of a server's components, with the menus
 * of its actions (layout in the resource atg.ui.component.MenuBar). Closing it closes the
 * component editors opened from it, unless one refuses.
 */
public class ComponentBrowserFrame extends DevFrame
{
  /**
   * The browser shown in the window; it is given this frame when created and detached from the
   * model by closeAll.
   */
  ComponentBrowser mBrowser;

  public ComponentBrowserFrame(ProjectModel pModel)
  {
    super(DevApp.getResourceString("compBrowserTitle"));
    mBrowser = new ComponentBrowser(this);
    mBrowser.setProjectModel(pModel);
    getContentPane().add(mBrowser, BorderLayout.CENTER);
    MenuFactory factory = new MenuFactory();
    factory.addActionSet(mBrowser.getMenuBar());
    setJMenuBar(factory.createFrameMenu());
    // Closing is left to closeAll, so a refusal from the browser keeps the window open.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent pEvent) {
          closeAll();
        }
      });
    setSize(DevApp.getResourceSize("compBrowserSize"));
    UIUtilities.positionDialog(this);
  }

  public ComponentBrowser getComponentBrowser()
  {
    return mBrowser;
  }

  /** Tells pListener when the browser or its editors change (for the Windows menu) */
  public void addChangeListener(ChangeListener pListener)
  {
    mBrowser.addChangeListener(pListener);
  }

  /**
   * Closes the editors opened from the browser and then this window.
   * @return false if an editor refused to close; the window stays open
   */
  public boolean closeAll()
  {
    if (!mBrowser.closeAll())
      return false;
    // The model is detached only after the browser has agreed to close, so a refused close leaves
    // the browser working with its model.
    mBrowser.setProjectModel(null);
    doClose();
    return true;
  }
}
