package atg.search.events.bean;

import java.io.Serializable;

/**
 * Bean that describes a topic selection, its id and
 * the method used to select it.
 */
public class TopicSelection
  implements Serializable
{

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/events/bean/TopicSelection.java#2 $$Change: 768669 $";
  
  //
  // Private instance variables.
  //
  private String mTopicId;
  /**
   * Both fields stay null until set, and toString() then prints "null" for them.
   */
  private String mTopicSelectionMethod;

  
  /**
   * Returns a String representation of this object, the topic id and
   * the topic selection method.
   * @return a String representation of this object
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();    
    buf.append (" Topic Id value is :" + this.mTopicId + ", ");
    buf.append (" Topic Selection Method value is :" + this.mTopicSelectionMethod);
    
    return buf.toString();
  }
  
  
  //
  // Beans for private instance variables.
  //

  public String getTopicId () {
    return this.mTopicId;
  }

  public void setTopicId (String pTopicId) {
    this.mTopicId = pTopicId;
  }
  

  public String getTopicSelectionMethod () {
    return this.mTopicSelectionMethod;
  }

  public void setTopicSelectionMethod (String pTopicSelectionMethod) {
    this.mTopicSelectionMethod = pTopicSelectionMethod;
  }

} // end class TopicSelection
