/*
 * A Nucleus service that walks a configured array of providers for meta properties.
 * getMetaProperty returns the first exact name match in provider order, and getProperties merges
 * what every provider returns. The array is never null, and null entries in it are skipped.
 */
package atg.repository.search;

import atg.nucleus.GenericService;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Finds the meta properties (the searchable properties and their display names and values)
 * that a list of providers knows of, by name.
 */
public class MetaPropertiesHelper extends GenericService {

  public static String CLASS_VERSION = "$Id$";

  /**
   * Starts empty, so lookups simply find nothing until providers are set.
   */
  private MetaPropertyProvider[] mPropertyProviders = new MetaPropertyProvider[0];

  /** The providers asked for meta properties, in order. */
  public MetaPropertyProvider[] getPropertyProviders() {
    return mPropertyProviders;
  }

  public void setPropertyProviders(MetaPropertyProvider[] pPropertyProviders) {
    // Null becomes an empty array, so the loops below never need a null check on the array.
    mPropertyProviders = (pPropertyProviders == null) ? new MetaPropertyProvider[0] : pPropertyProviders;
  }

  /**
   * The meta property of the given name from the first provider that knows it.
   * @return the property, or null when no provider knows it
   */
  public MetaProperty getMetaProperty(String pName) {
    if (pName == null)
      return null;
    // Each provider is asked with a one-name set; the name check below still keeps only an exact
    // match from what it returns.
    Set<String> names = Collections.singleton(pName);
    for (int i = 0; i < mPropertyProviders.length; i++) {
      if (mPropertyProviders[i] == null)
        continue;
      Set<MetaProperty> props = mPropertyProviders[i].getProperties(names);
      if (props == null)
        continue;
      for (Iterator<MetaProperty> it = props.iterator(); it.hasNext(); ) {
        MetaProperty prop = it.next();
        // Providers are asked in order and the first one with a match wins, so an earlier provider
        // hides a same-named property in a later one.
        if (prop != null && pName.equals(prop.getName()))
          return prop;
      }
    }
    if (isLoggingDebug())
      logDebug("no meta property " + pName);
    return null;
  }

  /** Every meta property the providers offer, of any type. */
  public Set<MetaProperty> getProperties() {
    // A LinkedHashSet keeps the providers' order and drops a property equal to one already added.
    Set<MetaProperty> all = new java.util.LinkedHashSet<MetaProperty>();
    for (int i = 0; i < mPropertyProviders.length; i++) {
      Set<MetaProperty> props = (mPropertyProviders[i] == null) ? null : mPropertyProviders[i].getProperties(null);
      if (props != null)
        all.addAll(props);
    }
    return all;
  }

  /** Same as getMetaProperty. */
  public MetaProperty getPropertyByName(String pName) {
    return getMetaProperty(pName);
  }
}
