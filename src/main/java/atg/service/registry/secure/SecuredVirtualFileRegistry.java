/*
 * Lets each item or folder path of a file-backed registry act as a secured object, with its access
 * control list and owner held in one shared Properties table. getSecuredObject checks that the
 * path exists and builds a RegistryObject, which reads its list and owner from getAcls when it is
 * built. The object's setters write through store before they update the object in memory. getAcls
 * loads the table from aclFile the first time it is needed, and store rewrites the whole file on
 * every change. Both are synchronized on the registry, so a load and a write never run together.
 */
package atg.service.registry.secure;

import atg.security.AccessControlList;
import atg.security.GenericPersona;
import atg.security.GenericSecuredObject;
import atg.security.InvalidResourceException;
import atg.security.Persona;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.service.registry.RegistryException;
import atg.service.registry.VirtualFileRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A VirtualFileRegistry whose items and folders are secured objects: each may have an owner and
 * an access control list of its own, naming personae of the securityConfiguration's user
 * authority. The lists and owners are kept in aclFile (a properties file: path=acl text,
 * owner.path=persona name), or in memory only if no aclFile is set.
 */
public class SecuredVirtualFileRegistry extends VirtualFileRegistry implements SecuredRegistry
{
  /**
   * Owner entries are keyed by this prefix plus the canonical path; list entries use the path
   * alone.
   */
  static final String OWNER_PREFIX = "owner.";

  SecurityConfiguration mSecurityConfiguration;
  File mAclFile;
  /**
   * Filled in by getAcls the first time. It stays null after a failed read, so the next call tries
   * the file again.
   */
  Properties mAcls;

  public SecurityConfiguration getSecurityConfiguration() { return mSecurityConfiguration; }
  public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration) { mSecurityConfiguration = pSecurityConfiguration; }

  /** The file the access control lists and owners are kept in, or null */
  public File getAclFile() { return mAclFile; }
  public void setAclFile(File pAclFile) { mAclFile = pAclFile; }

  /** The stored lists and owners, read from aclFile the first time */
  synchronized Properties getAcls()
  {
    if (mAcls == null) {
      mAcls = new Properties();
      // When no aclFile is set, or it does not exist yet, the table simply starts empty.
      if (mAclFile != null && mAclFile.isFile()) {
        try (InputStream in = new FileInputStream(mAclFile)) {
          mAcls.load(in);
        }
        catch (IOException exc) {
          if (isLoggingError())
            logError("Can't read " + mAclFile + ": " + exc);
          // Leaving mAcls null makes store refuse to write, so an unreadable file is not replaced
          // by a table holding only the new entry. This caller gets an empty table that is not
          // kept.
          mAcls = null;
          return new Properties();
        }
      }
    }
    return mAcls;
  }

  /** Stores pValue (removes the key if null) and writes aclFile */
  synchronized void store(String pKey, String pValue) throws SecurityException
  {
    Properties acls = getAcls();
    // mAcls is null here only when the file could not be read; writing now would replace the file
    // with this one entry.
    if (mAcls == null)
      throw new SecurityException("Can't read " + mAclFile);
    if (pValue == null)
      acls.remove(pKey);
    else
      acls.setProperty(pKey, pValue);
    // With no aclFile, changes live only in the table in memory.
    if (mAclFile == null)
      return;
    // Creates any missing parent folders so the first write can succeed.
    if (mAclFile.getAbsoluteFile().getParentFile() != null)
      mAclFile.getAbsoluteFile().getParentFile().mkdirs();
    // The whole table is rewritten on each change, with a header naming the registry.
    try (OutputStream out = new FileOutputStream(mAclFile)) {
      acls.store(out, "Access control lists and owners of the registry " + getAbsoluteName());
    }
    catch (IOException exc) {
      throw new SecurityException("Can't write " + mAclFile, exc);
    }
  }

  /**
   * The secured object of the item or folder at pPath.
   * @exception InvalidResourceException if there is no item or folder at pPath
   */
  public SecuredRegistryObject getSecuredObject(String pPath) throws SecurityException
  {
    // The canonical path is what gets checked, used as the table key and stored in the object.
    String path = canonicalPath(pPath);
    try {
      // A path counts if it is an item or a directory on disk. A RegistryException from the check
      // is rethrown as a SecurityException to fit this method's signature.
      if (!itemExists(path) && !directoryFile(path).isDirectory())
        throw new InvalidResourceException("No item or folder " + path + " in " + getAbsoluteName());
    }
    catch (RegistryException exc) {
      throw new SecurityException(exc.getMessage(), exc);
    }
    // Each call builds a new object that reads the table afresh. Objects built earlier for the
    // same path do not see later changes.
    return new RegistryObject(path);
  }

  /** An item or folder of the registry as a secured object */
  class RegistryObject extends GenericSecuredObject implements SecuredRegistryObject
  {
    String mPath;

    RegistryObject(String pPath) throws SecurityException
    {
      mPath = pPath;
      // The context pairs the registry's security configuration with this object; its user
      // authority is used to rebuild the owner below.
      setSecurityContext(new SecurityContext(mSecurityConfiguration, this));
      String acl = getAcls().getProperty(pPath);
      if (acl != null)
        mAcl = AccessControlList.parse(acl, mSecurityConfiguration);
      String owner = getAcls().getProperty(OWNER_PREFIX + pPath);
      if (owner != null)
        mOwner = new GenericPersona(owner, getSecurityContext().getUserAuthority());
    }

    public String getPath()
    {
      return mPath;
    }

    /**
     * The table is written before the list in memory, so if store throws, the object is left
     * unchanged. A null list removes the path's entry.
     */
    public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException
    {
      store(mPath, (pAcl == null) ? null : pAcl.toString());
      super.unsecuredSetAccessControlList(pAcl);
    }

    public void setOwner(Persona pOwner) throws SecurityException
    {
      // Same order as for the list: the owner's name is stored, or removed for null, before the
      // object changes.
      store(OWNER_PREFIX + mPath, (pOwner == null) ? null : pOwner.getName());
      super.setOwner(pOwner);
    }
  }
}
