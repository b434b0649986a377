package atg.search.events.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean that describes a user question from a natural language query.
 *  */
public class Question
  implements Serializable
{

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/events/bean/Question.java#2 $$Change: 768669 $";
  
  //
  // Private instance variables.
  //
  private String mQuestion;
  private String mNormalizedQuestion;
  /**
   * The lists are raw, so their element types are not checked. Setters keep the caller's list
   * reference, so later changes made by the caller show through here.
   */
  private List mQuestionTypes;
  /**
   * The word count is 0 until it is set.
   */
  private int mWordCount; 
  private List mNumberTerms;
  
  /**
   * Returns a String representation of this object: the question, the
   * normalized question, the question types, the word count and the number terms.
   * @return a String representation of this object
   */
  public String toString() {
    // String concatenation is used, so unset fields print as "null".
    StringBuffer buf = new StringBuffer();    
    buf.append (" Question value is :" + this.mQuestion + ", ");
    buf.append (" NormalizedQuestion value is :" + this.mNormalizedQuestion + ", ");
    buf.append (" Question Types value is :" + this.mQuestionTypes + ", ");
    buf.append (" Word Count value is :" + this.mWordCount);
    buf.append (" NumberTerms value is :" + this.mNumberTerms);

    return buf.toString();
  }
  
  
  //
  // Beans for private instance variables.
  //
  public String getNormalizedQuestion () {
    return this.mNormalizedQuestion;

  }
  
  public void setNormalizedQuestion (String pNormalizedQuestion) {
    this.mNormalizedQuestion = pNormalizedQuestion;
  }

  public String getQuestion () {
    return this.mQuestion;
  }

  public void setQuestion (String pQuestion) {
    this.mQuestion = pQuestion;
  }
  
  public List getQuestionTypes() {
    return this.mQuestionTypes;
  }

  public void setQuestionTypes (List pQuestionTypes) {
    this.mQuestionTypes = pQuestionTypes;
  }
  
  public int getWordCount() {
    return this.mWordCount;
  }
  
  public void setWordCount(int pWordCount) {
    this.mWordCount = pWordCount;
  }
  
  public List getNumberTerms() {
    return this.mNumberTerms;
  }
 
  public void setNumberTerms(List pNumberTerms) {
    this.mNumberTerms = pNumberTerms;
  }

} // end class Question
