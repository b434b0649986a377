/*
 * Carries components that were copied or cut through the AWT clipboard, either as the selection
 * object itself or as pathnames separated by newlines. A cut selection goes into escrow when it is
 * built: each component is marked, and the project model's component client is told, path by path.
 * releaseFromEscrow undoes both only once; later calls do nothing. The component array is kept as
 * given rather than copied, so the caller and the selection share it.
 */
package atg.ui.component.model;

import atg.ui.common.model.ProjectModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Components copied or cut to the clipboard. A cut selection is held in
 * escrow on the server until it is pasted or replaced on the clipboard.
 */
public class ComponentSelection
  implements Transferable
{
  public static final DataFlavor componentSelectionFlavor =
    new DataFlavor (ComponentSelection.class, "Component Selection");

  /**
   * The component flavor comes first, which marks it as preferred over plain text.
   */
  static final DataFlavor [] FLAVORS = { componentSelectionFlavor, DataFlavor.stringFlavor };

  ProjectModel mModel;
  ComponentTreeObject [] mComponents;
  boolean mEscrowed;

  public ComponentSelection (ProjectModel pModel, ComponentTreeObject [] pComponents, boolean pEscrowed)
  {
    mModel = pModel;
    mComponents = pComponents;
    mEscrowed = pEscrowed;
    // Escrow is set only for a cut, and only after the fields are stored, because setEscrowed
    // walks mComponents and uses mModel.
    if (mEscrowed)
      setEscrowed (true);
  }

  /** The components selected */
  public ComponentTreeObject [] getComponents ()
  {
    return mComponents;
  }

  /** True for a cut selection still in escrow */
  public boolean isEscrowed ()
  {
    return mEscrowed;
  }

  /** Takes a cut selection out of escrow */
  public void releaseFromEscrow ()
  {
    // The flag keeps a second release from sending the server another un-escrow for the same
    // paths.
    if (mEscrowed) {
      setEscrowed (false);
      mEscrowed = false;
    }
  }

  void setEscrowed (boolean pEscrowed)
  {
    // For each component, the local tree object is marked before the server is told about the same
    // path; an exception part way through leaves the earlier components already changed.
    for (int i = 0; i < mComponents.length; i++) {
      mComponents [i].setEscrowed (pEscrowed);
      mModel.getComponentClient ().setEscrowed (mComponents [i].getPathname (), pEscrowed);
    }
  }

  public DataFlavor [] getTransferDataFlavors ()
  {
    // A clone is handed out so that callers cannot change the shared FLAVORS array.
    return FLAVORS.clone ();
  }

  public boolean isDataFlavorSupported (DataFlavor pFlavor)
  {
    return componentSelectionFlavor.equals (pFlavor) || DataFlavor.stringFlavor.equals (pFlavor);
  }

  public Object getTransferData (DataFlavor pFlavor)
    throws UnsupportedFlavorException
  {
    // Returning this lets a paste recover the components and their escrow state, not only their
    // paths.
    if (componentSelectionFlavor.equals (pFlavor))
      return this;
    if (DataFlavor.stringFlavor.equals (pFlavor)) {
      // Components "/a/b" and "/c" give the text "/a/b\n/c", with no newline after the last.
      StringBuffer buf = new StringBuffer ();
      for (int i = 0; i < mComponents.length; i++) {
        if (i > 0)
          buf.append ('\n');
        buf.append (mComponents [i].getPathname ());
      }
      return buf.toString ();
    }
    throw new UnsupportedFlavorException (pFlavor);
  }
}
