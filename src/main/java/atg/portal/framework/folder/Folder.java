package atg.portal.framework.folder;

import atg.portal.framework.Portal;

/** A folder of the portal, holding communities or gear definitions. */
public interface Folder
{
  /** The portal the folder belongs to */
  public Portal getPortal();
}
