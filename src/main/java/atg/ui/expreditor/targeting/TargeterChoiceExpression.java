/*
 * Offers the targeter components that apply to the targeting context's repository and item type as
 * choices. setContext registers this object as a listener on the context and fetches the
 * "targeterClient" tool from the project model, so it must run before getComponentList, which
 * reads that client. Any property change on the context calls refresh. getComponentList asks the
 * client for the repository's targeter nodes, keeps the nodes whose name equals the item type and
 * gathers their associated components, and getComponentToken turns each chosen component into a
 * token.
 */
package atg.ui.expreditor.targeting;

import atg.targeting.Targeter;
import atg.ui.bizui.model.TargeterClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.repository.model.RepositoryViewNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A choice expression which provides a list of targeters for the context's
 * repository and item type.
 *
 *
 **/

public class TargeterChoiceExpression extends ComponentChoiceExpression
  implements PropertyChangeListener
{
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/TargeterChoiceExpression.java#2 $$Change: 768647 $";

  //----------------------------------------
  // Fields
  //----------------------------------------
  
  TargeterClient mTargeterClient;

  //----------------------------------------
  // Method: setContext
  //----------------------------------------

  public void setContext (ExpressionContext pCtx)
  {
    super.setContext(pCtx);
    // The cast throws ClassCastException for any context that is not a TargetingExpressionContext.
    TargetingExpressionContext ctx = (TargetingExpressionContext)pCtx;
    // Registering here means changes to the repository, item type or view filter reach
    // propertyChange below.
    ctx.addPropertyChangeListener(this);
    mTargeterClient = (TargeterClient)ctx.getProjectModel().getTool("targeterClient");
  }

  //----------------------------------------
  // ComponentChoiceExpression methods
  //----------------------------------------

  protected boolean validateComponent (ComponentTreeObject pComponent)
  {
    // Accepts a component whose class is Targeter or any subclass or implementation of it.
    return Targeter.class.isAssignableFrom(pComponent.getComponentClass());
  }

  protected List getComponentList()
  {
    TargetingExpressionContext ctx = 
      (TargetingExpressionContext)getContext();
    String repositoryName = ctx.getItemRepository();
    String itemDescriptorName = ctx.getItemType();
    
    // With either value unset the list is empty and the targeter client is not consulted.
    if (repositoryName == null || itemDescriptorName == null)
      return Collections.EMPTY_LIST;
                                                     
    
    RepositoryViewNode[] nodes = mTargeterClient.listRepositoryTargeters(repositoryName);
    if (nodes == null || nodes.length == 0)
      return Collections.EMPTY_LIST;

    List componentList = new ArrayList();
    
    for (int i = 0; i < nodes.length; i++) {
      // The match is exact and case-sensitive: with item type "user", only nodes named "user"
      // contribute. Components from several matching nodes are all appended, duplicates included.
      if (!nodes[i].getName().equals(itemDescriptorName))
        continue;

      ComponentTreeObject[] components = nodes[i].getAssociatedComponents();
      for (int j = 0; j < components.length; j++)
        componentList.add(components[j]);
    }
    return componentList;
  }

  protected TokenConstruct getComponentToken(ComponentTreeObject pComponent)
  {
    // The token's value is the full pathname, while the short name is shown as its description and
    // the full path again as its tooltip.
    TokenConstruct token = new TokenConstruct(pComponent.getPathname());
    token.setDescription(pComponent.getName());
    token.setAttribute("toolTipText", pComponent.getPathname());
    return token;
  }

  //-------------------------------------
  // Method: propertyChange
  //-------------------------------------

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Context change implies potential change in acceptable values.
    refresh();
  }
  
}
