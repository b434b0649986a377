package atg.remote.promotion.expreditor;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.TokenConstruct;

import java.util.HashMap;
import java.util.Map;

/**
ContextChoiceExpression
The ContextChoiceExpression initializes the expression choices with data held by the
expression context. The context data is looked up with the construct's contextDataKey
attribute, and a choice is added for each entry of that data.
*/


public class ContextChoiceExpression extends ChoiceExpression
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/ContextChoiceExpression.java#3 $$Change: 788278 $";
  String mContextDataKey;  
   
	 /**
	* Startup Init.
	**/
  @Override
	public void initialize()
	{
		super.initialize();

    // Retrieve the context data key from the rule, 
    // so that we can recreate the grammar on the fly.
    mContextDataKey = (String) getConstruct().getAttribute("contextDataKey");
    // The key must be read before createChoiceData, which replaces the construct that holds this
    // attribute.
    createChoiceData();
        
	}  // end initialize()
  
  /**
  * Creates choice data from context data
  */
  protected void createChoiceData(){
    Map<String, Object> attributes;
    // The context data must map each choice name to a map of its attributes; null data yields a
    // rule with no choices.
    HashMap data = (HashMap) ((PromotionExpressionContext) getContext()).getContextData(mContextDataKey);
    
    ChoiceRule choiceRule = new ChoiceRule();
    
    if (data != null){
      for (Map.Entry<String,Map> entry : ((HashMap<String,Map>) data).entrySet()) {
        TokenConstruct construct = new TokenConstruct(entry.getKey());
        construct.setName(entry.getKey());
        attributes = entry.getValue();
        
        if (attributes.containsKey("localizedName")){
          construct.setDescription((String) attributes.get("localizedName")); 
        }
        if (attributes.containsKey("propertyType")){
          construct.setAttribute("propertyType", attributes.get("propertyType"));  
        }

        Construct constr = this.getConstruct();
        if (null != constr && constr instanceof ChoiceRule){
          ChoiceRule tempChoiceRule = (ChoiceRule) constr;
          Map<String,Object> atts = tempChoiceRule.getAttributes();
          for (String attribute : atts.keySet()){
            // These are copied after propertyType, so an attribute of the same name on the current
            // rule overrides the value from the context data.
            construct.setAttribute(attribute,atts.get(attribute));
          }
        }

        choiceRule.addConstruct(construct);
       
      }       
    }

    // This must come last because the loop above still reads attributes from the construct being
    // replaced.
    this.setConstruct(choiceRule);
  }
  
}
