package bridevel;

import org.apache.struts.action.ActionForm;

/**
 * Form bean holding the index of a testbed in the searched testbeds list.
 */
public class DetailForm extends ActionForm {
  private int index;

  public void setIndex(int i){
    index=i;
  }

  public int getIndex(){
    return index;
  }
}
