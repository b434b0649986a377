/*
 * Drives the pipeline editor against a live tools server started once on a free port, with a
 * temporary directory as its layer. The test confirms through the remote component client that the
 * test pipeline manager is registered, then opens its definition and edits the model on the event
 * thread. A first save fails because of an invalid go-to step, and answerDialog captures and
 * closes the error dialog it shows. The second save succeeds and is checked in the layer file, in
 * a freshly parsed definition and in the running manager.
 */
package atg.ui.pipelineditor.editor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.service.pipeline.PipelineManager;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.pipelineditor.model.PipelineDefinition;
import atg.ui.pipelineditor.model.PipelineLinkNode;
import atg.ui.pipelineditor.model.TransitionNode;
import atg.ui.pipelineditor.model.GoToNode;
import atg.ui.seqeditor.model.SequenceNode;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's pipeline editor opens a pipeline manager's definition file from the server, a link is
 * removed and a transition changed, and saving writes the chains to the server's update layer;
 * a go-to step to a link the chain lacks keeps the chains from being saved.
 */
class PipelineEditorPanelTest {

  /**
   * Path of the definition in the server's name space; the saved copy appears under sDir at the
   * same relative path.
   */
  static final String FILE = "/atg/commerce/devtest/testPipeline.xml";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /** Runs pRun on the event thread, answering the first message dialog it shows; returns its text. */
  static String answerDialog(Runnable pRun) throws Exception {
    // Written by the closer thread and read by the caller after join, so an atomic reference
    // carries the message between the threads.
    AtomicReference<String> message = new AtomicReference<String>();
    Thread closer = new Thread(() -> {
      // Polls at most 200 times, 50 ms apart, which is about ten seconds, and stops early once a
      // message has been captured.
      for (int i = 0; i < 200 && message.get() == null; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            java.awt.Component pane = ((JDialog) w).getContentPane().getComponent(0);
            // When the dialog's first content component is not a JOptionPane, the window's own
            // string is used so the caller still receives some text.
            message.set(pane instanceof JOptionPane ? String.valueOf(((JOptionPane) pane).getMessage()) : w.toString());
            // Disposal is queued on the event thread, which the modal dialog keeps pumping, and
            // closing the dialog lets pRun return.
            SwingUtilities.invokeLater(w::dispose);
          }
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    closer.start();
    // The closer must already be running, because a modal dialog blocks invokeAndWait until the
    // closer disposes it.
    SwingUtilities.invokeAndWait(pRun);
    // If no dialog appeared within the polling window, the result is null.
    closer.join();
    return message.get();
  }

  @Test
  void aChainIsOpenedChangedAndSavedToTheServer() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      String[] managers = (String[]) model.getComponentClient().invokeComponentMethod(
        "/atg/registry/PipelineRegistry", "getPipelineManagers", new Class[0], new Object[0], false);
      assertTrue(Arrays.asList(managers).contains("/atg/commerce/devtest/TestPipelineManager"));

      PipelineEditorPanel editor = new PipelineEditorPanel("PipelineEditor");
      editor.setProjectModel(model);
      SwingUtilities.invokeAndWait(() -> assertTrue(editor.open(FILE)));
      assertNotNull(editor.getComponent());

      SequenceNode root = (SequenceNode) editor.getModel().getRootNode();
      PipelineChainNode chain = (PipelineChainNode) root.getChildAt(0);
      assertEquals("testChain", chain.getChainName());
      PipelineLinkNode tooMany = chain.findLinkNode("tooManyLetters");
      PipelineLinkNode two = chain.findLinkNode("twoLetters");
      TransitionNode toTwo = (TransitionNode) two.getParent();
      // A transition node's level is the return value that leads to its link. It starts at 2 here
      // and is set to 3 before the second save.
      assertEquals(2, toTwo.getLevel());

      // a go-to step to a link the chain lacks: nothing is saved
      GoToNode jump = editor.createGoToNode();
      jump.setDestinationProcessor("nowhere", true);
      // Inserted at index 1 under the transition that holds twoLetters, so the go-to step comes
      // after that link.
      SwingUtilities.invokeAndWait(() -> editor.doEdit(editor.insertNode(jump, toTwo, 1, "Insert")));
      AtomicReference<Boolean> saved = new AtomicReference<Boolean>();
      // save runs on the event thread inside answerDialog, and its result is stored for the
      // assertion after the dialog closes.
      String message = answerDialog(() -> saved.set(editor.save()));
      assertFalse(saved.get());
      assertTrue(message.contains("No link of this chain is named nowhere"), message);
      assertFalse(Files.exists(sDir.resolve("atg/commerce/devtest/testPipeline.xml")));

      // remove the mistake and a link, let return value 3 lead to twoLetters, and save
      SwingUtilities.invokeAndWait(() -> {
        editor.doEdit(editor.removeNode(jump, "Delete"));
        editor.doEdit(editor.removeNode(tooMany, "Delete"));
        toTwo.setLevel(3);
        assertTrue(editor.save());
      });

      String layer = Files.readString(sDir.resolve("atg/commerce/devtest/testPipeline.xml"), StandardCharsets.UTF_8);
      assertTrue(layer.contains("<transition link=\"twoLetters\" returnvalue=\"3\"/>"), layer);
      assertFalse(layer.contains("tooManyLetters"), layer);

      // the server's definition file now holds the change
      PipelineDefinition reread = new PipelineDefinition(model.getComponentClient().getXmlFile(FILE), null);
      PipelineChainNode rechain = (PipelineChainNode) reread.getRootNode().getChildAt(0);
      assertNull(rechain.findLinkNode("tooManyLetters"));
      assertEquals(3, ((TransitionNode) rechain.findLinkNode("twoLetters").getParent()).getLevel());
      // Removing tooManyLetters leaves four links, the same four the running manager reports below
      // in chain order.
      assertEquals(4, rechain.getLinkNodes().size());

      // and the server's pipeline manager runs the saved chain
      PipelineManager manager = (PipelineManager) sNucleus.resolveName("/atg/commerce/devtest/TestPipelineManager");
      assertEquals(List.of("checkParameter", "noParameter", "countLetters", "twoLetters"),
                   Arrays.asList(manager.getChain("testChain").getLinkNames()));
    }
    finally {
      client.close();
    }
  }
}
