package atg.cim.product.modulelist;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Detail;
import atg.cim.model.NamedDatasource;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Title;
import atg.cim.util.Util;
import atg.cim.xml.ProductXML;
import atg.cim.xml.ProductXMLStore;
import atg.xml.Combiner;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a class used to calculate merged product info (server configs, datasources, addons,...) for multiple products.
 */

public class MultipleProductMergeCalculator 
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/product/modulelist/MultipleProductMergeCalculator.java#3 $$Change: 788278 $";

  /*
   * They are the products in the module-list after users select.
   * After calculate() they include the required products and no longer include
   * the parents of other selected products.
   */
  private Product[] mProducts;
  /*
   * Copies of the products, made by calculate().
   * getProducts in the MultipleProductMergeCalculator class will return mProductCopies so they can be used
   * by whoever want to use the processed data.
   *
   * getUnMergedProducts() in the MultipleProductMergeCalculator class will return the unprocessed
   * objects.
   */
  private Product[] mProductCopies;

  /**
   * Keyed by datasource id. Hashtable rejects null keys, so a datasource without an id throws
   * NullPointerException here.
   */
  private final Hashtable<String, NamedDatasource> mNamedDatasourceTable = new Hashtable<>();

  // all add-on groups must reference add-ons that only exist in this set of products
  // and cannot include add-on groups that reference addons that are required but don't exist that are referenced by
  // any of the products in the set of products
  // any of the products requires that do not exist need to be flagged to the user
  private final List<AddOnGroup> mAddOnGroups = new ArrayList<>();

  private List<AddOnCombo> mAddOnCombos = new ArrayList<>();

  private List<ServerInstanceType> mServerInstanceTypes = new ArrayList<>();

  private List<ServerInstance> mServerInstances = new ArrayList<>();

  private Title mTitle = new Title();

  private Detail mDetail = new Detail();

  /**
   * Constructor.
   */
  public MultipleProductMergeCalculator ()
  {
  }

  /**
   * This method calculates and compiles the combined values from the selected products.
   */  
   public void calculate () 
   {
	  // With no products the copies are never built, so getProducts() returns null and
	  // getProductIds() cannot be used.
	  if (mProducts == null || mProducts.length == 0)
	  {
		return;
	  }
    // Required products and all parents are added first, then parents of other products are
    // removed, so only the most derived products remain. The HashSet in
    // addUnselectedRequiredProducts sets the order, which is also the order titles and details are
    // joined in below.
    mProducts = addUnselectedRequiredProducts( ProductSelection.getSelectedProductsAndParents( mProducts ).toArray( new Product[0] ) );

    mProducts = removeSelectedParents( mProducts );
 
    int index = 0;
    mProductCopies = new Product[mProducts.length];
    // Collects required add-on ids from all products. Entries are removed as matching add-ons are
    // found below, so whatever remains at the end is missing.
    final HashSet<String> requiredAddons = new HashSet<>();
    for( Product product : mProducts ) 
    {  
      final Product productCopy = new Product( product );
      mProductCopies[index] = productCopy;
      index++;
    }
    index = 0;
 
    // These three combined lists must be filled before the datasource loop below, because
    // doesServerInstanceTypeExtendDataSource searches mServerInstanceTypes. They also call
    // getProductIds(), which reads mProductCopies, so the copies must be built first.
    mAddOnCombos = getCombinedAddOnCombos(getProductIds());  
    mServerInstanceTypes = getCombinedServerInstanceTypes(getProductIds());   
    mServerInstances = getCombinedServerInstances(getProductIds()); 

    // Union of the ids each product declares incompatible and those ProductContext records for it.
    // A null result from ProductContext is skipped.
    final Set<String> incompatilbeAddOnIds = new HashSet<>();
    // inspect each product and add information to the table that avoids conflicts.
    for( Product productCopy : mProductCopies ) 
    {
      if (productCopy.getTitle() != null)
      {
        // index counts products, not titles. The first product sets the value and later ones
        // append, so titles "A" then "B" give "A combined with B".
        if (index > 0)
        {
          mTitle.setValue(mTitle.getValue() + " combined with " +  productCopy.getTitle().getValue());
        }
        else
        {
          mTitle.setValue(productCopy.getTitle().getValue());
        }
      }
      if (productCopy.getDetail() != null)
      {
        if (index > 0)
        {
          // Details are joined with two spaces, so "X" and "Y" give "X  Y".
          mDetail.setValue(mDetail.getValue() + "  " +  productCopy.getDetail().getValue());
        }
        else
        {
          mDetail.setValue(productCopy.getDetail().getValue());
        }
      }
      // Datasources
      // if any data sources match by name but have different server instance types
      // then keep the one whose instance type extends the other's
      for( NamedDatasource namedDatasource : productCopy.getNamedDatasources() ) 
      {
        if( !mNamedDatasourceTable.containsKey( namedDatasource.getId() ) ) 
        {
          mNamedDatasourceTable.put( namedDatasource.getId(), namedDatasource );
        } 
        else 
        {
          // check for Server Instance Type equality
          if( ! ( mNamedDatasourceTable.get( namedDatasource.getId() ).getModuleListServerInstanceTypeId().
              equals( namedDatasource.getModuleListServerInstanceTypeId() ) ) &&
              doesServerInstanceTypeExtendDataSource( namedDatasource.getModuleListServerInstanceTypeId(),
                  mNamedDatasourceTable.get( namedDatasource.getId() ).getModuleListServerInstanceTypeId() ) )
          {
            mNamedDatasourceTable.put( namedDatasource.getId(), namedDatasource );
          } // end if
        } // end if
      }

      // Add-ons
      requiredAddons.addAll( productCopy.getRequiredAddOnIds() );
      
      // exclude any required add-ons that have an incompatibility 
      // within the set
      incompatilbeAddOnIds.addAll( productCopy.getIncompatibleAddonIds() );        
      Set<String> incompatibleAddOns = ProductContext.getIncompatibleAddOns( productCopy.getId() );
      if( incompatibleAddOns != null )
      {
        incompatilbeAddOnIds.addAll( incompatibleAddOns );
      }
      
      index++;
    } // end for
      
    // traverse the add-on groups, remove incompatible add-ons and move
    // required add-ons into add-on groups of their own
    final List<AddOnGroup> tempAddOns = getCombinedAddOnGroups(getProductIds());    
    List<AddOn> addOnRemovalList = new ArrayList<>();
    l2: for( AddOnGroup addOnGroup : tempAddOns )
    {
      // never include any add-ons if that add-on group has a requires
      // product id that is not in the set of products
      if( addOnGroup.getRequiredProductIds().size() != 0 )
      {
	for( String productId : addOnGroup.getRequiredProductIds() )
	{
	  if( !ProductSelection.getSelectedProductAndParentIds(mProducts).contains( productId ) )
	  {
	    continue l2;
	  } // end if
	} // end for
      } // end if
      
      for( AddOn addOn : addOnGroup.getAddOns() ) 
      {
        // Incompatibility is tested before the required check. So an add-on that is both
        // incompatible and required is dropped, stays in requiredAddons and is reported as not
        // found at the end.
        if( incompatilbeAddOnIds.contains( addOn.getId() ) ) 
        {
          // this is an incompatible add-on and it should be removed
          SessionContext.getLogger().logInfo( Util.getMsgResource( "MultipleProductMergeCalculator.addon.incompatible", addOn.getTitle().getValue() ), this );
          addOnRemovalList.add( addOn );
          continue;
        } // end if

        // we found one add-on in the group that is required, create a new add-on group with just that add-on        
        if( requiredAddons.contains( addOn.getId() ) ) 
        {
          addOnRemovalList.add( addOn );
          
          // we found a matching add-on, we should remove it from the group and create a new
          // add-on group that has only it.
          final AddOnGroup singleAddOnGroup = new AddOnGroup();
          singleAddOnGroup.setId(addOn.getId());
          singleAddOnGroup.setTitle(addOn.getTitle());
          singleAddOnGroup.addAddOn(addOn);
          singleAddOnGroup.setMaxOccurs( 1 );
          singleAddOnGroup.setMinOccurs( 1 );
          // keep the required add-on ids of the original group
          for( String requiredAddOnId : addOnGroup.getReqiredAddOnIds()) 
          {
            singleAddOnGroup.addRequiredAddOnId( requiredAddOnId );
          } // end for
          mAddOnGroups.add( singleAddOnGroup );

          // once found, remove it so we can track required add-ons that were found, if there are any left, 
          // we flag that to the user so they can remove them
          requiredAddons.remove( addOn.getId() );
        } // end if     
      } // end for

      // remove any superfluous add-ons
      if( addOnRemovalList.size() > 0 ) 
      {
        // Removal waits until the loop over getAddOns() has finished, so that loop walks the
        // group's add-ons as they were.
        for (AddOn addOnToRemove : addOnRemovalList ) 
        {
          addOnGroup.removeAddOn( addOnToRemove );
        }
      } // end if

      // add what is left of the add-on group to our add-on group collection.      
      mAddOnGroups.add(addOnGroup);
    } // end for

    // Any id still here was required by some product but not found in a usable add-on group. All
    // such ids are listed in one exception, thrown after mAddOnGroups has already been filled.
    if (requiredAddons.size() > 0)
    {
      StringBuilder sb = new StringBuilder();
      for (String id : requiredAddons)
      {
        sb.append(Util.getMsgResource("MultipleProductMergeCalculator.addon.not.found", id));
      }
      throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.please.check", sb.toString()));
    }
  } // end calculate()

  /**
   * This function determines if the given server instance type extends,
   * directly or through its parents, the other server instance type.
   * @param pServerInstanceTypeId - the server instance type to check
   * @param pDsSrvInstTypeId - the possible super server instance type
   * @return whether pServerInstanceTypeId extends pDsSrvInstTypeId
   */
  private boolean doesServerInstanceTypeExtendDataSource( String pServerInstanceTypeId, String pDsSrvInstTypeId ) 
  {
    ServerInstanceType srvInstType = null;
    for( ServerInstanceType sit : mServerInstanceTypes ) 
    {
      if( sit.getId().equals( pServerInstanceTypeId ) ) 
      {
        srvInstType = sit;
        break;
      }
    }
        
    // Every type in the extends chain must be among the combined types. A missing one aborts the
    // merge with an exception.
    if( srvInstType == null ) 
    {
      throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.cannot.find.instance.type", pServerInstanceTypeId) );
    }
    
    // Walks up the extends chain one step per call and returns false once a type with a blank
    // extends is reached. For example, if c extends b and b extends a, checking c against a
    // recurses to b, whose extends is a, giving true. A type is not counted as extending itself.
    if( pDsSrvInstTypeId.equals( srvInstType.getExtends() ) ) 
    {
      return true;
    }

    if( !Util.isNullOrBlank(srvInstType.getExtends() ) ) {
      return doesServerInstanceTypeExtendDataSource( srvInstType.getExtends(), pDsSrvInstTypeId );
    }
    return false;
  } // end doesServerInstanceTypeExtendDataSource()
  
  /**
   * @return Product[]
   */
  public Product[] getProducts()
  {
    return( mProductCopies );
  }
   
  /**
   * @return String[] - array of the ids of the product copies
   */
  public String [] getProductIds() 
  {
    // Only valid after calculate() has built mProductCopies; before that, reading its length
    // throws NullPointerException.
    final String [] productIds  = new String[mProductCopies.length];
    int index = 0;
    for (Product product : mProductCopies) 
    {
        productIds[index] = product.getId();
        index++;
    }
    
    return ( productIds );
  }

  /**
   * @return Product[]
   */
  public Product[] getUnMergedProducts()
  {
    // After calculate() this is the processed list, with required products added and parents of
    // other products removed.
    return( mProducts );
  }
    
    
  /**
   * Must be called before calculate(), which replaces this array with the processed list.
   */
  public void setProducts(Product[] pProducts)
  {
    mProducts = pProducts;
  }
    
  /**
   * @return AddOnCombo[]
   */
  public AddOnCombo[] getAddOnCombos () 
  {
    return( mAddOnCombos.toArray( new AddOnCombo[0] ) );
  }

  /**
   * @return AddOnGroup[]
   */
  public AddOnGroup[] getAddOnGroups()
  {
    return( mAddOnGroups.toArray( new AddOnGroup[0] ) );
  }

  /**
   * Get the named data sources. 
   */
  public NamedDatasource[] getNamedDatasources() 
  {
    // The order of the returned datasources follows the Hashtable, not the order of the products.
    return( mNamedDatasourceTable.values().toArray( new NamedDatasource[0] ) ); 
  } // end getNamedDatasources()

  public ServerInstance[] getServerInstances()
  {
    return (mServerInstances.toArray( new ServerInstance[0] ) );
  }

  public ServerInstanceType[] getServerInstanceTypes () 
  {
    return( mServerInstanceTypes.toArray( new ServerInstanceType[0] ) );
  }  

  /**
   * @return title of the module-list.
   */
  public Title getTitle()
  {
    return this.mTitle;
  }
    
  public void setTitle(Title pTitle)
  {
    this.mTitle = pTitle;
  }

  public Detail getDetail()
  {
    return this.mDetail;
  }
    
  public void setDetail(Detail pDetail)
  {
    this.mDetail = pDetail;
  }
    
  /**
   * Check the given product array and identify the parent products
   * that are above the given products in the inheritance chain and
   * identify the required products that each are required
   * to run the other given products.
   * 
   * 1.  Identify the parent products for all given products.
   *     i.e., this parent might have been unselected by the user.
   * 2.  Identify the required products for all given products.
   *     i.e., this required product might have been unselected by the user.
   * 3.  Recursively do steps 1, and 2 on all new required products.
   *     and required parent products until no more are identified
   * 4. Return the superset of products
   * 
   * @param pProductArray the array to add required products to
   * 
   * @return a superset array with all required and parent products
   */
  static public Product[] addUnselectedRequiredProducts (Product[] pProductArray) 
  {
    if (pProductArray != null && pProductArray.length != 0)
    {
      final Set<Product> modifiedProductSelection= new HashSet<>();
      for (Product product : pProductArray) 
      {
    	if( !modifiedProductSelection.contains( product ) )
      	{
    	  modifiedProductSelection.add(product);
      	} // end if
         
        Set<Product> requiredProducts = getRequiredProducts( product );
        if( requiredProducts != null )
        {
          modifiedProductSelection.addAll( requiredProducts );
        } // end if
      } // end for
      // Output order is the HashSet's iteration order, not the input order. Duplicates reached
      // from several selections appear once.
      return( modifiedProductSelection.toArray( new Product[modifiedProductSelection.size()] ) );
    } // end if
    else
    {
      return( new Product[0] );
    } // end if
  } // end addUnselectedRequiredProducts()

  /**
   * get the required products for the given product
   * @param pProduct the product to check
   * @return the required products and their parents, or null if the product has no required product ids
   */
  static public Set<Product> getRequiredProducts( Product pProduct ) 
  {
    final Set<Product> visited = new HashSet<>();
    visited.add( pProduct );
    return( getRequiredProducts( pProduct, visited ) );
  }

  private static Set<Product> getRequiredProducts( Product pProduct, Set<Product> pVisited ) 
  {
    // Returns null when the product has no required-ids list, even if it has parents, and the
    // parents gathered above are then discarded. With an empty list, the result is just the
    // parents and what they require, or null if there are none.
    Set<Product> requiredProducts = null;
    final  Set<Product> productsToCheck = new HashSet<>();
    Set<Product> parentProducts = ProductSelection.getParentProducts( pProduct );
    if( parentProducts != null )
    {
      productsToCheck.addAll(parentProducts);
    } // end if
    if( pProduct.getRequiredProductIds() != null )
    {      
      for( String requiredProductId : pProduct.getRequiredProductIds() )
      {
        Product requiredProduct = ProductContext.getProductStore().getProduct( requiredProductId );  
        // product not found
        if( requiredProduct == null )
        {
          // A required id missing from the product store aborts with an exception rather than
          // being skipped.
          throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.required.product.not.found", requiredProductId) );          
        }
        productsToCheck.add( requiredProduct );
        
        // now look for any parents for the required product and add them
        parentProducts = ProductSelection.getParentProducts( requiredProduct );
        if( parentProducts != null ) {
          productsToCheck.addAll(parentProducts);
        }
      } // end for
            
      for( Product otherRequiredProduct : productsToCheck )
      {
        if( requiredProducts == null ) 
        {
          requiredProducts = new HashSet<>();
        } // end if
        if( !requiredProducts.contains( otherRequiredProduct ) ) 
        {
          requiredProducts.add( otherRequiredProduct );
          // Each newly added product is expanded recursively, so requirements of requirements and
          // their parents end up in the set.
          Set<Product> subProducts = pVisited.add( otherRequiredProduct ) ? getRequiredProducts( otherRequiredProduct, pVisited ) : null;
          if( subProducts != null ) {
            requiredProducts.addAll( subProducts );
          }
        }
      } // end for
    } // end if
    return( requiredProducts );    
  } // end getRequiredProducts()
  
  /**
   * Removes selected parents.
   *
   * @param pProductArray - the selected products
   * 
   * @return Product[] - the products without the parents of other given products.
   */  
  static public Product[] removeSelectedParents( Product[] pProductArray ) 
  {	
    if (pProductArray != null && pProductArray.length != 0)
    {
	  List<Product> modifiedProductSelection = new ArrayList<>();
	  for (Product product : pProductArray) 
	  {
	    modifiedProductSelection.add(product);
	  }
	  
      // for all products in pProductArray, look for any of their parents
      // up the chain and remove them.
      for( Product product : pProductArray )   
      {
        Product productToCheck = product;
        boolean finished = false;
        // Walks the whole super chain of each given product and removes every ancestor found in
        // the selection. For example, given [A, B, C] where C extends B and B extends A, only C
        // remains. Input order is otherwise kept.
        if( productToCheck.getSuperProductId() != null ) 
        {
          // check further up the chain of multiple inheritance
          while( ! finished ) 
          {
            Product superProduct = ProductContext.getProductStore().getProduct(productToCheck.getSuperProductId());
            
            // A super product not yet in the store is looked up by id among the given products. If
            // it is found in neither place, the walk stops there.
            if (superProduct == null)
            {
              // the parent may not be in the product storage yet,
              // so look for it in the given products.
              for(Product productInSelectionList : pProductArray)
              {
                if (productInSelectionList.getId().equals(productToCheck.getSuperProductId()))
                  superProduct = productInSelectionList;
              }
            }
            
            if( superProduct != null )
            {
              if( modifiedProductSelection.contains( superProduct ) )
              {
                modifiedProductSelection.remove( superProduct );
              } // end if          
              productToCheck = superProduct;
            } // end if
            else 
            {
              finished = true;
            } // end if
          } // end while
        } // end if
      } // end for    
      
      return (modifiedProductSelection.toArray( new Product[0] ));
    } // end if
    else
    {
      return( new Product[0] );
    } // end if    
  } // end removeSelectedParents()

  /**
   * Combine the add-on groups.
   * 
   * @return the combined add-on groups
   */
  public static List<AddOnGroup> getCombinedAddOnGroups(final String... pProducts) 
  {
    return getCombinedProduct("product-addon-group", pProducts).getAddOnGroups();
  }

  /**
   * Combine the add on combos.
   * 
   * @return the combined add-on combos
   */
  public static List<AddOnCombo> getCombinedAddOnCombos(final String... pProducts) 
  {
    return getCombinedProduct("product-addon-combo", pProducts).getAddOnCombos();
  }


  /**
   * Combine the server instance types.
   * 
   * @return the combined server instance types
   */
  public static List<ServerInstanceType> getCombinedServerInstanceTypes( final String... pProductIds) 
  {
    return getCombinedProduct("server-instance-type", pProductIds).getServerInstanceTypes();
  }

  /**
   * Combine the server instances.
   * 
   * @return the combined server instances
   */
  public static List<ServerInstance> getCombinedServerInstances( final String... pProductIds) 
  {
    return getCombinedProduct("server-instance", pProductIds).getServerInstances();
  }

  private static Source getSource(final String pProductId, final String pElementName)
  {
    Source serverInstConfigDirXML = null;
    try
    {
      // DO NOT REMOVE this line: the product store is loaded before
      // the product.xml files are read.
      ProductContext.getProductStore().getProducts();           
      final ProductXML prodXML = ProductXMLStore.getInstance().getProductXML(pProductId);
      
      if (prodXML == null)
      {
        throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.product.xml.not.found", pProductId));
      }
      
      // Get the elements with the given name from the product xml.
      
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      final DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new XMLFileEntityResolver());
    
      final Document prodXmlDoc = builder.parse(prodXML.getCombinedProductXmlFile());
      
      // Matches elements with this name at any depth of the product's combined product.xml.
      final NodeList prodNodeList = prodXmlDoc.getElementsByTagName(pElementName);
      
      // Add a merged product element which contains the elements from each product.
      // <product id="mergedProduct" >
      // <product>
      final Document doc = builder.newDocument();
      final Node prod = doc.appendChild(doc.createElement( "product" ));
      final Attr prodId = doc.createAttribute("id");
      prodId.setValue("mergedProduct");
      prod.getAttributes().setNamedItem(prodId);

      // Append the found elements to the merged product.
      Node node;
      for( int i = 0; i < prodNodeList.getLength(); i++ ) 
      {
        node = prodNodeList.item(i);
        // importNode makes a deep copy owned by the new document, since DOM does not allow
        // appending a node that belongs to another document.
        prod.appendChild(doc.importNode(node, true));
      }
      
      // return the Source object.
      serverInstConfigDirXML = new DOMSource(doc);
      return serverInstConfigDirXML;
    }
    catch (Exception e)
    {
      // Any failure, including a missing product XML, is rethrown as CimXmlRuntimeException.
      throw new CimXmlRuntimeException(Util.getMsgResource("MultipleProductMergeCalculator.error.getting", pElementName, pProductId), e);
    }
  }

  /**
   * Writes each source to "product.xml" plus its index in a tmp folder under the CIM persistence
   * directory, then combines them into "combine-tmp.xml" there. The same names are reused on every
   * call, so each call overwrites the earlier files. All of them are deleted when the JVM exits.
   */
  private static File getCombinedFile(final List<Source> pSources)
  {
    //Combine all files from transformed source objects.
    
    PrintStream ps = null;
    
    final List<File> rslts = new LinkedList<>();
    InputStream[] inArray = null;
    
    // get the temporary folder
    final File parentDir = new File(SessionContext.getCimPersistenceDirectory() + "tmp/");
    
    // make sure the temporary folder exists first
    if (!parentDir.exists())
    {
      if (! parentDir.mkdirs())
      {
        throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.error.creating.dir", parentDir.getAbsolutePath()));
      }
    }
    try
    {
      // Get a transformer
      final TransformerFactory factory = TransformerFactory.newInstance();
      final Transformer transformer = factory.newTransformer();
      
      final String dtdUrl = "http://www.atg.com/dtds/product_2_0.dtd";
      
      // Each temp file declares the same DTD system id that is later passed to
      // Combiner.combineFiles.
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);
      
      // write each source to a temporary file
      for (int i = 0; i < pSources.size(); i++) 
      {
        final File out = new File(parentDir, "product.xml" + i);
        out.deleteOnExit();
        final FileOutputStream fos = new FileOutputStream(out);
        try 
        {          
          final StreamResult rslt = new StreamResult(fos);
          rslts.add(out);
          // start the transforming
          transformer.transform(pSources.get(i), rslt);
        } 
        finally
        {
          fos.close();
        }
      } // end for
      
      // Now combine the data from all files in chain.
      
      //Prepare InputStreams from file results.
      //Also make sure we add to the array in opposite order.

      inArray = new InputStream[rslts.size()];
      
      //Prepare result output file.
      final File combinedXmlFile = new File(parentDir, "combine-tmp.xml");
      combinedXmlFile.deleteOnExit();
        
      ps = new PrintStream(combinedXmlFile);
      for (int i = 0; i < rslts.size(); i++) 
      {
        // Streams go into the array in reverse order. With three files, file 0 lands at index 2
        // and file 2 at index 0, so the last product's file is first.
        inArray[rslts.size() - i - 1] = new FileInputStream(rslts.get(i));
      }
        
      Combiner.combineFiles(inArray, ps, ProductXML.getProductCombinerCustomizers(false), "http://www.atg.com/dtds/product_2_0.dtd");
      
      return combinedXmlFile;
    }
    catch (Exception e)
    {
      throw new CimXmlRuntimeException(Util.getMsgResource("MultipleProductMergeCalculator.error.combining.multi"), e);
    }
    finally
    {
      CimXmlRuntimeException ce = null;
      
      if (ps != null)
        ps.close();
      
      // Slots may still be null if opening a stream failed partway, hence the null check. Every
      // stream is closed even if one close fails, and the first failure is thrown after the loop.
      // A throw from this finally block replaces the returned file or any earlier exception.
      if (inArray != null)
      {
        for (final InputStream is : inArray)
        {
          try
          {
            if (is != null)
              is.close();
          }
          catch (IOException e)
          {
            if (ce == null)
              ce = new CimXmlRuntimeException(Util.getMsgResource("MultipleProductMergeCalculator.error.combining.multi"), e);
          }
        }
      }
      
      if (ce != null)
        throw ce;
    }
  }
  
  private static Product getCombinedProduct(final String pElementType, final String... pProductsIds) 
  {
    if( pProductsIds != null ) 
    {
      // A single product is copied straight from the store with no XML merge, so the copy carries
      // all of its data. The caller reads only the list for its element type.
      if( pProductsIds.length == 1 ) 
      {
        // a single product needs no combining
        return( new Product( ProductContext.getProductStore().getProduct( pProductsIds[0] ) ) );
      } // end if
      else 
      {
        try 
        {
          final ProductXML xml = getCombinedProductXML(pElementType, pProductsIds);
        
          return( xml.getProduct() );
        } 
        catch (IOException e)
        {
          throw new CimRuntimeException( Util.getMsgResource("MultipleProductMergeCalculator.error.getting.combined.server"), e );
        }
      } // end if
    } // end if
    return null;
  } // end getCombinedProduct()
  
  /**
   * Gets combined product XML from the given product IDs and element type,
   * creating the product XML from the elements from each product based on the 
   * the requested element type. 
   * <br>
   * <br>
   * All of the requested elements are selected from the products indicated by
   * the product IDs and combined into one XML document.
   *<br>
   *<br>
   * Example: The method is called with pElementType = "server-instance-type", which
   * is defined in product xml-dtd.  The implementation goes to product xml for all of the
   * product IDs specified, looks for "server-instance-type" in each of the product xml-dtd,
   * and makes one XML document combining all elements extracted from each product xml-dtd.
   * The combined XML is returned as ProductXML class.
   * 
   * @param pElementType element type in product xml.
   * @param pProductIds product IDs to create product XML from.
   * @return ProductXML for the combined product.
   */
  public static ProductXML getCombinedProductXML( final String pElementType, final String... pProductIds )
  {
    try
    {
      // Sources keep the order of pProductIds, which sets their order in getCombinedFile.
      final List<Source> sources = new ArrayList<>();
      
      //Get the source for each product.
      for (final String prod : pProductIds)
      {
        final Source prodXmlSource = getSource(prod, pElementType);

        sources.add(prodXmlSource);
      }
      
      //Get a combining file for all the product IDs.
      final File combinedFile = getCombinedFile(sources);
      return new ProductXML(combinedFile);
    }
    catch (IOException e)
    {
      throw new CimRuntimeException(Util.getMsgResource("MultipleProductMergeCalculator.error.getting.combined.server"), e);
    }
  } // end getCombinedProductXML()
}
