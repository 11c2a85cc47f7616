/*
 * Returns a protected region to normal on both the region and its view, first pushing a RELEASE
 * entry onto the spread's undo stack, then flags the workspace as updated. execute can run
 * directly or from actionPerformed, and a null region does nothing.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;

/**
 * 選択した領域の保護を解除する
 */
public class ReleaseProtectedRegionAction implements ActionListener {
  private Region region;

  public ReleaseProtectedRegionAction(Region region) {
    this.region = region;
  }

  /**
   * 保護領域を通常リージョンにするメソッド
   */
  public void execute() {
    if (region != null) {
      Spread spread = region.getSpread();
      // The entry is pushed before setProtection runs, so it is recorded while the region is still
      // protected.
      spread.pushRegionUndoStack(new RegionOperation(RegionOperation.RELEASE, region, region, spread));
      region.setProtection("normal");
      region.getView().setIsProtected("normal");
      WorkspaceWindow.setUpdated(true);
    }
  }

  /**
   * 保護領域を通常リージョンにするアクションメソッド
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    execute();
  }
}
