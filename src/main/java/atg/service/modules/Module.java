/*
 * Holds a module's name and the component and document templates assigned to it; ModuleManager
 * builds one per configuration layer and appends templates through the setters.
 */
package atg.service.modules;

import java.io.Serializable;

/**
 * A module of the running application, as the tools list it.
 */
public class Module implements Serializable
{
  String mName;

  public Module(String pName)
  {
    mName = pName;
  }

  public String getName() { return mName; }
  public String getModuleName() { return mName; }

  /**
   * These start as empty arrays, not null, so templates can be appended by copying and callers can
   * loop without a null check.
   */
  ComponentTemplate[] mComponentTemplates = new ComponentTemplate[0];
  DocumentTemplate[] mDocumentTemplates = new DocumentTemplate[0];

  /** The templates for new components the module offers */
  public ComponentTemplate[] getComponentTemplates() { return mComponentTemplates; }
  public void setComponentTemplates(ComponentTemplate[] pTemplates) { mComponentTemplates = pTemplates; }

  /** The templates for new documents the module offers */
  public DocumentTemplate[] getDocumentTemplates() { return mDocumentTemplates; }
  public void setDocumentTemplates(DocumentTemplate[] pTemplates) { mDocumentTemplates = pTemplates; }

  public String toString() { return mName; }
}
