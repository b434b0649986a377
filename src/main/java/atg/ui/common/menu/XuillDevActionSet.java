/*
 * A DevActionSet that passes the template name to its superclass constructor as the second
 * argument and also keeps it for getTemplateName.
 */
package atg.ui.common.menu;

import atg.ui.common.DevActionSet;

/**
 * A set of actions whose menu layout comes from a user interface template
 * (named by class-style name) instead of a resource string; the template
 * name is kept as the set's menu key.
 */
public class XuillDevActionSet extends DevActionSet
{
  String mTemplateName;

  public XuillDevActionSet(String pName, String pTemplateName)
  {
    super(pName, pTemplateName);
    mTemplateName = pTemplateName;
  }

  public String getTemplateName()
  {
    return mTemplateName;
  }
}
