/*
 * Tests the process-definition parser and builder on small inline documents. read turns text into
 * a DOM and hands its root element to the parser. The parser yields a tree of sequence nodes: a
 * root holding segments, each holding forks, branches and stops. The tests check the attributes
 * carried onto segments and forks, and reachability after validation with a ProcessScope. They
 * also check that a parsed tree survives being built into a DOM, serialized and parsed again.
 */
package atg.ui.process.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.StopNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class PDLParserTest {

  /**
   * The first segment sets every attribute the first test reads. migrate-from is a comma list with
   * a space, which comes back as the two plain names old and older.
   */
  static final String PDL =
    "<process name='welcome'>" +
    "<segment id='1' name='first' priority='3' retain-after-stop='true' migrate-from='old, older'>" +
    "<fork exclusive='true'><branch><stop/></branch><branch><stop/><stop/></branch></fork>" +
    "</segment>" +
    "<segment id='2' name='second'><fork synchronized='true'><branch><stop/></branch></fork></segment>" +
    "</process>";

  static Document parse(String pText) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(pText.getBytes("UTF-8")));
  }

  static SequenceableNode read(String pText) throws Exception {
    PDLParser parser = new PDLParser(new ProcessNodeFactory(null), null);
    return parser.parseDocumentNode(parse(pText).getDocumentElement(), null);
  }

  @Test
  void parsesSegmentsAndForks() throws Exception {
    ProcessRootNode root = (ProcessRootNode) read(PDL);
    assertEquals("welcome", root.getProcessName());
    assertEquals(2, root.getChildCount());
    SegmentNode first = (SegmentNode) root.getChildAt(0);
    assertEquals("first", first.getSegmentName());
    assertEquals(3, first.getPriority());
    assertTrue(first.getRetainAfterStop());
    assertEquals(java.util.Arrays.asList("old", "older"), first.getMigrateFrom());
    ProcessForkNode fork = (ProcessForkNode) first.getChildAt(0);
    assertTrue(fork.isExclusive());
    assertFalse(fork.isSynchronized());
    assertTrue(((BranchNode) fork.getChildAt(0)).getChildAt(0) instanceof StopNode);
    // The second branch holds two stops, and the parser keeps both as children.
    assertEquals(2, fork.getChildAt(1).getChildCount());
    assertTrue(((ProcessForkNode) root.getChildAt(1).getChildAt(0)).isSynchronized());
  }

  @Test
  void aStoppedSegmentLeavesTheNextOneReachable() throws Exception {
    SequenceableNode root = read(
      "<process><segment name='a'><stop/></segment><segment name='b'><stop/></segment></process>");
    // A stop that ends the first segment must not make the second segment unreachable or invalid.
    root.validate(new ProcessScope());
    assertFalse(root.isInvalid());
    SequenceableNode second = (SequenceableNode) root.getChildAt(1);
    assertNull(second.getValidationExceptions());
    assertNotEquals(TraversalInfo.STATUS_UNREACHABLE, second.getPreTraversalStatus());
    // a stop in the middle of a segment makes the rest of that segment unreachable
    SequenceableNode bad = read("<process><segment name='a'><stop/><stop/></segment></process>");
    bad.validate(new ProcessScope());
    assertTrue(bad.isInvalid());
  }

  @Test
  void buildsWhatItParses() throws Exception {
    SequenceableNode root = read(PDL);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Node element = new PDLBuilder().buildDocumentNode(doc, null, root);
    doc.appendChild(element);
    StringWriter out = new StringWriter();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    // The round trip goes through serialized text, so it shows the builder writes attributes the
    // parser reads back, not only an in-memory copy.
    ProcessRootNode again = (ProcessRootNode) read(out.toString());
    SegmentNode first = (SegmentNode) again.getChildAt(0);
    assertEquals("first", first.getSegmentName());
    assertEquals(3, first.getPriority());
    assertEquals(java.util.Arrays.asList("old", "older"), first.getMigrateFrom());
    ProcessForkNode fork = (ProcessForkNode) first.getChildAt(0);
    assertTrue(fork.isExclusive());
    // Ids are dotted one-based positions: segment 1, its first child the fork, and the fork's
    // second branch give 1.1.2.
    assertEquals("1.1.2", ((SequenceableNode) fork.getChildAt(1)).getId());
    assertEquals(2, again.getChildCount());
  }
}
