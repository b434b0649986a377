/*
 * Adapts a scenario failed-action info so the process engine can handle it. The constructor wraps
 * the scenario context as a process context and passes on the error message. The original info is
 * kept, and the exception is always read from it.
 */
package atg.scenario.action;

import atg.scenario.ExecutionContextWrapperFactory;

/**
 * A process failed action info standing for a scenario failed action info: its context is the
 * scenario context wrapped as a process context; its exception and message are the scenario's.
 */
public class ProcessWrapperFailedActionInfo extends atg.process.action.FailedActionInfo
{
  FailedActionInfo mScenarioFailedActionInfo;

  public ProcessWrapperFailedActionInfo(FailedActionInfo pScenarioFailedActionInfo) {
    // The context is wrapped once, here, so every later read of the process context sees the same
    // wrapper.
    super(ExecutionContextWrapperFactory.createProcessExecutionContext
          (pScenarioFailedActionInfo.getContext()),
          pScenarioFailedActionInfo.getErrorMessage());
    mScenarioFailedActionInfo = pScenarioFailedActionInfo;
  }

  public FailedActionInfo getScenarioFailedActionInfo() {
    return mScenarioFailedActionInfo;
  }

  @Override
  public Throwable getException() {
    // Delegates on each call, so the process info always reports the scenario info's current
    // exception.
    return mScenarioFailedActionInfo.getException();
  }
}
