/*
 * Checks the actor chain services when this service starts. validate runs every callback over
 * every service and collects the messages in a new map keyed by path. That map replaces the stored
 * results only after all callbacks finish, so a failed run leaves the previous results in place.
 * An ActorException from any callback becomes a ServiceException, and the service does not start.
 */
package atg.service.actor;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the actor chain services at start-up: each callback first prepares
 * (preValidate), then checks each service; the messages are kept by the path
 * they concern.
 */
public class ActorChainValidationService extends GenericService {

  /** A finding of the validation */
  public static class ActorChainValidationMessage {
    public enum Level { INFO, WARNING, ERROR }

    private final Object mSource;
    private final String mMessage;
    private final String mChainId;
    private final Level mLevel;

    /**
     * Immutable once built; the source and chain id may be null.
     */
    public ActorChainValidationMessage(Object pSource, String pMessage, String pChainId, Level pLevel) {
      mSource = pSource;
      mMessage = pMessage;
      mChainId = pChainId;
      mLevel = pLevel;
    }

    public Object getSource() { return mSource; }
    public String getMessage() { return mMessage; }
    public String getChainId() { return mChainId; }
    public Level getLevel() { return mLevel; }

    @Override
    public String toString() {
      // Example: "ERROR: some text (chain c1)"; the chain part is left out when there is no chain
      // id.
      return mLevel + ": " + mMessage + (mChainId == null ? "" : " (chain " + mChainId + ")");
    }
  }

  private ActorChainService[] mActorChainServices = new ActorChainService[0];

  public ActorChainService[] getActorChainServices() {
    return mActorChainServices;
  }

  public void setActorChainServices(ActorChainService[] pActorChainServices) {
    // Null becomes an empty array, so validation of nothing succeeds with empty results.
    mActorChainServices = (pActorChainServices == null) ? new ActorChainService[0] : pActorChainServices;
  }

  private GenericActorChainValidationServiceCallback[] mCallbacks = new GenericActorChainValidationServiceCallback[0];

  public GenericActorChainValidationServiceCallback[] getCallbacks() {
    return mCallbacks;
  }

  public void setCallbacks(GenericActorChainValidationServiceCallback[] pCallbacks) {
    mCallbacks = (pCallbacks == null) ? new GenericActorChainValidationServiceCallback[0] : pCallbacks;
  }

  private Map<String, List<ActorChainValidationMessage>> mValidationResults =
    new LinkedHashMap<String, List<ActorChainValidationMessage>>();

  /** @return the messages of the last validation, by path */
  public Map<String, List<ActorChainValidationMessage>> getValidationResults() {
    // Returns the map itself, not a copy.
    return mValidationResults;
  }

  /** Validates every service with every callback */
  public synchronized Map<String, List<ActorChainValidationMessage>> validate() throws ActorException {
    // Insertion order keeps the paths in the order the callbacks first reported them.
    Map<String, List<ActorChainValidationMessage>> results = new LinkedHashMap<String, List<ActorChainValidationMessage>>();
    // Callbacks are the outer loop, so each callback prepares once and checks every service before
    // the next callback starts.
    for (GenericActorChainValidationServiceCallback callback : mCallbacks) {
      callback.preValidate(results);
      for (ActorChainService service : mActorChainServices)
        callback.validateActorChainService(results, service);
    }
    // Assigned only after every callback has finished, so readers never see a partly filled map
    // from this run.
    mValidationResults = results;
    return results;
  }

  @Override
  public void doStartService() throws ServiceException {
    try {
      validate();
    }
    catch (ActorException e) {
      throw new ServiceException(e);
    }
  }
}
