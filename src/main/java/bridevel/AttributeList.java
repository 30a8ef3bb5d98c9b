/*
 * Lists each name from TestbedManager.getAttributeNames as a bean with its position.
 */
package bridevel;

import java.util.Vector;

public class AttributeList extends Vector {

  public AttributeList(){
    String[] names = TestbedManager.getAttributeNames();
    for(int i=0; i<names.length; i++){
      this.add(new AttributeListBean(names[i], "" + i));
    }
  }
}
