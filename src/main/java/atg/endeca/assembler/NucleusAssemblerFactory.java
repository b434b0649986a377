/*
 * Creates Assembler instances for AssemblerTools, which calls createAssembler once for every
 * assembly. Each call builds a fresh NucleusAssembler bound to this factory and copies onto it
 * every listener registered here at that moment. The listener list is a CopyOnWriteArrayList, so
 * adding or removing listeners while assemblers are being created never disturbs the copying. The
 * handler paths, handler mapping and settings are plain configured properties that the factory
 * exposes through its getters.
 */
package atg.endeca.assembler;

import atg.nucleus.GenericService;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.AssemblerFactory;
import com.endeca.infront.assembler.AssemblerSettings;
import com.endeca.infront.assembler.event.AssemblerEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nucleus enabled Assembler Factory used by the framework. This is the central object used by the Endeca framework to
 * create an instance of the {@link com.endeca.infront.assembler.Assembler} class.
 * 
 */
public class NucleusAssemblerFactory extends GenericService implements AssemblerFactory {

  /** Version information */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/NucleusAssemblerFactory.java#2 $$Change: 768669 $";

  /** Tool component */
  private AssemblerTools mAssemblerTools;
  public AssemblerTools getAssemblerTools() {
    return mAssemblerTools;
  }
  public void setAssemblerTools(AssemblerTools pAssemblerTools) {
    mAssemblerTools = pAssemblerTools;
  }

  /** Assembler's settings */
  private AssemblerSettings mAssemblerSettings;
  public AssemblerSettings getAssemblerSettings() {
    return this.mAssemblerSettings;
  }
  public void setAssemblerSettings(AssemblerSettings pAssemblerSettings) {
    this.mAssemblerSettings = pAssemblerSettings;
  }

  /** The default handler path */
  private String mDefaultHandlerPath = "/";
  /**
   * Each handler path starts as "/" until configuration sets it.
   */
  public String getDefaultHandlerPath() {
    return mDefaultHandlerPath;
  }
  public void setDefaultHandlerPath(String pDefaultHandlerPath) {
    this.mDefaultHandlerPath = pDefaultHandlerPath;
  }

  /** Guided Search Handler path */
  private String mGuidedSearchHandlerPath = "/";
  public String getGuidedSearchHandlerPath() {
    return mGuidedSearchHandlerPath;
  }
  public void setGuidedSearchHandlerPath(String pGuidedSearchHandlerPath) {
    this.mGuidedSearchHandlerPath = pGuidedSearchHandlerPath;
  }

  /** Experience Manager Handler path */
  private String mExperienceManagerHandlerPath = "/";
  public String getExperienceManagerHandlerPath() {
    return mExperienceManagerHandlerPath;
  }
  public void setExperienceManagerHandlerPath(String pExperienceManagerHandlerPath) {
    this.mExperienceManagerHandlerPath = pExperienceManagerHandlerPath;
  }

  /** Handler Mapping */
  private Map<String, String> mHandlerMapping = new HashMap<String, String>();
  public Map<String, String> getHandlerMapping() {
    return mHandlerMapping;
  }
  /**
   * This replaces the whole map rather than merging into the default empty one.
   */
  public void setHandlerMapping(Map<String, String> pHandlerMapping) {
    this.mHandlerMapping = pHandlerMapping;
  }

  /** {@link AssemblerEventListener}s registered with the factory. */
  private List<AssemblerEventListener> mAssemblerEventListeners =
    new CopyOnWriteArrayList<AssemblerEventListener>();

  public AssemblerEventListener[] getAssemblerEventListeners() {
 
    // The result is a snapshot array, so changing it does not change the registered listeners.
    return mAssemblerEventListeners.toArray(new AssemblerEventListener[0]);
  }

  public void addAssemblerEventListener(AssemblerEventListener pListener) {

    // Duplicates are allowed, so a listener added twice is attached twice to each new assembler.
    mAssemblerEventListeners.add(pListener);
  }

  public void removeAssemblerEventListener(AssemblerEventListener pListener) {

    // This removes one occurrence; a listener added twice stays registered once.
    mAssemblerEventListeners.remove(pListener);
  }

  /**
   * This will create a new instance of the Assembler that the Assembler Tool should use to assemble the response,
   * with the listeners registered with this factory added to it.
   * 
   * @return An instance of the Assembler to use.
   * @throws AssemblerException if error in costruction of assembler.
   */
  @Override
  public Assembler createAssembler() throws AssemblerException {
    // A new assembler is built on every call and handed this factory.
    NucleusAssembler assembler = new NucleusAssembler(this);
    // add listeners to assembler.
    if (!mAssemblerEventListeners.isEmpty()) {
      // This iterates a snapshot, so listeners added later affect only assemblers created
      // afterwards, never ones already built.
      for (AssemblerEventListener listenerCur : this.getAssemblerEventListeners()) {
        assembler.addAssemblerEventListener(listenerCur);
      }
    }

    // The listeners copied above are all this method adds; AssemblerTools then attaches its own
    // adapter to the assembler.
    return assembler;
  }

}
