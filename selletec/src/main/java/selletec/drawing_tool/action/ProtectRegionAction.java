/*
 * Marks a region as protected, on both the region and its view, then records a PROTECT entry on
 * its spread's undo stack and flags the workspace as updated. execute can be called directly or
 * through actionPerformed, and a null region makes it a no-op.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;

/**
 * 領域を保護される保護モードにする
 */
public class ProtectRegionAction implements ActionListener {
  private Region region;

  public ProtectRegionAction(Region region) {
    this.region = region;
  }

  /**
   * 領域を保護リージョンにするメソッド
   */
  public void execute() {
    if (region != null) {
      region.setProtection("protected");
      region.getView().setIsProtected("protected");
      Spread spread = region.getSpread();
      // The region itself is passed as the entry's data in place of an old/new pair.
      spread.pushRegionUndoStack(new RegionOperation(RegionOperation.PROTECT, region, region, spread));
      WorkspaceWindow.setUpdated(true);
    }
  }

  /**
   * 領域を保護リージョンにするアクションメソッド
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    execute();
  }
}
