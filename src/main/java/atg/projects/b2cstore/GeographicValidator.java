/*
 * Holds a properties table that maps abbreviations to names. Each time the table is set, its keys
 * and values are copied into two independently sorted sets. A service map and an expand-by-default
 * flag are stored alongside it with no logic of their own.
 */
package atg.projects.b2cstore;

import atg.nucleus.ServiceMap;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Sorts a map of state names into lists of keys and lists of alphabetical
 * by name.
 *
 *
 */

public class GeographicValidator {
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/GeographicValidator.java#2 $$Change: 768796 $";

  /**
   * Both getters return the live TreeSets, so callers see any later additions. The two sets are
   * sorted separately, so the nth abbreviation need not belong to the nth name.
   */
  public Set getSortedAbbreviations() { return mSortedAbbreviations; }
  public Set getSortedNames() { return mSortedNames; }

  //---------------------------------------------------------
  // Property: Map
  //---------------------------------------------------------

  public void setMap(Properties pMap) {
    mMap = pMap;
    // propertyNames also walks keys from the table's defaults. The sets are never cleared, so a
    // second setMap merges into the earlier entries instead of replacing them. Duplicate names
    // collapse into one entry.
    Enumeration keys = pMap.propertyNames();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      mSortedAbbreviations.add(key);
      mSortedNames.add(pMap.getProperty(key));
    }
  }


  public Properties getMap() { return mMap; }

  TreeSet mSortedAbbreviations = new TreeSet();
  TreeSet mSortedNames = new TreeSet();
  Properties mMap;

  //-------------------------------------
  // property: ServiceMap
  ServiceMap mServiceMap;

  public void setServiceMap(ServiceMap pServiceMap) { mServiceMap = pServiceMap; }
  public ServiceMap getServiceMap() { return mServiceMap; }

  //---------------------------------------------------------
  // Property: ExpandByDefault
  //---------------------------------------------------------

  boolean mExpandByDefault;
  public void setExpandByDefault(boolean pExpandByDefault) { mExpandByDefault = pExpandByDefault; }
  public boolean isExpandByDefault() { return mExpandByDefault; }

}
