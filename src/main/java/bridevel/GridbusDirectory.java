package bridevel;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class GridbusDirectory {
	
	protected Hashtable env;
	protected DirContext ctx; 
	/*
	 *  connection paramaters for the NamingService
	 */

    protected String initial_context_factory;
    protected String provider_URL;

    // Authentication information
    protected String security_authentication;
    protected String security_principal;
    protected String security_credentials;
    /*
    * The search criteria to be used in the lookup process
    */

    protected String context;
    protected String filter;
    protected String returnedAttribute;
    protected int resultsLimit;
    protected int timeoutLimit;
    protected int searchScope;

	protected boolean secured;

    public NamingEnumeration searchResults = null;

    /*
    * Constants associated with the Search Scope
    */
    public static final int SUBTREESCOPE = 0;
    public static final int ONELEVELSCOPE = 1;
    public static final int OBJECTSCOPE = 2;

    public static final String INITIALCONTEXTFACTORY = "com.sun.jndi.ldap.LdapCtxFactory";


    public static final String PHYSICSLDAPURL = "";

    public static final int RESULTSLIMIT = 0;

    public static final int TIMEOUT = 0;

    public static final int MAX_NUM_ATTRIB = 25;

    public GridbusDirectory()
    {
        initial_context_factory = INITIALCONTEXTFACTORY;
        provider_URL = PHYSICSLDAPURL;
        timeoutLimit = TIMEOUT;
        resultsLimit = RESULTSLIMIT;
        searchScope = SUBTREESCOPE;
    secured = false;
        env = new Hashtable();
    }

    public GridbusDirectory( String provider )
    {
        initial_context_factory = INITIALCONTEXTFACTORY;
        provider_URL = provider;
        timeoutLimit = TIMEOUT;
        resultsLimit = RESULTSLIMIT;
        searchScope = SUBTREESCOPE;
    secured = false;
        env = new Hashtable();
    }

    /**
     *  this function creates the connection to the LDAP server for the Naming Service
     */
    public boolean connectServer ()
    {
        try
        {
            this.ctx = new InitialDirContext ( this.env );
            return true;
        }
        catch (NamingException e)
        {
            return false;
        }
    }

    void putEnvironment ()
    {
        env.put(Context.INITIAL_CONTEXT_FACTORY, initial_context_factory );
        env.put(Context.PROVIDER_URL, provider_URL);
    }

    void putSecuredEnvironment()
    {
        env.put (Context.SECURITY_AUTHENTICATION, security_authentication);
        env.put (Context.SECURITY_PRINCIPAL, security_principal);
        env.put (Context.SECURITY_CREDENTIALS, security_credentials);
    }


    public boolean bind (String provider_URL) throws NamingException
    {
        this.provider_URL = provider_URL;
        return this.bind ();
    }

    public boolean bind ()
    {
        putEnvironment();
        if (this.secured)
        {
            putSecuredEnvironment();
		}
		return this.connectServer();
	}

	    /**
     *  this function terminates connection to the LDAP server for the Naming Service
     */
	public void disconnectServer()
	{
		try
        {
			if (this.ctx != null) this.ctx.close(); // null when bind failed
		}
		catch(NamingException e)
		{
			e.printStackTrace();
		}
	}
    public void unbind()
    {
        this.disconnectServer();
    }

/**
     * format the results returned in the NamingEnumration set
     */
    public void formatResults ( NamingEnumeration  results ) throws Exception
    {
        int counter =0;
        try
        {
            while (results.hasMore())
            {
                SearchResult sr = (SearchResult)results.next();


                System.out.println("\n\n" + sr.getName());
                formatAttributes( sr.getAttributes() );
                counter++;
                System.out.println("====================================================");

            }
            System.out.println("Search returned "+counter+" results");
        }
        catch (SizeLimitExceededException sle) {
            System.out.println("Search results limit reached max "+resultsLimit+" results");
            System.out.println("====================================================");

        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * format the Attributes of a particular entry that was returned
     */
     public void formatAttributes ( Attributes attributes ) throws Exception
     {


        if (attributes == null)
        {
            System.out.println("This result has no attributes");
        }
        else
        {


            try
            {
                NamingEnumeration attEnum = attributes.getAll();


                while (attEnum.hasMore())
                {
                    Attribute  att = (Attribute)attEnum.next();

                    System.out.print("\t" + att.getID());

                    NamingEnumeration values = att.getAll();

                    while (values.hasMore())
                    {
                        System.out.println(" = " + values.next());
                    }
                }
            }
            catch (NamingException e)
            {
                e.printStackTrace();
            }
        }
    }

	/**
	 * extract attributes per SearchResults set
	 *
	 * @param results the Results from operation of SEARCH
	 * @param id the ID of the Attributes to be extracted
	 * @param v receives the values of the Attributes to be extracted
	 */
	public void attributeExtraction (Object results, String id, Vector v)
	throws Exception
	{
		NamingEnumeration ne = (NamingEnumeration)results;
		try
		{
			while (ne.hasMore())
			{
				SearchResult sr = (SearchResult)ne.next();

				extractAttribute( sr.getAttributes(),id,v );
			}
		}
		catch (SizeLimitExceededException sle) {
			//Server limit has been reached, signal should be given by search
		}
		catch (NamingException e)
		{

			e.printStackTrace();
		}
	}

    /**
	 * extract a particular attribute from a set of attributes
	 *
	 * @param attributes the set of attributes
	 * @param id the ID of the Attributes to be extracted
	 * @param v receives the values of the Attributes to be extracted
	 */
	public void extractAttribute (Attributes attributes,String id, Vector v)
	throws Exception
	{
		if (attributes == null) return;
		try
		{
			NamingEnumeration attEnum = attributes.getAll ();
			while (attEnum.hasMore ())
			{
				Attribute att = (Attribute) attEnum.next ();
				if (id.equals(att.getID()))
				{
					NamingEnumeration values = att.getAll ();
					while (values.hasMore ())
					{
						v.add (values.next ());
					}
				}
			}
		}
		catch (NamingException e)
		{
			e.printStackTrace ();
		}
	}


    /*MODIFICATION FUNCTIONS*/

    /**
     * stores an object with the given attributes into LDAP server under "name"
     *
     * @param name the desired name of the object
     * @param obj the object to be stored
     * @param attributes the attributes of the object
     */
    public void store (String name, Object obj, Attributes attributes) throws NamingException
     {
        try
        {
            this.ctx.bind (name, obj, attributes);
        }
        catch (NamingException e)
        {
            throw e;
        }
    }

    /**
     * stores an object into LDAP server under "name"
     *
     * @param name String the desired naming of the object
     * @param obj the object to be stored
     * @param objectClasses Array of ObjectClasses
     * @param attribsNames Array of Attributes names
     * @param attribsValues Array of Attributes values
     */
    public void store (String name, Object obj, String[] objectClasses,
    String[] attribsNames, String[] attribsValues) throws NamingException
    {
        Attribute objClass = new BasicAttribute ("objectclass");
        for (int i = 0; i< objectClasses.length; i++)
        {
            objClass.add (objectClasses[i]);
        }
        Attributes attributes = new BasicAttributes (true);
        attributes.put (objClass);
        for (int i = 0; i< attribsNames.length; i++)
        {
            attributes.put (attribsNames[i],
                            attribsValues[i]);
        }

        this.store (name, obj, attributes);
    }



    /**
     * adds ONE attribute into dir context.
     * @param attribute the attribute to add to the object
     */


    public void addAttribute (Attribute attribute ) throws NamingException
    {
        try {
            Attributes attributes = new BasicAttributes(true); // Case ignore

            attributes.put (attribute);
            this.ctx.modifyAttributes(this.context, DirContext.ADD_ATTRIBUTE, attributes);


        }
        catch (NamingException e)
        {
            throw e;
        }
    }


    public void addAttribute (String con, Attribute attribute ) throws NamingException
    {
        this.context = con;
        addAttribute (attribute);
    }



    /**
     * adds ONE attribute into dir context.
     * @param attributeString the attribute name to be added
     * @param attributeStringValue the attribute value to be added
     */
    public void addAttribute (String attributeString, String attributeStringValue) throws NamingException
    {



        try {
            Attributes attributes = new BasicAttributes(true); // Case ignore
            Attribute attrib = new BasicAttribute (attributeString, attributeStringValue);
            attributes.put (attrib);

            this.ctx.modifyAttributes(this.context, DirContext.ADD_ATTRIBUTE, attributes);
        }
        catch (NamingException e)
        {
            throw e;
        }
    }

    public void addAttribute (String con, String attributeString, String attributeStringValue) throws NamingException
    {
        this.context = con;
        addAttribute (attributeString, attributeStringValue);
    }

    public void replaceAttribute (String attributeString, String attributeStringValue) throws NamingException
    {
        try {
            Attributes attributes = new BasicAttributes(true); // Case ignore
            Attribute attrib = new BasicAttribute (attributeString, attributeStringValue);
            attributes.put (attrib);

            this.ctx.modifyAttributes(this.context, DirContext.REPLACE_ATTRIBUTE, attributes);
        }
        catch (NamingException e)
        {
            throw e;
        }
    }

    public void replaceAttribute (String con, String attributeString, String attributeStringValue) throws NamingException
    {
        this.context = con;
        replaceAttribute (attributeString, attributeStringValue);
    }
	/**
     * deletes ONE attribute from dir context.
     * @param attributeString the attribute name to be deleted
     */
    public void deleteAttribute (String attributeString) throws NamingException
    {
        try {
            Attributes attributes = new BasicAttributes(true); // Case ignore
            Attribute attrib = new BasicAttribute (attributeString);
            attributes.put (attrib);

            this.ctx.modifyAttributes(this.context, DirContext.REMOVE_ATTRIBUTE, attributes);
        }
        catch (NamingException e)
        {
            throw e;
        }
    }

	public void deleteAttribute (String con, String attributeString) throws NamingException
    {
        this.context = con;
        deleteAttribute (attributeString);
    }

    /**
     *
     *  this function searches the context given by "name" for entries having the given attribute value.
     *  Returns null if the search fails.
     */
    public NamingEnumeration search ( String name, String attribID, String attribValue )
    {
       this.searchResults = null;

        try
        {
            Attributes attributes = new BasicAttributes(true); // Case ignore
            Attribute attrib = new BasicAttribute (attribID, attribValue);
            attributes.put (attrib);

            this.searchResults = ctx.search(name, attributes);


        } catch (Exception e) {
		} catch (Throwable e) {
		}
        return this.searchResults;
    }


    public NamingEnumeration search (String name, String filter, String[] attributes, int returnObj)
    {
        this.searchResults=null;

        try
        {

            SearchControls cons = new SearchControls();

            this.resultsLimit = returnObj;

            if (this.resultsLimit > 0)
            {
                cons.setCountLimit(this.resultsLimit); // set the search limit
            }
            if ( (attributes !=null) )
            {
                cons.setReturningAttributes(attributes);
            }

            cons.setSearchScope (SearchControls.SUBTREE_SCOPE);

            this.searchResults = this.ctx.search(name, filter, cons);

        }
        catch (Exception e) {
		} catch (Throwable e) {
		}
        return this.searchResults;
   }


   public Object lookup (String objectDN)
   {
	   Object temp = null;
        try
        {
			temp = this.ctx.lookup(objectDN);
		}
        catch (Exception e) {
		} catch (Throwable e) {
		}

		return temp;

	}


   /*MODIFICATION OF DATA*/

   /**
   * renames an entry/ node
   * @param oldName the current name of the entry/node
   * @param newName the new desired name of the entry/node
   */
   public void renameDN(String oldName, String newName) throws NamingException
   {
        this.ctx.rename(oldName, newName);
   }

   public void delete() throws NamingException
   {
		this.ctx.destroySubcontext(this.context);
   }

   public void delete(String dn) throws NamingException
   {
	    this.context = dn;
		this.delete();
   }


   /*ACCESSOR FUNCTIONS*/

    public String getProviderURL()
    {
        return this.provider_URL;
    }

    public void setProviderURL(String url)
    {
        this.provider_URL = url;
    }

    public String getInitialContextFactory()
    {
        return this.initial_context_factory;
    }

    public void setInitialContextFactory(String factory)
    {
        this.initial_context_factory = factory;
    }



    public void setContext(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return this.context;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    public String getFilter()
    {
        return this.filter;
    }

    /* Misc functions */

    void setReturnedAttrib(String s)
    {
        this.returnedAttribute = s;
    }

     /**
     * get the attribute to be returned by the SEARCH operation
     *
     * @return the attribute name
     */
    public String getReturnedAttrib()
    {
        return this.returnedAttribute;
    }

    public void setResultsLimit(int i)
    {
        this.resultsLimit = i;
    }

    public int getResultsLimit()
    {
        return this.resultsLimit;
    }


}
