/*
 * Starts Nucleus with the main configuration only and takes the secured publishing repository from
 * the publishing configuration. It adds a workflow item, a project pointing to it, and a process
 * pointing to both, as the home's finders read them. The process home from ProjectConstants is
 * then expected to find the process by the project's id and by its own id. The workflow manager
 * resolves a descriptor from the workflow item's processName and segmentName. Unknown ids make the
 * finders throw ObjectNotFoundException, while an unknown workflow name gives a null descriptor.
 */
package atg.epub.project;

import static org.junit.jupiter.api.Assertions.*;

import atg.epub.PublishingConfiguration;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.workflow.WorkflowDescriptor;

import java.util.Arrays;

import javax.ejb.ObjectNotFoundException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The publishing homes of src/main/config find a process by its project in the publishing
 * repository, and the workflow manager describes its workflow from the definition that the
 * workflow process manager loaded; an unknown id is not found.
 */
public class ProcessHomeTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void processOfProjectIsFoundWithItsWorkflow() throws Exception {
    // Obtained through a static accessor, so this only works once Nucleus has started the
    // configuration.
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    assertNotNull(config, "no publishing configuration");
    assertTrue(config.getWorkflowProcessManager() instanceof atg.process.ProcessManagerService);
    MutableRepository repository = (MutableRepository) config.getSecuredPublishingRepository();

    MutableRepositoryItem workflow = repository.createItem("individualWorkflow");
    // editAndApprove with segment main must name a definition loaded by the workflow process
    // manager, because the descriptor for it is asserted non-null below.
    workflow.setPropertyValue("processName", "editAndApprove");
    workflow.setPropertyValue("segmentName", "main");
    repository.addItem(workflow);
    MutableRepositoryItem project = repository.createItem("project");
    project.setPropertyValue("displayName", "Spring prices");
    // The workspace is stored as a plain name, and found.getProject().getWorkspace() must return
    // the same text.
    project.setPropertyValue("workspace", "ws-spring");
    project.setPropertyValue("workflow", workflow);
    repository.addItem(project);
    MutableRepositoryItem process = repository.createItem("process");
    process.setPropertyValue("displayName", "Spring prices");
    process.setPropertyValue("status", "Active");
    process.setPropertyValue("project", project);
    // The list holds one workflow item, which matches the size check on the found process.
    process.setPropertyValue("workflowInstances", Arrays.asList(workflow));
    repository.addItem(process);

    ProcessHome home = ProjectConstants.getPersistentHomes().getProcessHome();
    Process found = home.findProcessByProjectId(project.getRepositoryId());
    assertEquals(process.getRepositoryId(), found.getId());
    assertEquals("Active", found.getStatus());
    assertEquals("ws-spring", found.getProject().getWorkspace());
    assertEquals(1, found.getWorkflowInstances().size());
    // The process found by its own id must equal the one found through the project.
    assertEquals(found, home.findById(process.getRepositoryId()));

    // The names are read through the found process, its project and its workflow item, so the
    // whole chain of references is exercised.
    WorkflowDescriptor descriptor = config.getWorkflowManager().getWorkflowDescriptor
      ((String) found.getProject().getWorkflow().getPropertyValue("processName"),
       (String) found.getProject().getWorkflow().getPropertyValue("segmentName"));
    assertNotNull(descriptor);
    assertEquals("main", descriptor.getSegmentName());
    assertNull(config.getWorkflowManager().getWorkflowDescriptor("noSuchWorkflow", "main"));

    assertThrows(ObjectNotFoundException.class, () -> home.findById("no-such-process"));
    assertThrows(ObjectNotFoundException.class,
                 () -> ProjectConstants.getPersistentHomes().getProjectHome().findById("no-such-project"));
    assertThrows(ObjectNotFoundException.class, () -> home.findProcessByProjectId("no-such-project"));
  }
}
