/*
 * Holds a queue's name, dispatch type and node counts read from directory entries.
 */
package bridevel;

public class JobQueue {
  /**
   * These empty and zero defaults stay when an action skips a setter for an absent attribute.
   */
  private String name="";
  private String type="";
  private int nodes=0;
	private int nodesFree=0;

  public void setName(String name){
    this.name=name;
  }

  public String getName(){
    return name;
  }

  public void setDispType(String t){
    type=t;
  }

  public String getDispType(){
    return type;
  }

  public void setTotalNodes(int n){
    nodes=n;
  }

  public int getTotalNodes(){
    return nodes;
  }

	public void setTotalNodesFree(int nf){
		nodesFree=nf;
	}

	public int getTotalNodesFree(){
		return nodesFree;
	}
}
