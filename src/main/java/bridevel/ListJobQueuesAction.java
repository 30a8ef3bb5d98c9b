package bridevel;

import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A struts action to list job queues.
 */
public final class ListJobQueuesAction extends Action {

	//constants used for finding queues
	private static String filter = "(Mds-Job-Queue-name=*)";

	private static String[] attributes =
	  {"Mds-Job-Queue-name",
		 "Mds-Gram-Job-Queue-dispatchtype",
		 "Mds-Computer-Total-nodeCount",
		 "Mds-Computer-Total-Free-nodeCount"
	  };

  public ActionForward perform(
		   ActionMapping mapping,
	     ActionForm form,
	     HttpServletRequest request,
		   HttpServletResponse response) {

	  //get dn from Form
          //this dn would be like Mds-Vo-name=local,o=grid
	  String dn = ((ListJobQueuesForm)form).getDn();

	  //get address of node's registry
	  String address = ((ListJobQueuesForm)form).getAddress();
	  //extract heading too for page header
	  String heading = ((ListJobQueuesForm)form).getHeading();

	    //set up to query directory
		GridbusDirectory directory = new GridbusDirectory();
		//for storing queues
		JobQueue queue = new JobQueue();
		//temp variable
		Vector queues = new Vector();
		try {
			//connect to registry
			boolean bound = directory.bind("ldap://" + address);
			//query registry
			NamingEnumeration enumeration =
				directory.search(dn, filter, attributes, GridbusDirectory.RESULTSLIMIT);
			//process results
			if (enumeration != null && bound) {
				while (enumeration.hasMore()) {
					//get entry from enumeration
					SearchResult result = (SearchResult) enumeration.next();
					//get attributes
					Attributes attributeList = result.getAttributes();
					//declare a new queue
					queue = new JobQueue();
					Attribute a1;
					//set queue name
					a1=extractAttribute(attributeList, attributes[0]);
					if(a1!=null) queue.setName( (String) a1.get());
					//set dispatch type
					a1=extractAttribute(attributeList, attributes[1]);
					if(a1!=null) queue.setDispType( (String) a1.get());
					//set total nodes
					a1=extractAttribute(attributeList, attributes[2]);
					if(a1!=null) queue.setTotalNodes(Integer.parseInt((String) a1.get()));
 					//set total free nodes
					a1=extractAttribute(attributeList, attributes[3]);
					if(a1!=null) queue.setTotalNodesFree(
						Integer.parseInt((String) a1.get()));

					//add queue to queues
					queues.add(queue);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			//disconnect registry
			directory.unbind();
		}

		//store queues with attribute in request
		request.setAttribute("queues", queues);
		//store heading
		request.setAttribute("heading", heading);

          return (mapping.findForward("success"));
  }

	//helper function
	private static Attribute extractAttribute(Attributes attributes,
					String id){
		return attributes.get(id);
	}
}
