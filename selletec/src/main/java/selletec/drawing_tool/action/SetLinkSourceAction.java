/*
 * Holds a GSResource from construction and hands it to ConnectionCreator's static setSource each
 * time the action fires, so repeated firing sets the same source again.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.connection.ConnectionCreator;
import selletec.logical.GSResource;

/**
 * リンク元の指定
 */
public class SetLinkSourceAction implements ActionListener {
  private GSResource source;

  public SetLinkSourceAction(GSResource source) {
    this.source = source;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ConnectionCreator.setSource(source);
  }
}
