package bridevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Update call handler Action class.
 * Does the major work of reloading all the testbeds and querying their MDS; 
 */

public final class UpdateAction extends Action {

    // --------------------------------------------------------- Public Methods


    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     * @param request The HTTP request we are processing
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param response The HTTP response we are creating
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        TestbedManager tbm = (TestbedManager)session.getAttribute("tbm");
        // A new manager's constructor may already read the file, but updateLocationList below
        // reloads it anyway.
        if (tbm == null) { // No testbedmanager in the session so create one
            tbm = new TestbedManager();
            session.setAttribute("tbm", tbm     );
        }  //reload the location list from file and query each server
        // Order matters. Reload from file first, then query each server, then reset the search so
        // it points at the reloaded list with EXTRA cleared.
        tbm.updateLocationList();
        tbm.queryAllDirect();
        // This must come after the reload, because resetSearch clears EXTRA only on the locations
        // currently in the list.
        tbm.resetSearch(); // remove any old search stuff from testbeds
        return (mapping.findForward("success"));

    }
}
