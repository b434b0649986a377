package atg.reporting.datawarehouse.loader;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONTokener;
import atg.nucleus.PropertyEditors;
import atg.service.datacollection.DataListener;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//--------------------------------------------------------------------------------------------------
/** ReaderPipelineDriver is a PipelineDriver whose input is a Reader
 * instead of java objects.
 */
//--------------------------------------------------------------------------------------------------
public class ReaderPipelineDriver
  extends PipelineDriver
{  
  
  //------------------------------------------------------------------------------------------------
  // PUBLIC
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * <p>class version string</p>
   */

  public static String CLASS_VERSION =
      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/ReaderPipelineDriver.java#3 $$Change: 768795 $";

  //------------------------------------------------------------------------------------------------
  // ATTRIBUTES
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  //-------------------------------------
  // property: PipelineParamFactory
  //-------------------------------------
  private PipelineParamFactory mPipelineParamFactory;

  /**
   * Gets the PipelineParamFactory for this ReaderPipelineDriver.
   * If no PipelineParamFactory exists yet, a default one 
   * (returning a Map) will be created.
   * 
   * @return a PipelineParamFactory.
   */
  public PipelineParamFactory getPipelineParamFactory()
  {
    // Created on first use. The default factory yields a new empty HashMap for every call, so no
    // two records share a parameter object.
    if (mPipelineParamFactory == null)
      mPipelineParamFactory = new PipelineParamFactory()
      {
       
	  /**
	   * class version string
	   */

	  public static final String CLASS_VERSION =
	      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/ReaderPipelineDriver.java#3 $$Change: 768795 $";
	  
        public Object createPipelineParam()
        {
          return new HashMap<String, Object>();
        }
      };
    return mPipelineParamFactory;
  }
  
  /**
   * Sets the PipelineParamFactory for this ReaderPipelineDriver.
   * 
   * @param pPipelineParamFactory
   */
  public void setPipelineParamFactory(PipelineParamFactory pPipelineParamFactory)
  {
    // Passing null here makes the getter build the default HashMap factory again on the next call.
    mPipelineParamFactory = pPipelineParamFactory;
  }

  
  //-------------------------------------
  // property: ErrorDataListener
  //-------------------------------------
  
  /**
   * Listener for data errors.
   * If set, the listener will get each datum (pipeline parameter)
   * that encountered an error
   */
  DataListener mErrorDataListener = null;
  
  /**
   * Null, the default, means failed records are only logged and are not forwarded anywhere.
   */
  public void setErrorDataListener(DataListener pErrorDataListener)
  {
    mErrorDataListener = pErrorDataListener;
  }
  
  public DataListener getErrorDataListener()
  {
    return mErrorDataListener;
  }

  /**
   * The delimiter for parsing records.
   */
  private char mDelimiter = '\t';

  /**
   * The array of property names to parse into.
   */
  private String[] mParamPropertyNames;

  /**
   * The array of property names to parse using JSON.
   */
  private String[] mEncodeParamPropertyNames;
  
  /**
   * The specified array of class names to parse into.
   */
  private Class[] mParamClasses;

  /**
   * The array of property names to parse into.
   */
  private String[] mArrayPropertyNames;

  /**
   * The specified array of class names to parse into.
   */
  private Class[] mArrayClasses;

  /**
   * The name of the boolean property that specifies
   * whether a commit (or rollback) is needed at this point.
   */
  private String mCommitNeededPropertyName =
    "commitNeeded";

  /**
   * Gets the delimiter for parsing records.
   * The default value is TAB.
   */
  public char getDelimiter()
  {
    return mDelimiter;
  }

  /**
   * Sets the delimiter for parsing records.
   * The default value is TAB.
   */
  public void setDelimiter(char pDelimiter)
  {
    mDelimiter = pDelimiter;
  }

  /**
   * Gets the property names to use when parsing records.
   */
  public String[] getParamPropertyNames()
  {
    return mParamPropertyNames;
  }

  /**
   * Sets the property names to use when parsing records.
   */
  public void setParamPropertyNames(String[] pParamPropertyNames)
  {
    mParamPropertyNames = pParamPropertyNames;
  }

  /**
   * Gets the property names to use when parsing records in JSON format.
   */
  public String[] getEncodeParamPropertyNames()
  {
	return mEncodeParamPropertyNames;
  }

  
  /**
   * Sets the property names to use when parsing records in JSON format.
   */
  public void setEncodeParamPropertyNames(String[] pEncodeParamPropertyNames)
  {
	mEncodeParamPropertyNames = pEncodeParamPropertyNames;
  }

  
  /**
   * Gets the specified classes to use when parsing records.
   */
  public Class[] getParamClasses()
  {
    return mParamClasses;
  }

  /**
   * Sets the specified classes to use when parsing records.
   */
  public void setParamClasses(Class[] pParamClasses)
  {
    mParamClasses = pParamClasses;
  }

  /**
   * Gets the property names to use when processing arrays.
   */
  public String[] getArrayPropertyNames()
  {
    return mArrayPropertyNames;
  }

  /**
   * Sets the property names to use when processing arrays.
   */
  public void setArrayPropertyNames(String[] pArrayPropertyNames)
  {
    mArrayPropertyNames = pArrayPropertyNames;
  }

  /**
   * Gets the specified classes to use when parsing arrays.
   */
  public Class[] getArrayClasses()
  {
    return mArrayClasses;
  }

  /**
   * Sets the specified classes to use when parsing arrays.
   */
  public void setArrayClasses(Class[] pArrayClasses)
  {
    mArrayClasses = pArrayClasses;
  }

  /**
   * Sets the name of the boolean property that this 
   * driver uses to determine whether or not it is in midst
   * of a transaction.
   * The default value is "commitNeeded".
   */
  public void setCommitNeededPropertyName(String pCommitNeededPropertyName)
  {
    mCommitNeededPropertyName = pCommitNeededPropertyName;
  }

  /**
   * Gets the name of the boolean property this
   * driver uses to determine whether or not it is in midst
   * of a transaction.
   * The default value is "commitNeeded".
   */
  public String getCommitNeededPropertyName()
  {
    return mCommitNeededPropertyName;
  }

  //------------------------------------------------------------------------------------------------
  // MEMBER
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * Called by <code>processReader</code>.
   * Does what its name says.
   */
  protected Object createPipelineParam()
  {
    // All parameter objects come from the factory, so replacing the factory changes the bean type
    // that populate and getCommitNeeded work against.
    return getPipelineParamFactory().createPipelineParam();
  }

  //------------------------------------------------------------------------------------------------
  /**
   * Processes the information from the supplied reader in
   * a loop.
   * Each read line is assumed to be one record and is parsed
   * into the properties identifed by the ParamPropertyNames.  
   * The delimiter specified by the Delimiter property is used 
   * to figure out the positions of the data for each property.
   *
   * For each line processed, the <code>process</code>
   * method of this class is called.
   *
   * This method assumes that the input data is well formed.
   * If not, it will throw an exception.  In this case,
   * the last line read will not have been processed.
   *
   * If the commit is not needed, the loop will 
   * stop when an IOException is thrown or
   * the maximum requested number of lines is processed.
   *
   * If a commit is needed, the loop will be stopped when
   * an IOException is thrown or
   * a commit is needed.
   *
   * The method returns the number of lines read.
   *
   * Incorrect data records are not skipped; the loop terminates with an exception.
   */
  public int processReader(Reader pReader,
                           int pMaxLines)
    throws DriverException
  {
    return processReader(pReader, pMaxLines, false);
  }

  //------------------------------------------------------------------------------------------------
  /**
   * Processes the information from the supplied reader in
   * a loop.
   * Each read line is assumed to be one record and is parsed
   * into the properties identifed by the ParamPropertyNames.
   * The delimiter specified by the Delimiter property is used
   * to figure out the positions of the data for each property.
   *
   * For each line processed, the <code>process</code>
   * method of this class is called.
   *
   * This method assumes that the input data is well formed.
   * If not, it will throw an exception.  In this case,
   * the last line read will not have been processed.
   *
   * If the commit is not needed, the loop will
   * stop when an IOException is thrown or
   * the maximum requested number of lines is processed.
   *
   * If a commit is needed, the loop will be stopped when
   * an IOException is thrown or
   * a commit is needed.
   *
   * The method returns the number of lines read.
   *
   * If pSkipRecordOnError is false, the loop will not skip over incorrect data records, but will terminate with exeption.
   * In contrast, if pSkipRecordOnError is true, the incorrect record will be skipped and next line will be parsed.
   */
  public int processReader(Reader pReader, int pMaxLines, boolean pSkipRecordOnError)
    throws DriverException
  {
    int linesProcessed = 0;
    BufferedReader reader;
    // An existing BufferedReader is used as is, so no second buffer is added. The reader is never
    // closed here, so closing it stays with the caller.
    if (pReader instanceof BufferedReader)
      reader = (BufferedReader) pReader;
    else
      reader = new BufferedReader(pReader);
    String line = null;
    boolean commitNeeded = false;
    try
    {
      // The limit and commit checks come before readLine, so no line is read and then dropped when
      // the loop stops. A pMaxLines of zero or less reads nothing and returns 0.
      while ((linesProcessed < pMaxLines) && ((commitNeeded == false) &&
                                              ((line = reader.readLine()) != null)))
      {
        Object param = createPipelineParam();
        try
        {
          populate(param, line);
          process(param);
        }
        catch (DriverException de)
        {
          // At this point linesProcessed is the zero-based index of the failing line.
          if(isLoggingError())
          {
            logError("ERROR PROCESSING RECORD: linesProcessed=" + linesProcessed + " record=" + line);
            logError(de);
          }
          
          // send to error DataListener if there is one
          DataListener errorListener = getErrorDataListener();
          // The listener gets the parameter in whatever state populate or process left it, which
          // may be only partly filled. When records are not skipped, only the source exception of
          // the DriverException is passed on, together with the line index.
          if (errorListener != null)
            errorListener.addDataItem(param);

          // if we aren't skipping records, throw an exception
          if (!pSkipRecordOnError)
            throw new ReaderDriverException(de.getSourceException(), linesProcessed);
          else if(isLoggingError())
            logError("SKIPPING RECORD: record=" + line);
        }
        // Skipped records are counted too, so they count toward pMaxLines and the returned total.
        linesProcessed++;        
        Boolean commitNeededBool = getCommitNeeded(param);
        // A null result (no such property) keeps the previous value. The loop exits as soon as
        // this becomes true, so the record that asked for a commit is processed and counted first.
        commitNeeded = commitNeededBool != null ? commitNeededBool.booleanValue() : commitNeeded;
      }
    } catch (IOException ioe)
    {
      // The count tells the caller how many lines were handled before the read failed.
      throw new ReaderDriverException(ioe, linesProcessed);
    }
    
    return linesProcessed;
  }


  //------------------------------------------------------------------------------------------------
  /**
   * Processes an array directly by populating a java object with the
   * contents of the array.  Then calls <code>process</code> on that
   * object.
   *<p>
   * @see #process(Object) "process"
   * @see #processReader(Reader,int) "processReader"
   */
  public void processArray(Object[] pParams)
    throws DriverException
  {
    try {
      // Each array gets its own new parameter object, the same as each line in processReader.
      Object param = createPipelineParam();
      populate(param, pParams);
      process(param);
    } catch (DriverException de)
    {
      // The new exception carries only the source exception of the original DriverException.
      throw new DriverException(de.getSourceException());
    } 

  }

  
  //------------------------------------------------------------------------------------------------
  // OVERRIDABLE MEMBER
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * Checks the pipeline parameter to see if it is time to commit.
   *
   * The default,
   * implementation looks up the boolean property specified by
   * the property <code>commitNeededPropertyName</code>.
   * If that property does not exist, then this method returns
   * null.
   *
   * If you don't want this subclass to manage transactions
   * then override this method to return null.
   */
  protected Boolean getCommitNeeded(Object pParam)
  {
    Boolean commitNeeded = null;
    try
    {
      // A value that is not a Boolean makes this cast throw ClassCastException, which is not
      // caught here or in processReader.
      commitNeeded = (Boolean) 
        DynamicBeans.getPropertyValue(pParam, getCommitNeededPropertyName());
    }
    catch (PropertyNotFoundException pnfe)
    {
      // A missing property is not an error: the result stays null and the caller keeps its current
      // commit state.
      if (isLoggingDebug())
        logDebug("Property " + getCommitNeededPropertyName() + " not found.");
    }
    return commitNeeded;
  }
    

  //------------------------------------------------------------------------------------------------
  /**
   * Called by processReader for each line read.
   * The default implementation parses the line into
   * the properties specified by the method
   * getParamPropertyNames, using the delimiter specified
   * by the method getDelimiter.  If the line does not
   * conform to this pattern, this method will throw
   * a DriverException.
   */
  protected void populate(Object pParam, String pLine)
    throws DriverException
  {
	if(isLoggingDebug())
      logDebug("Populating parameter " + pParam + " with line \"" + pLine + "\"");
    String[] paramPropertyNames = getParamPropertyNames();
    // Empty fields come back as null, and the value count is always the number of delimiters plus
    // one.
    String[] values = splitLine(pLine, getDelimiter());
    Class[] classes = getParamClasses();
    String[] encodeParamPropertyNames = getEncodeParamPropertyNames();
    populate(pParam, values, paramPropertyNames, classes, encodeParamPropertyNames);
  }

  //------------------------------------------------------------------------------------------------
  /**
   * Called by processArray.
   * The default implementation populates the pipeline parameter
   * with the input array contents.  Each array element is stored in
   * the corresponding property.
   * If the input array length does not match the number of
   * specified properties, then what is stored depends on whether
   * the input array length is too short or too long.
   * If too short, then the remaining properties will not be set.
   * If too long, then the extra elements will be lost.
   */
  protected void populate(Object pParam, Object[] pParams)
    throws DriverException
  {
	
	if(isLoggingDebug())
    {
      StringBuffer arrayObjects = new StringBuffer();
      if(pParams!=null)
      {
        for(int i=0; i<pParams.length; i++)
        {
          if(i!=0)
            arrayObjects.append('\t');
          arrayObjects.append(pParams[i]==null?"null":pParams[i].toString());
        }
      }
      logDebug("Populating parameter " + pParam + " with array objects \"" + arrayObjects.toString() + "\"");
    }
    
    String[] propertyNames = null;
    Class[] classes = null;
    propertyNames = getArrayPropertyNames();
    // ArrayPropertyNames take priority. Only when they are null or empty are ParamPropertyNames
    // and ParamClasses used, so names and classes always come from the same pair.
    if(propertyNames==null || propertyNames.length==0)
    {
      propertyNames = getParamPropertyNames();
      classes = getParamClasses();
    }
    else
      classes = getArrayClasses();
    String[] encodeParamPropertyNames = getEncodeParamPropertyNames();
    populate(pParam, pParams, propertyNames, classes, encodeParamPropertyNames);
  }
  
  //------------------------------------------------------------------------------------------------
  /**
   * Does the actual population of the object.
   * 
   * @param pParam
   * @param pParams
   * @param pPropertyNames
   * @param pClasses
   * @param pEncodeParamPropertyNames
   * @throws DriverException
   */
  protected void populate(Object pParam, Object[] pParams, String[] pPropertyNames, Class[] pClasses, String[] pEncodeParamPropertyNames)
    throws DriverException
  {  
	// pPropertyNames must not be null either; its length is read before the try below, so a
	// NullPointerException would not be wrapped.
	if (pParams == null)
      throw new DriverException("No input data provided");
	
	int actualLength = pParams.length;
    int expectedLength = pPropertyNames.length;
    // With 5 values and 3 names, the first 3 are set and 2 are dropped. With 2 values and 3 names,
    // the third property is left untouched.
    int paramsToPopulateLength = Math.min(actualLength, expectedLength);
    if(actualLength!=expectedLength && isLoggingWarning())
      logWarning("Number of actual input parameters is mismatching with the number of expected parameters: actual=" + actualLength + ", " +
                 "expected=" + expectedLength + ". Only " + paramsToPopulateLength + " will be populated.\n" +
                 "Incoming paramaters:\n" + unsplitToLine(pParams));
    try
    {
      // loop though all input and translate as needed
      List encodeParams = (pEncodeParamPropertyNames == null) ? new ArrayList() : Arrays.asList(pEncodeParamPropertyNames);
      for (int i = 0; i < paramsToPopulateLength; i++)
      {
        Object value = null;
        Class itemClass = null;
        PropertyEditor editor = null;
        // pClasses is indexed in step with the names. If it is shorter than
        // paramsToPopulateLength, the ArrayIndexOutOfBoundsException surfaces as a
        // DriverException.
        if (pClasses != null)
        {
          itemClass = pClasses[i];
        }
        else
        {
          try
          {
            // Without explicit classes, the type comes from the bean's property descriptor. An
            // unknown property falls back to String below.
            DynamicPropertyDescriptor dpd = DynamicBeans.getPropertyDescriptor(pParam, pPropertyNames[i]);
            if (dpd != null)
              itemClass = dpd.getPropertyType();
          }
          catch (IntrospectionException ie)
          {
            //ignore that - there is no property
          }
          if (itemClass == null)
            itemClass = String.class;
        }

        //if this is a JSON encoded string property then use JSONTokener to parse it
        if (encodeParams.contains(pPropertyNames[i]))
        {
        	try
        	{
	        	// A null input skips JSON parsing and falls through, so the property is set to
	        	// null. For array and List types a non-String input fails the cast, and the
	        	// exception surfaces as a DriverException.
	        	if (pParams[i] != null)
	        	{
		        	//check is the item class array
		        	if(Object[].class.isAssignableFrom(itemClass))
		        		value = new JSONArray((String)pParams[i]).toArray((Object[])Array.newInstance(itemClass.getComponentType(), 0));
		        	else if (List.class.isAssignableFrom(itemClass))
		        		value = Arrays.asList(new JSONArray((String)pParams[i]).toArray());
		        	else 
		        		value = new JSONTokener(pParams[i].toString()).nextValue();
	        	}
        	}
        	catch(JSONException je)
        	{
        		// A parse failure is only logged, and conversion continues with the property
        		// editor path below.
        		if (isLoggingError())
                    logError("Exception while parsion value in JSON format = " + pParams[i] + " itemClass = " + itemClass + " property = " + pPropertyNames[i]);
        	}
        	// A null result, from null input or a failed parse, falls through to ordinary
        	// conversion instead of being stored.
        	if (value != null)
        	{
        		DynamicBeans.setPropertyValue(pParam, pPropertyNames[i], value);
        		continue;
        	}
        	//attempt of parsing JSON fails, proceed to populate with normal algorithm
        }
        
        // Values that are null or already of the target type are stored without conversion.
        // Strings are still trimmed, which covers every token from splitLine when the type is
        // String.
        if (pParams[i] == null || itemClass.isAssignableFrom(pParams[i].getClass()))
        {
          //no need to translate
          value = pParams[i];
          if (value != null && value instanceof String)
          {
            value = ((String)value).trim();
          }
        }
        else
        {
          // treat arrays 
          Class editorClass = String.class;
          boolean isArray = itemClass.isArray();
          if (isArray)
            editorClass = itemClass.getComponentType();
          else
            editorClass = itemClass;

          if (editorClass == null)
            editorClass = String.class;
          
          // If no editor exists for the type, the String editor is used, so the text is stored
          // unconverted.
          editor = PropertyEditors.getPropertyEditor(editorClass);
          if (editor == null)
          	editor = PropertyEditors.getPropertyEditor(String.class);
          if (isArray)
          {
            String s = pParams[i].toString();
            if(s!=null)
              s = s.trim();
            // Only the whole string is trimmed before splitting at commas; each element goes to
            // the editor as split.
            String[] values = StringUtils.splitStringAtCharacter(s, ',');
            // If the split yields nothing, value stays null and the property is set to null.
            if (values != null && values.length>0)
            {
              // The cast below to Object[] holds only for reference component types. A primitive
              // array type throws ClassCastException, which is reported as a DriverException.
              value = Array.newInstance(itemClass.getComponentType(), values.length);
              for (int k = 0; k < values.length; k++)
              {
                editor.setAsText(values[k]);
                ((Object[])value)[k] = editor.getValue();
              }
            }
          }
          else
          {
            String s = pParams[i].toString();
            if(s!=null)
            {
              s = s.trim();
              // The literal text "null", after trimming, stores null instead of being given to the
              // editor.
              if(s.equals("null"))
                value = null;
              else
              {
                editor.setAsText(s);
                value = editor.getValue();
              }
            }
          }
        }
        // Every index in range is written, even when value is null, so an earlier value of the
        // property is overwritten.
        DynamicBeans.setPropertyValue(pParam, pPropertyNames[i], value);
      }
    }
    catch (PropertyNotFoundException pnfe)
    {
      throw new DriverException(pnfe);
    }
    catch (RuntimeException re)
    {
      // Runtime failures from casts, editors or bean access are wrapped, so processReader can log,
      // skip or rethrow them like any other bad record.
      throw new DriverException(re);
    }
  }

  //------------------------------------------------------------------------------------------------
  // PRIVATE
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * <p>Splits the line from a buffered reader into a string array. The line is split up in tokens.
   * Each token is delimited by the specified delimiter. Empty tokens become null.</p>
   * 
   * @param pLine
   * @param pDelimiter
   * @return the tokens of the line
   */
  private static String[] splitLine(String pLine, char pDelimiter)
  {
    // Quoting makes the delimiter match literally, so characters like '|' or '.' work. The pattern
    // is compiled again for every line.
    Pattern p = Pattern.compile(Pattern.quote(new String(new char[] { pDelimiter })));
    Matcher m = p.matcher(pLine);
    int i = 0;
    List list = new ArrayList();
    // For "a\t\tb\t" this gives ["a", null, "b", null]. An empty line gives a single null.
    while (m.find())
    {
      String part = pLine.substring(i, m.start());

      if (part.length() == 0)
        part = null;

      list.add(part);
      i = m.end();
    }
    String part = pLine.substring(i);
    if (part.length() == 0)
      part = null;

    list.add(part);
    String[] result = new String [list.size()];
    list.toArray(result);
    return result;
  }

  //------------------------------------------------------------------------------------------------
  /**
   * <p>Combines the elements of an array into a single comma separated line for logging.</p>
   * 
   * @param pParams
   * @return the combined line
   */
  private static String unsplitToLine(Object[] pParams)
  {
    // A null array logs as an empty string rather than failing the warning.
    if (pParams == null)
      return "";
    StringBuilder result = new StringBuilder();
    for (Object param : pParams)
    {
      if (result.length() > 0)
        result.append(", ");
      if (param != null)
      {
        // Nested object arrays are bracketed recursively. Primitive arrays are appended through
        // their toString.
        if (param instanceof Object[])
          result.append("[").append(unsplitToLine((Object[])param)).append("]");
        else
          result.append(param);
      }
      else
        result.append("null");
    }
    return result.toString();
  }
}
