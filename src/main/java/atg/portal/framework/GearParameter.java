/*
 * One gear parameter; GearDefinitionImpl.addGearUserParameter stores getDefaultValuesAsList as the
 * defaults under getName.
 */
package atg.portal.framework;

import java.util.List;

/** A parameter of a gear definition, with its default value or values. */
public interface GearParameter
{
  public String getName();

  public String getDescription();

  /** The first default value, or null. */
  public String getDefaultValue();

  /** All default values, in order. */
  public List getDefaultValuesAsList();

  /** True when users may not change the parameter. */
  public boolean isReadOnly();
}
