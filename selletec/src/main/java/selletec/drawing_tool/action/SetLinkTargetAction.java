/*
 * Holds a GSResource from construction and hands it to ConnectionCreator's static setTarget each
 * time the action fires, so repeated firing sets the same target again.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.connection.ConnectionCreator;
import selletec.logical.GSResource;

/**
 * リンク先の指定
 */
public class SetLinkTargetAction implements ActionListener {
  private GSResource target;

  public SetLinkTargetAction(GSResource target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ConnectionCreator.setTarget(target);
  }
}
