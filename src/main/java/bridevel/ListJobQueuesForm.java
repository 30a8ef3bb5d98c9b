package bridevel;

/**
 * Form bean holding the dn of a job manager, besides the address of its
 * registry and the heading of the page.
 */
public class ListJobQueuesForm extends ListJobManagersForm {
  private String dn;

  public void setDn(String d){
    dn=d;
  }

  public String getDn(){
    return dn;
  }
}
