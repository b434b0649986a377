/*
 * Uses one DevActionSet both as the Insert menu and as the source of the palette buttons.
 * addInsertAction adds every action to both, so the menu and the buttons always match. The two
 * built-in actions come first, then any DevAction that an extension returns for "INSERT", in
 * vector order; the dirty-mark label follows all buttons. After closePalette the panel is empty
 * and the frame is dropped, and the actions then do nothing.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevAction;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.hub.task.ComponentExtension;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The page editor's palette: buttons (and Insert menu items) that insert
 * dynamic elements into the page, and a mark that shows whether the page
 * has unsaved changes. Component extensions registered for the page editor
 * may add their own insert actions under the key "INSERT".
 */
public class DynamoElementPalette extends JPanel
{
  DynamoPageEditorFrame mFrame;
  DevActionSet mInsertActionSet;
  DevLabel mDirtyLabel;

  public DynamoElementPalette(DynamoPageEditorFrame pFrame, Vector pExtensions)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    mFrame = pFrame;
    mInsertActionSet = new DevActionSet("DynamoElementPalette", "documentEditorInsertMenu");
    addInsertAction(new InsertDropletAction());
    addInsertAction(new InsertBeanImportAction());
    if (pExtensions != null) {
      for (int i = 0; i < pExtensions.size(); i++) {
        // An extension returning null or anything other than a DevAction for this key adds
        // nothing.
        Object actions = ((ComponentExtension) pExtensions.elementAt(i)).getExtension("INSERT");
        if (actions instanceof DevAction)
          addInsertAction((DevAction) actions);
      }
    }
    mDirtyLabel = new DevLabel();
    add(mDirtyLabel);
  }

  void addInsertAction(DevAction pAction)
  {
    mInsertActionSet.addAction(pAction);
    add(new DevButton(pAction));
  }

  /** The Insert menu's actions */
  public DevActionSet getInsertActionSet()
  {
    return mInsertActionSet;
  }

  /** Adds the palette's actions to the frame's File menu set. */
  public void addFileMenuItems(DevActionSet pActionSet)
  {
    // Only the droplet action is shared with the File menu. It is found under the same key its
    // constructor gives it.
    pActionSet.addAction(mInsertActionSet.getAction("dynamoPaletteDroplet"));
  }

  /** Shows whether the page has unsaved changes. */
  public void setDocumentDirty(boolean pDirty)
  {
    // A page without unsaved changes shows an empty mark.
    mDirtyLabel.setText(pDirty ? DevApp.getResourceString("dynamoPaletteModified") : "");
  }

  public void closePalette()
  {
    removeAll();
    mFrame = null;
  }

  /** Picks a droplet component and inserts its call, through its page wizard if it has one. */
  class InsertDropletAction extends DevAction
  {
    InsertDropletAction()
    {
      super("dynamoPaletteDroplet");
    }

    public void actionPerformed(ActionEvent e)
    {
      if (mFrame != null)
        mFrame.insertDroplet(null, null);
    }
  }

  /** Inserts a bean import where the page's imports go. */
  class InsertBeanImportAction extends DevAction
  {
    InsertBeanImportAction()
    {
      super("dynamoPaletteImportBean");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Returns silently after closePalette or while the frame has no document.
      if (mFrame == null || mFrame.getDocument() == null)
        return;
      // The default is a plain page tag. A DspJspEditorFrame gets a self-closing tag written with
      // its own prefix, so prefix "p:" gives <p:importbean bean=""/>.
      String tag = "<importbean bean=\"\">\n";
      if (mFrame instanceof DspJspEditorFrame)
        tag = "<" + ((DspJspEditorFrame) mFrame).getTagPrefix() + "importbean bean=\"\"/>\n";
      // The position comes from the document; DynamoPageDocument always answers 0, the start of
      // the page.
      mFrame.insertTextAt(tag, DevApp.getResourceString("dynamoPaletteImportBean"),
                          mFrame.getDocument().getTagInsertPosition());
    }
  }
}
