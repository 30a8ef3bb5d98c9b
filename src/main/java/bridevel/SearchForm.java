package bridevel;

import org.apache.struts.action.ActionForm;

/**
 * Form bean of the search form: the attribute (an index into the attribute codes,
 * or a name) and the value searched for.
 */
public class SearchForm extends ActionForm {
  private String attribute;
  private String value;

  public void setAttribute(String a){
    attribute=a;
  }

  public String getAttribute(){
    return attribute;
  }

  public void setValue(String v){
    value=v;
  }

  public String getValue(){
    return value;
  }
}
