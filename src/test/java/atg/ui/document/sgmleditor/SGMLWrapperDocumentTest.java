/*
 * Parses a small jhtml page held in a PlainDocument through an SGMLWrapperDocument, recording the
 * events sent to a listener. The test checks the tree shape, offsets that follow later edits, the
 * error element for an unclosed comment, and that a reparse with nothing invalid does nothing. A
 * range must be invalidated before reparseInvalidElements has anything to parse.
 */
package atg.ui.document.sgmleditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

public class SGMLWrapperDocumentTest
{
  /**
   * Keeps every update and invalidation event in the order it arrives, so the test can count them
   * and inspect the last one.
   */
  static class Recorder implements SGMLDocumentListener
  {
    List mEvents = new ArrayList();
    public void elementUpdated(SGMLDocumentEvent e) { mEvents.add(e); }
    public void elementInvalidated(SGMLDocumentEvent e) { mEvents.add(e); }
  }

  @Test
  public void parsesEditsAndReportsErrors() throws Exception
  {
    PlainDocument text = new PlainDocument();
    String page = "<html><body><droplet bean=\"/atg/Foo\"><param name=a value=1>x</droplet></body></html>";
    text.insertString(0, page, null);
    SGMLWrapperDocument doc = new SGMLWrapperDocument(new DocumentContent(text), "test.jhtml");
    Recorder rec = new Recorder();
    doc.addSGMLDocumentListener(rec);

    // The whole length is invalidated first; reparseInvalidElements parses only ranges marked
    // invalid.
    doc.invalidateRange(0, doc.getLength());
    doc.reparseInvalidElements();

    int pos = page.indexOf("x</droplet>");
    // The paragraph element at the "x" is the text leaf, and its parent must be the droplet.
    Element text1 = doc.getParagraphElement(pos);
    assertEquals(SGMLWrapperDocument.TEXT_NAME, text1.getName());
    Element droplet = text1.getParentElement();
    assertEquals("droplet", droplet.getName());
    assertEquals("/atg/Foo", droplet.getAttributes().getAttribute("bean"));
    // the empty param tag does not swallow the text after it
    assertEquals("param", droplet.getElement(0).getName());
    assertTrue(droplet.getElement(0).isLeaf());
    // The droplet's end offset is where </body> begins, just past </droplet>.
    assertEquals(page.indexOf("</body>"), droplet.getEndOffset());

    // positions follow an edit in the editor's document
    text.insertString(0, "<p>", null);
    // The three characters of "<p>" move the text leaf's start by 3 without any reparse, because
    // positions follow the PlainDocument's content.
    assertEquals(pos + 3, text1.getStartOffset());

    // an unclosed comment keeps the old tree and reports the error
    text.insertString(0, "<!-- ", null);
    // Only the five characters of "<!-- " are marked invalid.
    doc.invalidateRange(0, 5);
    doc.reparseInvalidElements();
    assertNotNull(doc.getErrorElement());
    // pos plus 8 is the same "x" after both inserts, 3 characters for "<p>" and 5 for "<!-- ". It
    // must still hang under the very same droplet element.
    assertSame(droplet, doc.getParagraphElement(pos + 8).getParentElement());
    SGMLDocumentEvent last = (SGMLDocumentEvent) rec.mEvents.get(rec.mEvents.size() - 1);
    assertEquals(SGMLDocumentEvent.UPDATED, last.getType());
    assertSame(doc.getErrorElement(), last.getElement());
    // Four events in all across both reparses, and the last one is an update that carries the
    // error element.
    assertEquals(4, rec.mEvents.size());

    // nothing invalid: no reparse, no event
    doc.reparseInvalidElements();
    // The count stays at 4, which shows that a reparse with nothing invalid sends nothing.
    assertEquals(4, rec.mEvents.size());
  }
}
