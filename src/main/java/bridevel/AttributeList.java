package bridevel;

import java.util.Vector;

public class AttributeList extends Vector {

  public AttributeList(){
    String[] temp = TestbedManager.getAttributeNames();
    for(int i=0; i<temp.length; i++){
      this.add(new AttributeListBean(temp[i], "" + i));
    }
  }
}
