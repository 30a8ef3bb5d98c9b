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
 * A struts action to list job managers.
 */
public final class ListJobManagersAction extends Action {

	//constants used for finding job managers
	private static String man_context = "Mds-Vo-name=local,o=grid";
	private static String man_filter = "(Mds-Software-deployment=jobmanager*)";
	private static String[] man_attributes =
		  {"Mds-Software-deployment",
		   "Mds-Service-Gram-schedulertype",
		   "Mds-Service-protocol"
		  };

	//constants used for setting up queues attributes
	private static String q_filter = "(Mds-Job-Queue-name=*)";

	private static String[] q_attributes =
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

	  //get address of testbed to detail from form
	  String address = ((ListJobManagersForm)form).getAddress();
	  //extract heading too for page header
	  String heading = ((ListJobManagersForm)form).getHeading();

	  //set up to query directory
	  GridbusDirectory directory = new GridbusDirectory();
	  //for storing mangers
	  JobManager manager = new JobManager();
	  //temp variable
	  Vector managers = new Vector();
	  //for storing queues
	  JobQueue queue = new JobQueue();
	  try {
	      //connect to registry
	      boolean bound = directory.bind("ldap://" + address);
	      //query registry
	      NamingEnumeration enumeration =
		  directory.search(man_context, man_filter, man_attributes, GridbusDirectory.RESULTSLIMIT);
	      //process results
	      if (enumeration != null && bound) {
		  while (enumeration.hasMore()) {
		      //get entry from enumeration
		      SearchResult result = (SearchResult) enumeration.next();
		      //get all attributes
		      Attributes attributeList = result.getAttributes();
		      //load individual attributes into manager
		      manager = new JobManager(result.getName() + "," +
					       man_context);
		      Attribute a1;
		      //set name
		      a1=extractAttribute(attributeList, man_attributes[0]);
		      if(a1!=null) manager.setName((String) a1.get());
		      //set scheduler
		      a1=extractAttribute(attributeList, man_attributes[1]);
		      if(a1!=null) manager.setSchedType((String) a1.get());
		      //set protocol
		      a1=extractAttribute(attributeList, man_attributes[2]);
		      if(a1!=null) manager.setProtocol((String) a1.get());

		      //query for queues
		      NamingEnumeration queueEnumeration=
			  directory.search(manager.getDn(),q_filter, q_attributes, GridbusDirectory.RESULTSLIMIT);
		      //process queues
		      if(queueEnumeration!=null && bound){
			  while(queueEnumeration.hasMore()){
			      //get attributes
			      Attributes q_attributeList = ( (SearchResult)
							     queueEnumeration.next()).getAttributes();
			      //declare a new queue
			      queue = new JobQueue();
			      //set queue name
			      a1=extractAttribute(q_attributeList, q_attributes[0]);
			      if(a1!=null) queue.setName( (String) a1.get());
			      //set dispatch type
			      a1=extractAttribute(q_attributeList, q_attributes[1]);
			      if(a1!=null) queue.setDispType( (String) a1.get());
			      //set total nodes
			      a1=extractAttribute(q_attributeList, q_attributes[2]);
			      if(a1!=null) queue.setTotalNodes(
				  Integer.parseInt((String) a1.get()));
			      //set total free nodes
			      a1=extractAttribute(q_attributeList, q_attributes[3]);
			      if(a1!=null) queue.setTotalNodesFree(
				  Integer.parseInt((String) a1.get()));
			      //add queue to manager
			      manager.addQueue(queue);
			  }
		      }

		      //add manager to managers
		      managers.add(manager);
		  }

	      }

	  } catch (Exception ex) {
	      ex.printStackTrace();
	  } finally {
	      //disconnect registry
	      directory.unbind();
	  }

	  //store managers with attribute in request
	  request.setAttribute("managers", managers);

	  //set address and heading for retain search
	  request.setAttribute("address", address);
	  request.setAttribute("heading", heading);

          return (mapping.findForward("success"));
  }

	//helper function
	private static Attribute extractAttribute(Attributes attributes,
					String id){
		return attributes.get(id);
	}
}
