/*
 * Stores templates as Java-serialized files with the extension .template. readItem deserializes
 * through a class filter, checks the type and stamps the registry path on the template. writeItem
 * serializes to a byte array before passing the bytes to the base registry.
 */
package atg.reporting.template;

import atg.service.registry.RegistryException;
import atg.service.registry.TranslationException;
import atg.service.registry.VirtualFileRegistry;
import atg.vfs.VirtualFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The registry of report templates (/atg/registry/ChartTemplates): each item is a Template
 * (a ChartTemplate) kept in its serialized form in a file of its own.
 */
public class ChartTemplateRegistry extends VirtualFileRegistry
{
  /** The classes a stored template may hold */
  static final String TEMPLATE_CLASSES = "atg.reporting.**;atg.service.scheduler.**;java.lang.*;java.util.*;java.sql.Timestamp;java.util.Date;[*;!*";

  public ChartTemplateRegistry()
  {
    // Every template file name ends with this extension.
    setFileExtension(".template");
  }

  protected Object readItem(String pPath, VirtualFile pFile) throws RegistryException
  {
    // Both streams are closed by try-with-resources, whether reading succeeds or not.
    try (InputStream in = pFile.getInputStream();
         ObjectInputStream objects = new ObjectInputStream(in)) {
      // a stored template holds report classes and the plain Java values they refer to
      objects.setObjectInputFilter(ObjectInputFilter.Config.createFilter(TEMPLATE_CLASSES));
      // The filter is set before this read: any class not matched by an earlier pattern falls to
      // the final !* and fails the read, while [* lets arrays through.
      Object template = objects.readObject();
      // A stream holding any other object fails; otherwise the path the template was read from is
      // set on it.
      if (!(template instanceof Template))
        throw new TranslationException(pPath + " holds no template");
      ((Template) template).setPathname(pPath);
      return template;
    }
    catch (IOException | ClassNotFoundException exc) {
      // Filter rejections and unknown classes surface here as a TranslationException naming the
      // path.
      throw new TranslationException("Can't read the template " + pPath, exc);
    }
  }

  protected void writeItem(String pPath, VirtualFile pFile, Object pStored) throws RegistryException
  {
    if (!(pStored instanceof Template))
      throw new TranslationException("No template to store at " + pPath);
    // Serialized into memory first, so a failure throws before anything is handed to the file.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(pStored);
    }
    catch (IOException exc) {
      throw new TranslationException("Can't store the template " + pPath, exc);
    }
    super.writeItem(pPath, pFile, bytes.toByteArray());
  }
}
