/*
 * Specialises the process hub task for scenarios: each create method hands the process framework a
 * scenario-specific part (node factory, expression grammar, SDL parser and builder, scope, editor
 * task), and the ScenarioTaskContext methods look datasets up in the dataset registry. The
 * constructor stores the registry of scenario definitions that the task browses. The parser is
 * built from getNodeFactory with this task as its context, so parsing relies on the node factory
 * and on dataset lookups being available.
 */
package atg.ui.scenario.task;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.hub.task.TransientTask;
import atg.ui.process.expression.ProcessExpressionGrammar;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.model.ProcessScope;
import atg.ui.process.task.ProcessTask;
import atg.ui.scenario.editor.ScenarioEditorTask;
import atg.ui.scenario.model.SDLBuilder;
import atg.ui.scenario.model.SDLParser;
import atg.ui.scenario.model.ScenarioNodeFactory;
import atg.ui.scenario.model.ScenarioScope;
import atg.ui.seqeditor.model.DocumentNodeBuilder;
import atg.ui.seqeditor.model.DocumentNodeParser;
import atg.ui.seqeditor.model.SequenceableNode;

/**
 * The hub task that browses the scenarios of a registry of scenario definitions (SDL) and opens
 * them in scenario editor tasks.
 */
public class ScenarioTask
  extends ProcessTask
  implements ScenarioTaskContext
{
  /** The registry of the datasets that scenarios may use */
  public static final String DATASET_REGISTRY = "/atg/registry/Datasets";

  /**
   * Template name the expression grammar is built from, together with the project model and the
   * process client.
   */
  public static final String GRAMMAR_TEMPLATE_NAME = "atg.ui.scenario.expression.expression-grammar";

  /**
   * @param pTaskKey the key of the task
   * @param pProcessClientToolKey the project model tool that is the scenario client
   * @param pRegistryName the registry of the scenario definitions
   */
  public ScenarioTask(String pTaskKey, String pProcessClientToolKey, String pRegistryName)
  {
    super(pTaskKey, pProcessClientToolKey);
    setRegistryName(pRegistryName);
  }

  //-------------------------------------
  // ScenarioTaskContext

  public Descriptor[] getDatasets()
  {
    try {
      // Lists every dataset under the registry root; a null answer becomes an empty array so
      // callers can always iterate.
      Descriptor[] datasets = getProjectModel().getRegistryClient().getDescriptors(DATASET_REGISTRY, "/");
      return (datasets == null) ? new Descriptor[0] : datasets;
    }
    catch (RegistryException exc) {
      // A registry failure is reported as no datasets rather than passed on.
      return new Descriptor[0];
    }
  }

  public Descriptor getDataset(String pDatasetPath)
  {
    try {
      return getProjectModel().getRegistryClient().getDescriptor(DATASET_REGISTRY, pDatasetPath);
    }
    catch (RegistryException exc) {
      // A failed lookup gives null, the same answer the interface documents for a dataset that is
      // not there.
      return null;
    }
  }

  //-------------------------------------
  // ProcessTask

  protected ProcessNodeFactory createNodeFactory()
  {
    return new ScenarioNodeFactory(this);
  }

  protected ProcessExpressionGrammar createGrammar()
  {
    return new ProcessExpressionGrammar(GRAMMAR_TEMPLATE_NAME, getProjectModel(), getProcessClient());
  }

  protected DocumentNodeParser createDocumentNodeParser()
  {
    return new SDLParser(getNodeFactory(), this);
  }

  protected DocumentNodeBuilder createDocumentNodeBuilder()
  {
    return new SDLBuilder();
  }

  /** A new scenario: enabled, by the current user, with one empty segment. */
  protected SequenceableNode createDefaultProcess()
  {
    ProcessNodeFactory factory = getNodeFactory();
    // One timestamp serves as both time arguments, so the new scenario's two times are equal.
    long now = System.currentTimeMillis();
    SequenceableNode root = factory.createProcessNode(getProjectModel().getClient().getUserName(), true, now, now);
    root.add(factory.createSegmentNode());
    return root;
  }

  public ProcessScope createScope()
  {
    return new ScenarioScope();
  }

  protected TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit)
  {
    // The editor opens the item's registry path, and pEdit is passed through unchanged to the
    // editor task.
    return new ScenarioEditorTask(this, pItem.getPathname(), getProcessClient(), pEdit);
  }
}
