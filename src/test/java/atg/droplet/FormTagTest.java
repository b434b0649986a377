/*
 * Drives FormTag.sendEvents against a recording Handler to check how submitted parameters reach a
 * form handler. The static submit helper builds a request from name/value pairs and makes that
 * request resolve only PATH, to the given handler. It then registers four tags and returns
 * whatever sendEvents returns. Each test reads the handler's mCalls list for the order of setter
 * and handler calls, and the response's Location header for the redirect that checkFormRedirect
 * sent.
 */
package atg.droplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Submits forms to a form handler through FormTag: inputs are set in
 * priority order, a setter that fails becomes a form exception, only the
 * submit input that was sent fires its handler, and checkFormRedirect picks
 * the error URL when there are form exceptions.
 */
public class FormTagTest
{
  /** A form handler whose setters record the order they ran in. */
  public static class Handler extends GenericFormHandler {
    /**
     * Holds the setter and handler calls in the order they ran. Each setter and handle method
     * appends exactly one entry, so tests can compare this list with an expected one.
     */
    public List<String> mCalls = new ArrayList<String>();
    int mCount;
    String mName;
    /**
     * The entry is appended only when the setter is called. A value that cannot become an int
     * never reaches this method, so it leaves no entry (see the failing-setter test).
     */
    public void setCount(int pCount) { mCount = pCount; mCalls.add("count=" + pCount); }
    public int getCount() { return mCount; }
    public void setName(String pName) { mName = pName; mCalls.add("name=" + pName); }
    public String getName() { return mName; }
    public boolean handleSave(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws java.io.IOException, javax.servlet.ServletException {
      mCalls.add("save");
      // The first test expects this call to redirect to /ok.jsp and sendEvents to return false.
      // After a failed setter, the second test expects /error.jsp instead.
      return checkFormRedirect("/ok.jsp", "/error.jsp", pRequest, pResponse);
    }
    public boolean handleDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      mCalls.add("delete");
      // Returns true without redirecting, so the third test expects sendEvents to return true and
      // no Location header.
      return true;
    }
  }

  static final String PATH = "/test/Handler";

  /**
   * pParams alternate name and value; an odd-length array would index past its end on the last
   * value.
   */
  static boolean submit(Handler pHandler, GenericHttpServletResponse pOut, String... pParams) throws Exception {
    GenericHttpServletRequest greq = new GenericHttpServletRequest();
    for (int i = 0; i < pParams.length; i += 2)
      greq.setParameter(pParams[i], pParams[i + 1]);
    final Handler handler = pHandler;
    // Overriding resolveName makes PATH the only name that resolves; every other name gives null.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(greq) {
        public Object resolveName(String pName, boolean pCreate) {
          return PATH.equals(pName) ? handler : null;
        }
      };
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(pOut);
    FormTag form = new FormTag();
    form.addTag(null, PATH + ".name", "text", null, 0, null, null, null);
    // The count tag gets priority 10 and the name tag 0. That is why the first test expects
    // count=3 before name=joe, even though name is sent first.
    form.addTag(null, PATH + ".count", "text", null, 10, null, null, null);
    form.addTag(null, PATH + ".save", "submit", null, 0, null, null, null);
    form.addTag(null, PATH + ".delete", "submit", null, 0, null, null, null);
    return form.sendEvents(request, response);
  }

  @Test
  void inputsAreSetByPriorityThenTheSentSubmitFires() throws Exception {
    Handler h = new Handler();
    GenericHttpServletResponse out = new GenericHttpServletResponse();
    // All three parameters are present: both inputs are set, then only save fires, because
    // delete's tag has no parameter.
    boolean ret = submit(h, out, PATH + ".name", "joe", PATH + ".count", "3", PATH + ".save", "Save");
    assertEquals(List.of("count=3", "name=joe", "save"), h.mCalls);
    assertFalse(ret);
    assertEquals("/ok.jsp", out.getHeader("Location"));
  }

  @Test
  void failingSetterBecomesFormExceptionAndErrorURL() throws Exception {
    Handler h = new Handler();
    GenericHttpServletResponse out = new GenericHttpServletResponse();
    // "many" cannot become an int, so setCount is never called, yet save still runs.
    submit(h, out, PATH + ".count", "many", PATH + ".save", "Save");
    assertEquals(List.of("save"), h.mCalls);
    assertTrue(h.getFormError());
    // The recorded form exception carries the full property path of the input that failed.
    assertEquals(PATH + ".count", ((DropletFormException) h.getFormExceptions().get(0)).getPropertyPath());
    assertEquals("/error.jsp", out.getHeader("Location"));
  }

  @Test
  void absentInputsAndSubmitsAreLeftAlone() throws Exception {
    Handler h = new Handler();
    GenericHttpServletResponse out = new GenericHttpServletResponse();
    // Only delete is sent, so neither setter runs and save never redirects; sendEvents returns
    // delete's true.
    assertTrue(submit(h, out, PATH + ".delete", "x"));
    assertEquals(List.of("delete"), h.mCalls);
    assertNull(out.getHeader("Location"));
  }
}
