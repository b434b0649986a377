/*
 * Base for the component and document templates: a name and a fallback description, settable as
 * properties so templates can be configured as components, and serializable along with the modules
 * that hold them.
 */
package atg.service.modules;

import java.io.Serializable;

/**
 * A template a module offers for creating something new.
 */
public class Template implements Serializable
{
  String mName;
  String mDefaultDescription;

  /** A template configured in Nucleus: its name and description are set as properties */
  public Template()
  {
  }

  public Template(String pName, String pDefaultDescription)
  {
    mName = pName;
    mDefaultDescription = pDefaultDescription;
  }

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }
  public String getTemplateName() { return mName; }

  /** The description shown when the template has no localized one */
  public String getDefaultDescription() { return mDefaultDescription; }
  public void setDefaultDescription(String pDefaultDescription) { mDefaultDescription = pDefaultDescription; }

  /**
   * Returns the description rather than the name, so lists of templates show it.
   */
  public String toString() { return mDefaultDescription; }
}
