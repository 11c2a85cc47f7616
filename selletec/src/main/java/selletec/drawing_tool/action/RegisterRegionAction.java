/*
 * When fired, asks the GS_RWRepository singleton to create a resource pointer for the region given
 * at construction.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
* 領域のリソースポインタを作成する。
*/
public class RegisterRegionAction implements ActionListener {
  /**
   * The Region is stored as a GSResource, which the assignment shows Region to be, because that is
   * the type the repository call takes.
   */
  private GSResource region;

  public RegisterRegionAction(Region region) {
    this.region = region;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    GS_RWRepository.getInstance().createResourcePointer(region);
  }

}
