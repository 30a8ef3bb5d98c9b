package bridevel;

import java.util.Vector;

public class JobManager {

  private String name;
  private String schedType;
  private String protocol;
	private String dn;
  private Vector queues;


  public JobManager() {
    queues = new Vector();
  }

	public JobManager(String dn) {
		queues = new Vector();
		this.dn=dn;
	}

	public String getDn(){
		return dn;
	}

  //set name
  public void setName(String n){
    name=n;
  }

  //get name
  public String getName(){
    return name;
  }

  //set scheduler type
  public void setSchedType(String s){
    schedType=s;
  }

  //get scheduler type
  public String getSchedType(){
    return schedType;
  }

  //set protocol
  public void setProtocol(String p){
    protocol=p;
  }

  //get protocol
  public String getProtocol(){
    return protocol;
  }

  //add a new queue
  public void addQueue(JobQueue q){
    queues.add(q);
  }

  //get vector containing queue objects
  public Vector getQueues(){
    return queues;
  }
}
