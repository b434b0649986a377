/*
 * Walks parameter scopes outward and yields each scope followed by its enclosing scopes until none
 * is left. The walk starts from a given scope, or from the nearest ParameterScope among an
 * element's ancestors.
 */
package atg.ui.document.sgmleditor;

import java.util.Enumeration;

/**
 * An enumeration for enumerating the scopes associated with
 * a given element
 */
public class ScopeEnumeration implements Enumeration
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/ScopeEnumeration.java#2 $$Change: 768621 $";

  DynamoPageDocument.ParameterScope mScope;

  public ScopeEnumeration(DynamoPageDocument.ParameterScope scope)
  {
    mScope = scope;
  }


  public ScopeEnumeration(SGMLElement elem)
  {
    // Climbs through parents until one is a ParameterScope; if none is found, elem ends as null
    // and the enumeration is empty.
    while(null != elem && 
	    !( elem instanceof DynamoPageDocument.ParameterScope))
    {
      elem = (SGMLElement) elem.getParentElement();
    }
    
    mScope = (DynamoPageDocument.ParameterScope) elem;
  }


  public boolean hasMoreElements()
  {
    return mScope != null;
  }

  public Object nextElement()
  {
    // Returns the current scope and advances; once exhausted it returns null instead of throwing.
    DynamoPageDocument.ParameterScope nextScope = mScope;
    if ( mScope != null )
    {
      mScope = mScope.getEnclosingScope();
    }
    return nextScope;
  }
}
