/*
 * Checks that ExpressionStateFactory turns a repository item set expression into a
 * RepositoryItemSetExpressionState that carries the expression's repository, item type, selected
 * ids, multi-select flag and retriever class. Expressions are built through a TokenConstruct,
 * whose attributes become the expression's settings. A second construct with no attributes shows
 * the defaults, and that the targeting subclass maps to its own state type.
 */
package atg.remote.expreditor.common.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.expreditor.common.model.ExpressionState;
import atg.remote.expreditor.common.model.RepositoryItemSetExpressionState;
import atg.remote.expreditor.common.model.TargetingRepositoryItemSetExpressionState;
import atg.ui.expreditor.TokenConstruct;
import atg.web.expreditor.targeting.RepositoryItemSetExpression;

import org.junit.jupiter.api.Test;

/**
 * The rich client's editor gets the state of an item set expression: the repository, item type
 * and chosen ids of the expression, and whether several items may be chosen.
 */
public class ExpressionStateFactoryTest
{
  @Test
  void itemSetExpressionBecomesItsState() {
    // The construct's attributes carry the settings that createExpression passes into the new
    // expression.
    TokenConstruct construct = new TokenConstruct();
    construct.setExpressionClass(RepositoryItemSetExpression.class);
    construct.setAttribute("itemSetRepository", "/atg/repository/test/TestRepository");
    construct.setAttribute("itemSetItemType", "book");
    // allowMulti is given as the string "true" and is read back as a boolean by getAllowMulti.
    construct.setAttribute("allowMulti", "true");
    construct.setAttribute("retrieverClass", "atg.remote.assetmanager.browse.service.RQLRetriever");
    // createExpression is called with null as its argument.
    RepositoryItemSetExpression expression = (RepositoryItemSetExpression)construct.createExpression(null);
    // The value is the comma-separated list of selected ids, returned unchanged by
    // getSelectedItemIds.
    expression.setValue("b1,b2");

    // The second argument of createExpressionState is true here and false in the second case.
    ExpressionState state = new ExpressionStateFactory().createExpressionState(expression, true);
    RepositoryItemSetExpressionState items = (RepositoryItemSetExpressionState)state;
    assertEquals("/atg/repository/test/TestRepository", items.getItemSetRepository());
    assertEquals("book", items.getItemSetItemType());
    assertEquals("b1,b2", items.getSelectedItemIds());
    assertTrue(items.getAllowMulti());
    assertEquals("atg.remote.assetmanager.browse.service.RQLRetriever", items.getRetriever());

    // one item only, no retriever named; the targeting subclass gets the plain terminal state
    TokenConstruct single = new TokenConstruct();
    // The class name is written in full because the simple name RepositoryItemSetExpression
    // already refers to the imported atg.web.expreditor.targeting class.
    single.setExpressionClass(atg.ui.expreditor.targeting.RepositoryItemSetExpression.class);
    // The cast to the imported type succeeds because the targeting class is a subclass of it.
    RepositoryItemSetExpression one = (RepositoryItemSetExpression)single.createExpression(null);
    assertFalse(one.allowMulti());
    assertNull(one.getRetrieverClass());
    // The state for the subclass is a TargetingRepositoryItemSetExpressionState.
    assertTrue(new ExpressionStateFactory().createExpressionState(one, false)
               instanceof TargetingRepositoryItemSetExpressionState);
  }
}
