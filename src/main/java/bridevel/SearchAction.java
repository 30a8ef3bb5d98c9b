package bridevel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Search Form handler action
 *
 * Search form is a simple one, most of its processing handled
 * here.
 */

public final class SearchAction extends Action {

    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) {

        String[] attributes = TestbedManager.getAttributeCodes();
        SearchForm f = (SearchForm) form;
        String attribute = f.getAttribute();
        String value = f.getValue();
        HttpSession session = request.getSession();
        TestbedManager tbm = (TestbedManager) session.getAttribute("tbm");
        // The manager is per session under "tbm", but its testbed list is static and shared by
        // every session.
        if (tbm == null) { // No testbedmanager so need to create a new one
            tbm = new TestbedManager();
            session.setAttribute("tbm", tbm);
        }
        try {
            // A numeric attribute is an index into the attribute codes. An out-of-range index
            // throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            tbm.search(attributes[Integer.parseInt(attribute)], value);
        } catch (NumberFormatException ex) {
            // Not a number so the attribute is given by name.
            if (attribute.equalsIgnoreCase("address")) {
                tbm.searchHost(value);
            } else {
                if (attribute.equalsIgnoreCase(Location.LOC_COUNTRY)) {
                    tbm.searchCountry(value);
                } else {
                    tbm.search(attribute, value);
                }
            }
        }
        return (mapping.findForward("success"));

    }
}
