package bridevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A struts action to list search testbeds.
 */
public final class ListAction extends Action {

  public ActionForward perform(
       ActionMapping mapping,
       ActionForm form,
       HttpServletRequest request,
       HttpServletResponse response) {

    // retrieve testbed manager
    HttpSession session = request.getSession();
	  TestbedManager tbm = (TestbedManager) session.getAttribute("tbm");

    if(tbm==null){
 		  tbm=new TestbedManager();
			//query only the first time when a first object is created
			tbm.queryAllDirect();
			//store in session
			session.setAttribute("tbm",tbm);
 	  }

    //reset searches
    tbm.resetSearch();

    return (mapping.findForward("success"));
  }
}
