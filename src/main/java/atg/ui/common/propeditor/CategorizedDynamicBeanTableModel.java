package atg.ui.common.propeditor;

import atg.adapter.gsa.DatePropertyDescriptor;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.LocaleUtilities;
import atg.ui.common.model.PropertyFilter;

import java.lang.ref.SoftReference;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

/**
 * Model for displaying properties and values of the properties for a
 * particular dynamic bean in a table, sorted and grouped into categories.
 * Category rows are inserted as pseudo-properties ahead of their members.
 */
public class CategorizedDynamicBeanTableModel
  extends DynamicBeanTableModel
{
  //-------------------------------------
  // Constants
  //-------------------------------------

  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/CategorizedDynamicBeanTableModel.java#2 $$Change: 768621 $";

  /**
   * Bundle name of property
   */
  public static final String BUNDLE_ATTRIBUTE_NAME = "resourceBundle";

  /**
   * Locale of property
   */
  public static final String LOCALE_ATTRIBUTE_NAME = "locale";

  /**
   * To create reference to priority
   */
  public static final String PRIORITY_SUFFIX = "Priority";

  static final String GROUPS_CATEGORY_NAME =
    DevApp.getResourceString ("groupCategoryName");

  static final String ANONYMOUS_CATEGORY_NAME =
    DevApp.getResourceString ("anonymousCategoryName");

  /**
   * Weak keys drop an entry once its bean info is unreachable. Soft values let the descriptor
   * arrays be reclaimed under memory pressure.
   */
  static Map sDescriptorCache = new WeakHashMap();

  boolean mHasCategories;

  /**
   * Constructor - just calls super.
   */
  public CategorizedDynamicBeanTableModel (Object target, PropertyFilter filter)
  {
    super (target, filter);
  }
  
  protected void initializePropertyInfo (DynamicBeanInfo beanInfo,
                                         String[] propertyNames,
                                         PropertyFilter filter)
  {
    mDynamicBeanInfo = beanInfo;
  
    // A null or empty name list means all properties, and only that case is cached.
    boolean useSpecificProperties = propertyNames != null
                                       && propertyNames.length > 0;
  
    if (mDynamicBeanInfo != null)
    {
      // If we're not using specific properties, workout if we can
      // return a cached copy
      if ( !useSpecificProperties)
      {
        DescriptorCacheEntry ref = (DescriptorCacheEntry)sDescriptorCache.get
                                                         (mDynamicBeanInfo);
        if (ref != null)
        {
          // A cached array is valid only for the expert setting it was built with. A mismatched
          // entry is discarded and rebuilt.
          if (ref.showExpertProperties ==
              DevApp.getDeveloperPreferences().isExpert())
          {
            // get the value - may be null if it has been garbage collected
            mDescriptors = (DynamicPropertyDescriptor[])ref.get();
            // Overwritten again at the rebuild below if the array was reclaimed.
            mHasCategories = ref.hasCategories;
            if (mDescriptors != null)
            {
              // This is our cache hit
              return;
            }
            // Else fall through . . . we'll regenerate the descriptors
          }
          else
          {
            // Get rid of this old entry
            sDescriptorCache.remove (mDynamicBeanInfo);
          }
        }
      }
  
      // Otherwise, generate the descriptors . . .
      List descriptors;
      if (useSpecificProperties)
      {
        // attempt to pull specific properties out of the bean info
        descriptors = new ArrayList (propertyNames.length);
        // Names without a descriptor are dropped. Input order does not matter because everything
        // is sorted later.
        for (int i = 0; i < propertyNames.length; i++)
        {
          DynamicPropertyDescriptor d =
            mDynamicBeanInfo.getPropertyDescriptor (propertyNames[i]);
          if (d != null)
            descriptors.add (d);
        }
      }
      else
      {
        descriptors = Arrays.asList
                            (mDynamicBeanInfo.getPropertyDescriptors());
      }
  
      // Ok, in order to sort by category and then property priority
      // then display name, we generate a collation key for each
      // descriptor and put it in a map. The key is made up of three parts:
      // the category descriptor, the property priority and the
      // collation key for the property's display name.
      // We add these keys into a list and then sort them and then
      // exctract the descriptors. We use the collation key approach because
      // that way we only have to perform the expensive string translation once
      // instead of hundreds of times during sorting.

      // Populate a map with the keys first
      Map collationMap = new HashMap();
      Map categoryDescriptors = new HashMap();
      mHasCategories = false;
      Iterator it = descriptors.iterator();
      while (it.hasNext())
      {
        DynamicPropertyDescriptor dpd = (DynamicPropertyDescriptor) it.next();
        // Filtered properties also never create a category row.
        if (filter != null && !filter.acceptProperty (dpd))
        {
          continue;
        }
  
        // Workout the default priority
        int propPriority = 0;
        String propPriorityValue = (String) dpd.getValue
                                           ("propertySortPriority");
        if (propPriorityValue != null)
        {
          try
          {
            // Lower values sort first. A missing or unparsable value leaves the default of 0.
            propPriority = Integer.parseInt (propPriorityValue);
          }
          catch (NumberFormatException nfe)
          {
            System.out.println ("Incorrect priority value " +
                                propPriorityValue +
                                " specified for " + dpd.getDisplayName() +
                                " in " + mDynamicBeanInfo
                .getBeanDescriptor().getDisplayName());
          }
        }
  
        // Now workout the category
        String catName = null;
        String catResource = (String) dpd.getValue
                                    ("propertyCategoryResource");
  
        if (catResource != null)
        {
          ResourceBundle bundle = dpd.getResourceBundle();
          if (bundle != null)
          {
            try
            {
              // A missing key falls back to the key itself as the category name.
              catName = bundle.getString (catResource);
            }
            catch (MissingResourceException mre)
            {
              String bundleName = (String) dpd.getValue (BUNDLE_ATTRIBUTE_NAME);
              System.out.println ("Missing resource " + catResource
                                  + " in resource bundle " + bundleName
                                  + " for " + mDynamicBeanInfo
                .getBeanDescriptor().getDisplayName());
              // No text in the bundle so just use the name itself
              catName = catResource;
            }
          }
          else
          {
            catName = catResource;
          }
        }
        else
        {
          // No translated category name was specified. Try for an untranslated
          // one.
          catName = (String) dpd.getValue
                    ("propertyCategory");
        }
  
        // If we have not determined a name for the category so far, or the
        // property itself is part of a group generate a default one
        int catPriority;
        boolean catPriorityAttributeExists = false;
        // Group properties go into the groups category at 300 and count as categories. Anything
        // else goes into the anonymous category at 200 and does not.
        if (catName == null)
        {
          if (dpd.getValue ("GroupName") != null)
          {
            catName = GROUPS_CATEGORY_NAME;
            catPriority = 300;
            mHasCategories = true;
          }
          else
          {
            catName = ANONYMOUS_CATEGORY_NAME;
            catPriority = 200;
          }
        }
        else
        {
          // The priority attribute is keyed by the resource key when one exists, so it does not
          // depend on the translated name. For example, the key "catInfo" is looked up as
          // "catInfoPriority".
          String catId = (catResource != null) ? catResource : catName;
  
          // Workout the priority of the category, both for display purposes and
          // for sorting: we do this by by looking for an attribute
          // called <uniquecategoryname>Priority
          String attributeName = catId + PRIORITY_SUFFIX;
          String propertyCatPriority = null;
          if (mDynamicBeanInfo instanceof GSAItemDescriptor)
          {
            GSAItemDescriptor desc = (GSAItemDescriptor) mDynamicBeanInfo;
            // Walks up the GSA descriptor chain, and the nearest descriptor defining the attribute
            // wins.
            while (desc != null)
            {
              propertyCatPriority = (String)desc.getBeanDescriptor().getValue
                                             (attributeName);
              if (propertyCatPriority != null)
              {
                break;
              }
  
              // Try the parent descriptor . . .
              desc = desc.getParentDescriptor();
            }
          }
          else
          {
            propertyCatPriority = (String)mDynamicBeanInfo.getBeanDescriptor().getValue
                                          (attributeName);
          }
  
          if (propertyCatPriority != null)
          {
            // The category priority must parse as an int. Unlike propertySortPriority, a bad value
            // is not caught here.
            catPriority = Integer.parseInt (propertyCatPriority);
            catPriorityAttributeExists = true;
          }
          else
          {
            // No priority was set, so just set it to our default.
            catPriority = 100;
          }
          mHasCategories = true;
        }
  
        // Fold the Locale into the category name if it's specified
        String locale = (String) dpd.getValue (LOCALE_ATTRIBUTE_NAME);
        if (locale != null)
        {
          // Locale is folded in after the priority lookup. The same category with different
          // locales gives separate rows, such as "Info (fr)", that share one priority attribute.
          catName = catName + " (" + locale + ")";
        }
  
        // Now look up the category's property descriptor so we can use it in
        // our collation key
        CategoryPropertyDescriptor cpd =
          (CategoryPropertyDescriptor) categoryDescriptors.get (catName);
        // The first accepted property of a category fixes its initial priority; catPriority from
        // later properties is ignored.
        if (cpd == null)
        {
          cpd = new CategoryPropertyDescriptor (catName, catPriority);
          // The header row gets Integer.MIN_VALUE, so it sorts ahead of every property sharing its
          // category.
          categoryDescriptors.put (catName, cpd);
  
          // Add the pseudo-entry for the category name to the collation map.
          collationMap.put (cpd, new DescriptorCollationKey
                                          (cpd, Integer.MIN_VALUE, cpd));
        }
  
        collationMap.put (dpd, new DescriptorCollationKey
                                        (dpd, propPriority, cpd));
  
        if (dpd.isRequired() || dpd.isPreferred())
        {
          // This mutates the shared category object. It still affects sorting because every key
          // holds a reference to cpd rather than a copy of its priority. -1 sorts ahead of the
          // defaults 100, 200 and 300.
          if ( !catPriorityAttributeExists)
          {
            // move the category to the top by default
            cpd.priority = -1;
          }
        }
      }
  
      // Without real categories, drop the anonymous category row
      if (!mHasCategories)
      {
        // Without categories, every accepted property is anonymous. Removing the header leaves a
        // flat list. remove(null) is harmless when no anonymous row was made.
        collationMap.remove (categoryDescriptors.get (ANONYMOUS_CATEGORY_NAME));
      }
  
      ArrayList values = new ArrayList (collationMap.values());
      // Resulting order is category priority, then category name, then the header row, then
      // property priority, then display name.
      Collections.sort (values);
  
      int len = values.size();
      mDescriptors = new DynamicPropertyDescriptor[len];
      for (int i = 0; i < len; i++)
      {
        mDescriptors[i] = ((DescriptorCollationKey)values.get(i)).descriptor;
        if (mDescriptors[i] instanceof DatePropertyDescriptor)
        {
          DatePropertyDescriptor desc =
            (DatePropertyDescriptor)mDescriptors[i];
  
          // If the data type for this datetime field is just "date" there's no
          // point including the time, so set a different editor.
          if (desc.getDataType() == DatePropertyDescriptor.DATE)
          {
            mDescriptors[i].setPropertyEditorClass
                            (PropertyTable.LocaleInteractiveSQLDateEditor.class);
          }
        }
      }
  
      // Save a copy of the list for quick look up next time
      if ( !useSpecificProperties)
      {
        // Records the expert setting in force when the array was built.
        sDescriptorCache.put (mDynamicBeanInfo,
                              new DescriptorCacheEntry
                                 (mDescriptors, mHasCategories,
                                  DevApp.getDeveloperPreferences().isExpert()));
      }
    }
    else
    {
      // A null bean info gives an empty table.
      mDescriptors = new DynamicPropertyDescriptor[0];
    }
  
  }

  //----------------------------------------------------------------------------------
  // Method:	hasCategories
  // Descr:	Returns true if there is at least one category. That is to say if the
  // 		user can select to group properties together.
  // Params:	None.
  // Returns:	T or F depending on the existence of categories.
  //----------------------------------------------------------------------------------
  public boolean hasCategories()
  {
    return mHasCategories;
  }
  
  //----------------------------------------------------------------------------------
  // Method:	isCategory
  // Descr:	Returns true if the row at the given index has been identified as
  // 		containing a category name rather than a property name.
  // Params:	pIndex - The row index.
  // Returns:	T or F depending on the nature of the row.
  //----------------------------------------------------------------------------------
  public boolean isCategory(int pIndex)
  {
    // pIndex must be a valid row. Unlike getValueAt, there is no range check here.
    return(mDescriptors[pIndex] instanceof CategoryPropertyDescriptor);
  }
  
  //----------------------------------------------------------------------------------
  // Method:	isCellEditable
  // Descr:	Determines whether a particular field can be editable. If it is a
  // 		category row name then this isn't possible.
  // Params:	rowIndex - The row of the cell
  // 		columnIndex - The column of the cell.
  // Returns:	true if cell is editable.
  //----------------------------------------------------------------------------------
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Category rows are read-only in the value column; other columns defer to the superclass.
    if ((columnIndex == 1) &&
        mDescriptors[rowIndex] instanceof CategoryPropertyDescriptor)
    {
      return false;
    }
  
    return super.isCellEditable(rowIndex, columnIndex);
  }
  
  //----------------------------------------------------------------------------------
  // Method:	getValueAt
  // Descr:	Like the superclass.
  // Params:	rowIndex - The row of the cell
  // 		columnIndex - The column of the cell.
  // Returns:	The value. If this is a category return blank all the time.
  //----------------------------------------------------------------------------------
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Check for weird race conditions - the row index doesn't tie up with the
    // new model.
    if (rowIndex < 0 || rowIndex >= mDescriptors.length)
    {
      return null;
    }
  
    // If this is a category, then never return anything for the value
    if ((columnIndex == 1) &&
        mDescriptors[rowIndex] instanceof CategoryPropertyDescriptor)
    {
      return "";
    }
  
    return super.getValueAt(rowIndex, columnIndex);
  }
  
  //----------------------------------------------------------------------------------
  // Method:	setValueAt
  // Descr:	To catch any attempt to set the value of a category cell. This will
  // 		be ignored.
  // Params:	aValue - The value of the cell.
  // 		rowIndex - The row index
  // 		columnIndex - The column index
  //----------------------------------------------------------------------------------
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    if ((columnIndex == 1) &&
        mDescriptors[rowIndex] instanceof CategoryPropertyDescriptor)
    {
      return;
    }
  
    super.setValueAt(aValue, rowIndex, columnIndex);
  }
  
  //----------------------------------------------------------------------------------
  // Method:	indexOfName
  // Descr:	Like the superclass but excluding categories.
  // Params:	propName - The property to look for.
  // Returns:	The property index
  //----------------------------------------------------------------------------------
  public int indexOfName(String propName)
  {
    for (int i=0;i<mDescriptors.length;i++)
    {
      DynamicPropertyDescriptor dpd = mDescriptors[i];
      // A category row may share its name with a property, so category rows are skipped.
      if ( !(dpd instanceof CategoryPropertyDescriptor) &&
          dpd.getName().equals(propName))
      {
        return i;
      }
    }
    return -1;
  }
  
  //-------------------------------------
  // Class Constants
  //-------------------------------------
  
  // Statics
  static Collator COLLATOR = Collator.getInstance
                            (LocaleUtilities.getClientLocale());
  static
  {
    // PRIMARY strength ignores case and accents, so "name" and "Name" tie. Their relative order
    // then follows the HashMap's iteration order.
    COLLATOR.setStrength (Collator.PRIMARY);
  }
  
  //-------------------------------------
  // Private Classes
  //-------------------------------------
  
  static class DescriptorCollationKey
    implements Comparable
  {
    DynamicPropertyDescriptor descriptor;
    CollationKey displayNameKey;
    int priority;
    CategoryPropertyDescriptor cpd;
  
    DescriptorCollationKey (DynamicPropertyDescriptor pDescriptor,
                            int pPriority,
                            CategoryPropertyDescriptor pCategoryDescriptor)
    {
      descriptor = pDescriptor;
      // The display-name key is computed once per descriptor instead of on every comparison.
      displayNameKey = COLLATOR.getCollationKey (pDescriptor.getDisplayName());
      priority = pPriority;
      cpd = pCategoryDescriptor;
    }
  
    public int compareTo (Object o)
    {
      DescriptorCollationKey cv = (DescriptorCollationKey)o;
  
      // A row compares equal to its own category, so headers and members stay together.
      int catCompare = cpd.compareTo (cv.cpd);
      if (catCompare != 0)
      {
        return catCompare;
      }
  
      // Explicit comparison instead of subtraction: category rows use Integer.MIN_VALUE, and
      // Integer.MIN_VALUE - 1 wraps to Integer.MAX_VALUE.
      if (priority < cv.priority)
      {
        return -1;
      }
      else if (priority > cv.priority)
      {
        return 1;
      }
      return displayNameKey.compareTo (cv.displayNameKey);
    }
  
  }   // end DescriptorCollationKey
  
  /**
   * Only the array is softly held. The two flags stay reachable even after the array is reclaimed.
   */
  static class DescriptorCacheEntry
    extends SoftReference
  {
    boolean hasCategories;
    boolean showExpertProperties;
  
    DescriptorCacheEntry (DynamicPropertyDescriptor[] pDescriptors,
                          boolean pHasCategories,
                          boolean pShowExpertProperties)
    {
      super(pDescriptors);
      hasCategories = pHasCategories;
      showExpertProperties = pShowExpertProperties;
    }
  }   // DescriptorCacheEntry

}   // CategorizedDynamicBeanTableModel
