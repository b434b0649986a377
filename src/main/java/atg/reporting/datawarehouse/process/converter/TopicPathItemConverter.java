package atg.reporting.datawarehouse.process.converter;

import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.searchadmin.repository.beans.Topic;
import atg.searchadmin.repository.service.TopicService;
import atg.searchadmin.repository.service.exception.TopicIdNotFoundException;

/** 
 * <p>
 * This class performs on Topic path item.</p>
 *
 *
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging</li>
 * <li>Reportable</li>
 * </ol></p>
 *
 *
 *
 */

public class TopicPathItemConverter extends BaseConverter
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/converter/TopicPathItemConverter.java#2 $$Change: 768795 $";


    //-------------------------------------
    // Member variables
    //-------------------------------------

    /** Compiled RQL to get the id for the Topic */
    RqlStatement mTopicStatement;

    /** Compiled RQL to get the id for the parent Topic */
    RqlStatement mParentTopicStatement;


    //-------------------------------------
    // Properties
    //-------------------------------------

  

    private TopicService mTopicService;

    /**
     * <p>
     * Gets the topic service.</p>
     *
     * @return topic service
     *
     * @see #setTopicService
     *
     * @beaninfo description: The topic service used to find the
     * topic
     */

    public TopicService getTopicService()
    {
        return mTopicService;
    }

    /**
     * <p>
     * Sets the topic service.</p>
     *
     * @param pTopicService - topic service being set
     *
     * @see #getTopicService
     */

    public void setTopicService(TopicService pTopicService)
    {
        mTopicService = pTopicService;
    }


    /**
     * <p>
     * This is the conversion context value that provides the value of the
     * repository property used for identifying the dimension item to update.
     * </p>
     *
     * <p>
     * For example, a <code>conversionContextName</code> value of
     * <samp>&quot;market&quot;</samp> will result in the desired
     * dimension item to be found by looking for the <samp>&quot;market&quot;</samp>
     * property with the object found in the provided context as an input
     * to that query.</p>
     *
     *
     * @return The name of the bean property used when looking up the topic id.
     *
     * @see #setConversionContextName
     *
     * @beaninfo description: this is the name of the conversion context element
     */
    public String getConversionContextName ()
    {
        return mConversionContextName;
    }

    /**
     * <p>
     * Sets the property name to use when looking up the topic id.</p>
     *
     * @param pConversionContextName A String value representing the new name of
     * the property to use when looking up the topic id.
     *
     * @see #getConversionContextName
     */
    public void setConversionContextName (String pConversionContextName)
    {
        mConversionContextName = pConversionContextName;
    }

    /**
     * Names the context property that must hold the topic id as a String.
     */
    protected String mConversionContextName;


    /**
     * <p>
     * This is the repository property name that provides the value of the
     * repository property used in the topic QUERY statement. </p>
     *
     * <p>
     * For example, a <code>topicQueryPropertyName</code> value of
     * <samp>&quot;topicId&quot;</samp> will result in the desired
     * dimension item to be found by looking up the <samp>&quot;topicId&quot;</samp>
     * property.</p>
     *
     *
     * @return String The name of the bean property used that the topic id.
     *
     * @see #setTopicQueryPropertyName
     *
     * @beaninfo description: this is the name of the repository topic path item property
     */
    public String getTopicQueryPropertyName ()
    {
        return mTopicQueryPropertyName;
    }

    /**
     * <p>
     * Sets the property name to use when looking up the topic id.</p>
     *
     * @param pTopicQueryPropertyName value being set
     *
     * @see #getTopicQueryPropertyName
     */
    public void setTopicQueryPropertyName (String pTopicQueryPropertyName)
    {
        mTopicQueryPropertyName = pTopicQueryPropertyName;
    }

    /**
     * The warehouse property holding the search topic id. It is used both in the topic query and
     * to read each child row's topic id.
     */
    protected String mTopicQueryPropertyName = "topicId";


    /**
     * <p>
     * This is the repository property name that provides the value of the
     * repository property used in the parent topic QUERY statement. </p>
     *
     * <p>
     * For example, a <code>parentTopicQueryPropertyName</code> value of
     * <samp>&quot;parentTopicId&quot;</samp> will result in the desired
     * dimension item to be found by looking up the <samp>&quot;parentTopicId&quot;</samp>
     * property.</p>
     *
     *
     * @return String The name of the bean property used that the topic id.
     *
     * @see #setParentTopicQueryPropertyName
     *
     * @beaninfo description: this is the name of the repository topic path item property
     */
    public String getParentTopicQueryPropertyName ()
    {
        return mParentTopicQueryPropertyName;
    }

    /**
     * <p>
     * Sets the property name to use when looking up the parent topic.</p>
     *
     * @param pParentTopicQueryPropertyName value being set
     *
     * @see #getParentTopicQueryPropertyName
     */
    public void setParentTopicQueryPropertyName (String pParentTopicQueryPropertyName)
    {
        mParentTopicQueryPropertyName = pParentTopicQueryPropertyName;
    }

    /**
     * The warehouse property that links a row to its parent row. It is compared with the parent's
     * repository id, not with a topic id.
     */
    protected String mParentTopicQueryPropertyName = "parentTopic";

    /**
     * <p>
     * Returns the name of the topic path property to use when looking up each item.</p>
     *
     * @return A String value representing the name of the topic path property to use
     * when looking up each item.
     *
     * @see #setPathPropertyName
     *
     * @beaninfo description: The name of the topicPath lookup property.
     */

    public String getPathPropertyName ()
    {
        return mPathPropertyName;
    }

    /**
     * <p>
     * Sets the name of the topic path property to use when looking up each
     * item.</p>
     *
     * @see #getPathPropertyName
     */
    public void setPathPropertyName (String pPathPropertyName)
    {
        mPathPropertyName = pPathPropertyName;
    }

    /**
     * The warehouse property holding the stored topic path, which updateChildsPath compares and
     * rewrites.
     */
    protected String mPathPropertyName = "path";



    //-------------------------------------
    // Service Methods
    //-------------------------------------

    /**
     * <p>
     * Performs start service.</p>
     *
     * @exception ServiceException if the topic service is not specified
     */
    public void doStartService()
        throws ServiceException
    {
        // This check runs before super.doStartService, so the service fails to start rather than
        // run convert without a topic service.
        if (getTopicService() == null) {
            throw new ServiceException ("topicService property not specified");
        }
        super.doStartService();
    }
               

    //-------------------------------------
    // Converter Methods
    //-------------------------------------

    /**
     * <p>
     * Returns the topic path of the topic whose id is found
     * in the given context, and updates the stored paths of its
     * sub-topics.</p>
     *
     * @param context The process parameter context which contains the object
     * to convert.
     *
     * @return The topic path, or null if the topic was not found.
     *
     * @exception ProcessorException if process fails
     */

    public Object convert (Object context)
        throws ProcessorException
    {

        try {
            Object item = null;
            
            // Get the Topic path from the featured Topic
            Topic topic=null;
            // Get the topic id from the process parameter
            String topicId = (String)DynamicBeans.getPropertyValue(context, 
                                                                   getConversionContextName());
            // A TopicIdNotFoundException is treated the same as a null result: both lead to the
            // warning and the null return below.
            try{
                topic = mTopicService.findTopicById(topicId);
                
            }catch(TopicIdNotFoundException tne){
                
            }
            if(topic==null){
                if (isLoggingWarning()) {
                    logWarning ("Topic item was not found by TopicService " +
                                "component for id = "+topicId); 
                }
                // Returning null here also skips the warehouse update, so child paths are left as
                // they are when the topic itself is not found.
                return null;
            }else{
                item = topic.getTopicPath();
            }
            // Update the child topicPath if the topic has been changed
            RepositoryView view = getWarehouseItemView();
            RqlStatement statement = getTopicRqlStatement();
            // Finds the warehouse row for this topic id. Only rows flagged mostRecent match, and
            // only the first match is used.
            RepositoryItem[] items = statement.executeQuery(view, new String[] {topicId});
            // Children are checked on every conversion that finds a warehouse row, whether or not
            // this topic's own path changed.
            if (items != null && items.length > 0) {
                // item found, update the path property of its children
                updateChildsPath (items[0].getRepositoryId());
            }

            // The value returned is the path from the topic service, not the warehouse copy.
            return item;
        }

        catch (Throwable throwable) {
            // Every failure reaches the caller as a ProcessorException. That includes repository
            // errors from the child updates and a ClassCastException from a non-String context
            // value.
            throw new ProcessorException (throwable);
        }
    }
    /**
     * <p>
     * Updates the topic paths of the children of the given topic. If a
     * child's stored path differs, updates it and its children recursively.</p>
     *
     * @param topicId the topic id to retrieve the sub-topics
     */
    private void updateChildsPath(String topicId)
        throws RepositoryException{
        
        RepositoryView view = getWarehouseItemView();
        RqlStatement statement = getParentTopicRqlStatement();
        // The argument is the warehouse repository id of the parent row, matched against
        // parentTopicQueryPropertyName.
        RepositoryItem[] items = statement.executeQuery(view, new String[] {topicId});
        if (items != null && items.length > 0){
            // update the item path property from the array
            for (int i = 0; i < items.length; i++){
                RepositoryItem item = items[i];
                
                // get the topic path from SearchAdmin
                Topic topic=null;
                try{
                    // The topic id stored on the warehouse row is looked up again in the topic
                    // service to get its current path.
                    topic = mTopicService.findTopicById((String) item.getPropertyValue(getTopicQueryPropertyName()));
                }catch(TopicIdNotFoundException tne){}
                if(topic==null){
                    if (isLoggingWarning()) {
                        logWarning ("Topic item was not found by TopicService " +
                                    "component for id = "+
                                    item.getPropertyValue(getTopicQueryPropertyName())); 
                    }
                    // A child missing from the topic service is skipped along with its whole
                    // subtree, while its siblings are still processed.
                    continue;
                }
                String dwTopicPath = (String)item.getPropertyValue(getPathPropertyName());
                // The test below is a null-safe inequality. A row is rewritten when exactly one
                // path is null, or when both are non-null and differ.
                String topicPath = topic.getTopicPath();
                
                // if there is no change don't update it recursively
                if((topicPath!=null&&dwTopicPath!= null&&!topicPath.equals(dwTopicPath))||
                   (topicPath!=null&&dwTopicPath== null)||
                   (topicPath==null&&dwTopicPath!=null)){
                    // update the Dw object and its children recursively
                    MutableRepositoryItem dimItem = 
                        RepositoryUtils.getMutableRepositoryItem(item);
                    dimItem.setPropertyValue (getPathPropertyName(), topicPath);
                    // Each row is written before its children are visited, so within this call a
                    // failure deeper down does not undo the rows already updated.
                    getDataWarehouseRepository().updateItem(dimItem);
                    // Recursion continues only below rows whose path changed, so an unchanged
                    // child ends the walk for its subtree.
                    updateChildsPath (item.getRepositoryId ());
                }
            }
        }
    }

    /**
     * <p>
     * Gets the query by id RQL statement.</p>
     * 
     * @return RqlStatement
     * 
     * @exception RepositoryException
     */

    protected RqlStatement getTopicRqlStatement ()
        throws RepositoryException
    {
        // The statement is parsed once on first use and then reused. Changing
        // topicQueryPropertyName after that has no effect on the query.
        if (mTopicStatement == null) {

            mTopicStatement = RqlStatement.parseRqlStatement
                (getTopicQueryPropertyName() + " = ?0 and mostRecent = true", true);
        }

        return mTopicStatement;
    }

    /**
     * <p>
     * Gets the parent's topic RQL statement.</p>
     * 
     * @return RqlStatement
     * 
     * @exception RepositoryException
     */

    protected RqlStatement getParentTopicRqlStatement ()
        throws RepositoryException
    {
        // Same caching as the topic statement: parentTopicQueryPropertyName is read only on the
        // first call.
        if (mParentTopicStatement == null) {

            mParentTopicStatement = RqlStatement.parseRqlStatement
                (getParentTopicQueryPropertyName() + " = ?0 and mostRecent = true", true);
        }

        return mParentTopicStatement;
    }
}   // end of class
