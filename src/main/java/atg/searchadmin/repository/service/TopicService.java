package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.Topic;
import atg.searchadmin.repository.service.exception.TopicIdNotFoundException;

/**
 * Finds the topics of the search administration's topic tree.
 */
public interface TopicService
{
  /**
   * @return the topic with the id pTopicId
   * @exception TopicIdNotFoundException if there is no such topic
   */
  public Topic findTopicById(String pTopicId)
    throws TopicIdNotFoundException;
}
