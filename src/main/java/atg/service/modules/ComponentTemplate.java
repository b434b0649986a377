package atg.service.modules;

/**
 * A module's template for a new component.
 */
public class ComponentTemplate extends Template
{
  public ComponentTemplate(String pName, String pDefaultDescription)
  {
    super(pName, pDefaultDescription);
  }
}
