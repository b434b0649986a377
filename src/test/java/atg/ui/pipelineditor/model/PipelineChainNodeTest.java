/*
 * Builds pipeline chain models by hand with two helpers and runs the sequence editor's validation
 * on them. A chain begins with a property node carrying its name. Links added after it are wired
 * head to successor: the property node's destination is the first link, each link's destination is
 * the next, and the last has none. The second test packs several faults into one tree, checks
 * every message, and checks that a go-to step cuts off what follows it.
 */
package atg.ui.pipelineditor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.ui.seqeditor.model.SequenceNode;
import atg.ui.seqeditor.model.TraversalInfo;
import java.util.Collection;
import org.junit.jupiter.api.Test;

/**
 * A pipeline chain as the editor's model holds it: the chain's property node,
 * its links and a go-to step, validated the way the sequence editor does.
 */
class PipelineChainNodeTest {

  static PipelineLinkNode link(String pName, String pProcessor) {
    PipelineLinkNode link = new PipelineLinkNode();
    link.setLinkName(pName, true);
    link.setProcessor(pProcessor);
    return link;
  }

  static PipelineChainNode chain(String pName) {
    PipelineChainNode chain = new PipelineChainNode();
    PipelineChainPropertyNode props = new PipelineChainPropertyNode();
    props.setChainName(pName, true);
    chain.add(props);
    return chain;
  }

  /**
   * Validation leaves its errors on the root; a null collection means nothing was found, as the
   * first test asserts.
   */
  static Collection validate(SequenceNode pRoot) {
    pRoot.validate(new TraversalInfo());
    return pRoot.getValidationExceptions();
  }

  @Test
  void validChainLinksHeadAndSuccessors() {
    SequenceNode root = new SequenceNode();
    PipelineChainNode chain = chain("processOrder");
    PipelineLinkNode validate = link("validateOrder", "/atg/commerce/ValidateOrder");
    PipelineLinkNode save = link("saveOrder", "/atg/commerce/SaveOrder");
    chain.add(validate);
    chain.add(save);
    root.add(chain);

    assertNull(validate(root));
    assertEquals("validateOrder", chain.getPropertyNode().getDestination());
    assertEquals("saveOrder", validate.getDestination());
    assertNull(save.getDestination());
    assertEquals("processOrder", chain.getDisplayName());
  }

  @Test
  void mistakesAreReported() {
    SequenceNode root = new SequenceNode();
    PipelineChainNode first = chain("checkout");
    first.add(link("pay", "/atg/Pay"));
    // Reuses the name pay and gives no processor, so this one link produces two of the messages
    // checked below.
    first.add(link("pay", null));
    GoToNode jump = new GoToNode();
    jump.setDestinationProcessor("ship", true);
    first.add(jump);
    PipelineLinkNode afterJump = link("notify", "/atg/Notify");
    first.add(afterJump);
    root.add(first);
    // A second chain with the first one's name, a fault that is reported across chains rather than
    // within one.
    root.add(chain("checkout"));

    Collection errors = validate(root);
    assertNotNull(errors);
    String text = errors.toString();
    assertTrue(text.contains("Another link of this chain is named pay"), text);
    assertTrue(text.contains("(no processor specified)"), text);
    assertTrue(text.contains("No link of this chain is named ship"), text);
    assertTrue(text.contains("Another chain is named checkout"), text);
    // nothing after a go-to step is reached
    assertEquals(TraversalInfo.STATUS_UNREACHABLE, afterJump.getPreTraversalStatus());
  }
}
