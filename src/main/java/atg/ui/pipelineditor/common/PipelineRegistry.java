/*
 * Holds, as a Nucleus service, the paths of pipeline managers and derives the processors their
 * chains use. getPipelineProcessors resolves each path, walks every link of every chain, and turns
 * each distinct processor path or class name into a descriptor.
 */
package atg.ui.pipelineditor.common;

import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineChain;
import atg.service.pipeline.PipelineLink;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.configuration.ProcessorDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

//--------------------------------------------------------------------------------
/**
 * The server's list of pipeline managers whose chains the pipeline editor
 * opens (component /atg/registry/PipelineRegistry, property pipelineManagers).
 */
public class PipelineRegistry extends GenericService
{
  public static String CLASS_VERSION = "$Id$";

  //-------------------------------------
  // property: pipelineManagers
  private String[] mPipelineManagers = new String[0];

  public void setPipelineManagers(String[] pPipelineManagers) {
    // Null becomes an empty array, so getPipelineProcessors never loops over null.
    mPipelineManagers = (pPipelineManagers == null) ? new String[0] : pPipelineManagers;
  }

  /** The Nucleus paths of the registered pipeline managers. */
  public String[] getPipelineManagers() {
    // Returns the array itself, not a copy.
    return mPipelineManagers;
  }

  /**
   * The processors that the links of the registered managers' chains run,
   * each once, for the pipeline editor's processor picker.
   */
  public ProcessorDescriptor[] getPipelineProcessors() {
    // Drops duplicates while keeping first-seen order, so two links that run the same processor
    // give one descriptor.
    Set<String> names = new LinkedHashSet<String>();
    for (int i = 0; i < mPipelineManagers.length; i++) {
      Object manager = resolveName(mPipelineManagers[i]);
      // A path that resolves to nothing, or to another type, is skipped and logged only at debug
      // level.
      if (!(manager instanceof PipelineManager)) {
        if (isLoggingDebug())
          logDebug("No pipeline manager " + mPipelineManagers[i]);
        continue;
      }
      String[] chainIds = ((PipelineManager)manager).getChainIds();
      for (int j = 0; j < chainIds.length; j++) {
        PipelineChain chain = ((PipelineManager)manager).getChain(chainIds[j]);
        String[] links = chain.getLinkNames();
        for (int k = 0; k < links.length; k++) {
          PipelineLink link = chain.getLink(links[k]);
          // The processor path is preferred over the class, and a link with neither adds nothing.
          String name = (link.getProcessorPath() != null) ? link.getProcessorPath() : link.getProcessorClass();
          if (name != null)
            names.add(name);
        }
      }
    }
    List<ProcessorDescriptor> processors = new ArrayList<ProcessorDescriptor>();
    for (String name : names)
      processors.add(new ProcessorDescriptor(name, name));
    return processors.toArray(new ProcessorDescriptor[processors.size()]);
  }
}
