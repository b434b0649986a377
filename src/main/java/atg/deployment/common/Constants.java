package atg.deployment.common;

/** The numbers that describe a deployment: its states, types and modes. */
public interface Constants
{
  /** State: the deployment's data has been applied to the target. */
  int DEPLOYMENT_STATE_APPLIED = 703;
  /** Type: a full deployment, replacing all the data of the target. */
  int DEPLOYMENT_TYPE_FULL = 1;
  /** Type: an incremental deployment of the changed assets. */
  int DEPLOYMENT_TYPE_INCREMENTAL = 2;
  /** Mode: the data is written to the live repositories, whose caches are then dropped. */
  int DEPLOYMENT_MODE_ONLINE = 10;
  /** Mode: the data is written to the shadow repositories, which are switched live afterwards. */
  int DEPLOYMENT_MODE_SWITCH = 11;
}
