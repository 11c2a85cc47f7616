/*
 * Work happens in the constructor: the workspace's tabs are saved first, then the region's image
 * is cropped and shown in a CloseUpViewer.
 */
package selletec.drawing_tool.action;

import selletec.logical.Region;
import selletec.smleditor.swingui.CloseUpViewer;
import selletec.swingui.WorkspaceWindow;
import selletec.util.ImageCropper;

/**
 * 切り抜きを行うアクションクラス
 */
public class CloseUpViewerAction {
  public CloseUpViewerAction(Region region) {

    WorkspaceWindow.getInstance().tabbedPaneSave();
    new CloseUpViewer(new ImageCropper(region).crop(), region, null);
  }

}
