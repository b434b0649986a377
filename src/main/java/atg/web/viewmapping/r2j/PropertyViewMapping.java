/*
 * Copies one property view mapping out of a repository item: the mapped property's name and the
 * component that shows it, both read once at construction.
 */
package atg.web.viewmapping.r2j;

import atg.repository.RepositoryItem;

/**
 * How one property is shown in a view: a propertyViewMapping item of the
 * view mapping repository (the property's name and the component that shows
 * it).
 */
public class PropertyViewMapping
{
  private String mId;
  private String mPropertyName;
  private String mViewComponent;

  public PropertyViewMapping(RepositoryItem pItem) {
    mId = pItem.getRepositoryId();
    // This is the key ItemViewMapping files the mapping under.
    mPropertyName = (String) pItem.getPropertyValue("propertyName");
    mViewComponent = (String) pItem.getPropertyValue("viewComponent");
  }

  public String getId() {
    return mId;
  }

  /** The name of the property shown. */
  public String getPropertyName() {
    return mPropertyName;
  }

  /** The component (editor or viewer) that shows the property, or null for the default one. */
  public String getViewComponent() {
    return mViewComponent;
  }
}
