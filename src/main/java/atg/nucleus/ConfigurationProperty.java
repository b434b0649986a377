/*
 * Root of the property value types; every subclass must supply toString, the text that stands for
 * the value when it is written out.
 */
package atg.nucleus;

import java.io.Serializable;

/**
 * The configured value of one property in a ConfigurationState: a
 * constant (ConfigurationConstant) or a reference to components
 * (ConfigurationRef, ConfigurationRefArray, ConfigurationRefMap).
 * toString gives the value as a properties file writes it.
 */
public abstract class ConfigurationProperty implements Serializable
{
  public abstract String toString();
}
