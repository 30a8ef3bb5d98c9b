/*
 * Pairs an attribute name with its position, both held as strings.
 */
package bridevel;

public class AttributeListBean {
  private String attribute;
	private String index;


  /**
   * AttributeList passes the position as text, such as "0" for the first name.
   */
  public AttributeListBean(String a, String i){
    attribute = a;
    index = i;
  }

  public void setAttribute(String a){
    attribute=a;
  }

  public String getAttribute(){
    return attribute;
  }

	public void setIndex(String i){
		index=i;
	}

	public String getIndex(){
    return index;
  }

}
