/*
 * A bean for one agent activity: its type, agent and time. It is serializable so it can travel
 * inside an object message.
 */
package atg.agent.events;

import java.io.Serializable;
import java.util.Date;

/** Something an agent did (an activity of a type), for the agent's activity log. */
public class AgentEvent implements Serializable
{
  private String mType;
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  private String mAgentId;
  public String getAgentId() { return mAgentId; }
  public void setAgentId(String pAgentId) { mAgentId = pAgentId; }

  /**
   * Defaults to the moment the event object is created.
   */
  private Date mTimestamp = new Date();
  public Date getTimestamp() { return mTimestamp; }
  public void setTimestamp(Date pTimestamp) { mTimestamp = pTimestamp; }
}
