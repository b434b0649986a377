package atg.portal.framework;

import java.util.List;
import java.util.Locale;

/** A gear definition: what a gear is, with its instance and user parameters and their defaults. */
public interface GearDefinition
{
  /** The name in the given locale (the default name when null). */
  public String getName(Locale pLocale);

  /** The instance parameter of the given name, or null. */
  public GearParameter getGearInstanceParameter(String pName);

  /** Adds a user parameter to the definition. */
  public void addGearUserParameter(GearParameter pParameter);

  /** Sets the default values of the user parameter of the given name. */
  public void setGearUserParameterDefaultValues(String pName, List pValues);

  /** The gear mode of the given name, or null when gears of this definition lack it. */
  public GearMode getGearMode(String pGearModeName);
}
