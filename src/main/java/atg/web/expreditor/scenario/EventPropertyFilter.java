package atg.web.expreditor.scenario;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.model.PropertyFilter;

import java.beans.PropertyDescriptor;

/**
 * This class is used to filter those event properties
 * whose values may need a node of scenario expression 
 * and not just a scenario expression token.
 *
 * Particularly this filter rejects the properties that the
 * ActionEventExpressionContext reports as BCC expert properties.
 *
 *
 */

public class EventPropertyFilter implements PropertyFilter
{
	//	-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/EventPropertyFilter.java#2 $$Change: 768810 $";
	
	//	-----------------------------------
  /** Member variables */
	private ActionEventExpressionContext mContext;
	
	//	-------------------------------------
  ///
  ///  Public Constructors
  ///
  //-------------------------------------
	/**
	 * Construct the EventPropertyFilter
	 * @param pContext the ActionEventExpressionContext used to check the event properties
	 * @see ActionEventExpressionContext
	 */
	public EventPropertyFilter (ActionEventExpressionContext pContext )
	{
		super();
		// The context may be null, in which case every property is accepted.
		mContext = pContext;
	}
	
	//	-------------------------------------
  ///
  ///  Public Method inherited from PropertyFilter
  ///
  //-------------------------------------
	/**
	 * inherited from PropertyFilter
	 */
	public boolean acceptProperty( PropertyDescriptor pProp )
	{
		// A null descriptor is accepted rather than rejected.
		if ( pProp != null )
			return acceptEventProperty( pProp.getName() );
		return true;	
	}
	
	/**
	 * inherited from PropertyFilter
	 */
	public boolean acceptProperty( DynamicPropertyDescriptor pProp )
	{
		// Same rule as the PropertyDescriptor form: null is accepted, otherwise the name decides.
		if ( pProp != null )
			return acceptEventProperty( pProp.getName() );
		return true;
	}
	
	//	-------------------------------------
  ///
  ///  Private Method 
  ///
  //-------------------------------------
	/**
	 * @return true if there is no context or the property pEventPropertyName
	 * is not a BCC expert property of the context
	 */
	private boolean acceptEventProperty( String pEventPropertyName )
	{
		// Only properties the context reports as BCC expert are rejected.
		if ( mContext != null )
			return !mContext.isEventPropertyBCCExpert( pEventPropertyName );
			
		return true;
	}
	
}
