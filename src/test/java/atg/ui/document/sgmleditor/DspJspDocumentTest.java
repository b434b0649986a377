/*
 * Inserts a page written with dsp tags into a Swing PlainDocument, wraps it in a DspJspDocument
 * and parses it. The test then walks the element tree to check which element classes the
 * importbean, droplet, param and oparam tags get, which tags are judged invalid, and that a param
 * value changed through its element is rewritten in the text. The find helpers return the n-th
 * element of a given name in document order.
 */
package atg.ui.document.sgmleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/**
 * A JSP page parsed for the page editor: its dsp tags become the editor's
 * elements, and the tags the editor checks report what they lack.
 */
public class DspJspDocumentTest
{
  /**
   * Puts the skip count in a one-element array so that every recursive call shares and decrements
   * one counter; with a plain int, each subtree would start counting again.
   */
  static Element find(Element pElement, String pName, int pSkip)
  {
    int [] skip = { pSkip };
    return find(pElement, pName, skip);
  }

  static Element find(Element pElement, String pName, int [] pSkip)
  {
    // The post-decrement compares before it decreases. With a skip of 1, the first match sees 1
    // and leaves 0, and the second match sees 0 and is returned. The search is depth-first and
    // checks a node before its children, so the count runs from the start of the page.
    if (pName.equals(pElement.getName()) && pSkip[0]-- == 0)
      return pElement;
    for (int i = 0; i < pElement.getElementCount(); i++) {
      Element found = find(pElement.getElement(i), pName, pSkip);
      if (found != null)
        return found;
    }
    return null;
  }

  @Test
  public void parsesDspTagsAndReportsTheirFaults() throws Exception
  {
    PlainDocument text = new PlainDocument();
    String page = "<dsp:page>\n<dsp:importbean bean=\"/atg/userprofiling/Profile\"/>\n" +
      "<dsp:droplet name=\"/atg/dynamo/droplet/ForEach\">\n" +
      "  <dsp:param name=\"array\" bean=\"Profile.orders\"/>\n" +
      "  <dsp:oparam name=\"output\"><dsp:valueof param=\"element.id\"/></dsp:oparam>\n" +
      "</dsp:droplet>\n" +
      "<dsp:valueof/>\n<dsp:valueof value=\"plain\"/>\n<dsp:droplet></dsp:droplet>\n</dsp:page>\n";
    text.insertString(0, page, null);
    DspJspDocument doc = new DspJspDocument(new DocumentContent(text), null, "/test.jsp");
    doc.reparseInvalidElements();

    // The insert position lies one character before the first importbean tag, on the newline that
    // ends the dsp:page line.
    assertEquals(page.indexOf("<dsp:importbean"), doc.getTagInsertPosition() + 1);
    assertTrue(find(doc.getRootSGMLElement(), "dsp:importbean", 0) instanceof DspJspDocument.BeanDeclElement);

    DynamoPageDocument.ComponentDropletElement forEach =
      (DynamoPageDocument.ComponentDropletElement) find(doc.getRootSGMLElement(), "dsp:droplet", 0);
    assertEquals("/atg/dynamo/droplet/ForEach", forEach.getComponentName());
    assertTrue(forEach.isValid());
    // The array param is expected as the droplet's second child, not its first.
    DspJspDocument.ParamElement array = (DspJspDocument.ParamElement) forEach.getElement(1);
    assertEquals("bean", array.getParamValue().getJspParamTagKey());
    assertEquals("Profile.orders", array.getParamValue().getValueAndProperties());
    Element output = find(forEach, "dsp:oparam", 0);
    assertTrue(output instanceof DynamoPageDocument.ParameterScope);
    // An identity check: the oparam's enclosing scope must be this very droplet element, not an
    // equal one.
    assertTrue(((DynamoPageDocument.ParameterScope) output).getEnclosingScope() == forEach);

    // a value tag needs a bean, param or (in JSP) value attribute; a droplet call needs a name
    DynamoPageDocument.DynamoPageElement bare =
      (DynamoPageDocument.DynamoPageElement) find(doc.getRootSGMLElement(), "dsp:valueof", 1);
    // A skip of 1 passes over the valueof nested in the oparam and lands on the bare dsp:valueof.
    // Below, a skip of 2 reaches the one with value="plain", and the droplet with a skip of 1 is
    // the one without a name.
    assertFalse(bare.isValid());
    assertNotNull(bare.getStatusAreaInfo());
    assertTrue(((DynamoPageDocument.DynamoPageElement) find(doc.getRootSGMLElement(), "dsp:valueof", 2)).isValid());
    assertFalse(((DynamoPageDocument.DynamoPageElement) find(doc.getRootSGMLElement(), "dsp:droplet", 1)).isValid());

    // a parameter set through the editor is written back into its tag
    array.setParamValue(new atg.ui.common.model.DynamoValue("param", "orders"));
    // The second argument prints the whole document text if the rewritten tag is not found.
    assertTrue(text.getText(0, text.getLength()).contains("<dsp:param name=\"array\" param=\"orders\"/>"),
               text.getText(0, text.getLength()));
  }
}
