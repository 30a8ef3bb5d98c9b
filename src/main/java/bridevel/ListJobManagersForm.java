package bridevel;

import org.apache.struts.action.ActionForm;

/**
 * Form bean holding the address (host:port) of a testbed's registry
 * and the heading of the page.
 */
public class ListJobManagersForm extends ActionForm {
  private String address;
  private String heading;

  public void setAddress(String a){
    address=a;
  }

  public String getAddress(){
    return address;
  }

  public void setHeading(String h){
    heading=h;
  }

  public String getHeading(){
    return heading;
  }
}
