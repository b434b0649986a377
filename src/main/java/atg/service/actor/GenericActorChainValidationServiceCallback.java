/*
 * Serves as a base validation callback that finds nothing: preValidate returns null and
 * validateActorChainService adds no message. Subclasses override these two methods to add their
 * findings to the results. logValidationMessage logs a finding, prefixed with the service's
 * absolute name, at the log level matching the message's level.
 */
package atg.service.actor;

import atg.nucleus.GenericService;

import java.util.List;
import java.util.Map;

/**
 * A check of ActorChainValidationService. This one finds nothing; subclasses
 * add their messages to the results.
 */
public class GenericActorChainValidationServiceCallback extends GenericService {

  /**
   * Called once before the services are checked.
   * @return nothing of use to the validation service
   */
  public Object preValidate(Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)
    throws ActorException {
    return null;
  }

  /** Checks one actor chain service */
  public void validateActorChainService(Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
                                        ActorChainService pActorChainService)
    throws ActorException {
  }

  /** Logs a message at its level */
  protected void logValidationMessage(ActorChainService pActorChainService,
                                      ActorChainValidationService.ActorChainValidationMessage pMessage) {
    // Example: "/x/Chains: WARNING: some text (chain c1)".
    String text = pActorChainService.getAbsoluteName() + ": " + pMessage;
    // ERROR and WARNING go to their own logs, while INFO and any other level go to the info log.
    // Each is written only when that log level is on.
    switch (pMessage.getLevel()) {
      case ERROR:
        if (isLoggingError()) logError(text);
        break;
      case WARNING:
        if (isLoggingWarning()) logWarning(text);
        break;
      default:
        if (isLoggingInfo()) logInfo(text);
    }
  }
}
