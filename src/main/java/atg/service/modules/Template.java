package atg.service.modules;

import java.io.Serializable;

/**
 * A template a module offers for creating something new.
 */
public class Template implements Serializable
{
  String mName;
  String mDefaultDescription;

  public Template(String pName, String pDefaultDescription)
  {
    mName = pName;
    mDefaultDescription = pDefaultDescription;
  }

  public String getName() { return mName; }
  public String getTemplateName() { return mName; }

  /** The description shown when the template has no localized one */
  public String getDefaultDescription() { return mDefaultDescription; }

  public String toString() { return mDefaultDescription; }
}
