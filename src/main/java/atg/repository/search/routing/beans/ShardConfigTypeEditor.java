/*
 * Converts between text and ShardConfigType for JavaBeans property editing. getTags offers the
 * shared tag array as choices, and setAsText resolves text through the by-tag map, which stays
 * unset until ShardConfigType.initialize runs.
 */
package atg.repository.search.routing.beans;

import atg.repository.tojava.runtime.RJSupport;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for ShardConfigType values.
 */

public class ShardConfigTypeEditor extends PropertyEditorSupport
{
  public String[] getTags () { return ShardConfigType.sTags; }
  
  public void setAsText(String pVal)
  {
    setValue (RJSupport.getEnumerationByValue (pVal,
             ShardConfigType.sInstanceByTag, "atg.repository.search.routing.beans.ShardConfigType", "type",
             "atg.repository.search.routing.beans.ShardConfig"));
  }
}
