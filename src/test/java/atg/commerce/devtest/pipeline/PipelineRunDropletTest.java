/*
 * Drives the pipeline-running droplet the way a page would, to check which of its open parameters
 * it renders and what it passes to them. render builds a request bound to the shared Nucleus and
 * opens a parameter frame. It sets the pipeline manager, the chain id, the input object and two
 * Recorder open parameters, then calls the droplet's service. Each Recorder keeps the value its
 * named parameter holds at the moment it is rendered, so a test can count which open parameter was
 * rendered and inspect what the droplet set. sNucleus is set once, before any test runs.
 */
package atg.commerce.devtest.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Renders the droplet /atg/commerce/devtest/PipelineRunDroplet (created by
 * Nucleus from src/main/config) the way a page does: its input parameters and
 * its "output" and "error" open parameters are set on the request, and the
 * open parameter it renders sees the parameters the droplet set.
 */
public class PipelineRunDropletTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void startNucleus() {
    // Reuses a Nucleus already running in this JVM and starts one from src/main/config only when
    // there is none, so every test class sees the same components.
    sNucleus = Nucleus.getGlobalNucleus();
    if (sNucleus == null)
      sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  /** An open parameter that records the value a parameter has while it renders. */
  static class Recorder extends GenericServlet {
    String mParam;
    List<Object> mSeen = new ArrayList<Object>();
    Recorder(String pParam) { mParam = pParam; }
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
      // The value is read while the open parameter renders, which is when the droplet's own
      // parameter is in scope; the cast holds because render always passes a
      // DynamoHttpServletRequest.
      mSeen.add(((DynamoHttpServletRequest) pRequest).getObjectParameter(mParam));
    }
  }

  static DynamoHttpServletRequest render(String pChainId, Object pInput, Recorder pOutput, Recorder pError) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    request.setResponse(response);
    request.setNucleus(sNucleus);
    // Opens a parameter frame for the setParameter calls below to fill, as a droplet tag on a page
    // would.
    request.pushFrame();
    // The manager is resolved through the request, so it is the same Nucleus component the droplet
    // configuration would name.
    request.setParameter("pipelinemanager", request.resolveName("/atg/commerce/devtest/TestPipelineManager"));
    request.setParameter("chainid", pChainId);
    request.setParameter("inputobject", pInput);
    request.setParameter("output", pOutput);
    request.setParameter("error", pError);
    PipelineRunDroplet droplet = (PipelineRunDroplet) request.resolveName("/atg/commerce/devtest/PipelineRunDroplet");
    droplet.service(request, response);
    return request;
  }

  @Test
  void outputSeesTheResultOfTheChain() throws Exception {
    Recorder output = new Recorder("pipelineresult");
    Recorder error = new Recorder("errormsg");
    // Running "hello" through testChain renders output once and never renders error; the chain's
    // complaint is recorded in the PipelineResult under "Error3" rather than thrown.
    render("testChain", "hello", output, error);
    assertEquals(1, output.mSeen.size());
    assertTrue(error.mSeen.isEmpty());
    PipelineResult result = (PipelineResult) output.mSeen.get(0);
    assertEquals("Too many letters.", result.getError("Error3"));
  }

  @Test
  void errorIsRenderedWhenTheChainThrows() throws Exception {
    Recorder output = new Recorder("pipelineresult");
    Recorder error = new Recorder("errormsg");
    render("exceptionChain", "x", output, error);
    assertTrue(output.mSeen.isEmpty());
    assertEquals(1, error.mSeen.size());
    // Only part of the message is checked, so the error parameter may carry extra text around the
    // exception's message.
    assertTrue(String.valueOf(error.mSeen.get(0)).contains("TestPipelineProcessorWithException Exception"));
  }
}
