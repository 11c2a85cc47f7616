/*
 * Right-click popup for one connection element, offering Show and Delete, with a single listener
 * class that tells the two items apart by event source. Delete asks for confirmation, then removes
 * the connection from the shared repository and reloads the main frame.
 */
package selletec.reasoning_web.swingui.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import reasoning_web.logical.Connection;

import selletec.reasoning_web.logical.GS_RWElement;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.ReasoningWebFrame;

public class ConnectionRightClickMenu extends JPopupMenu
{
	private JMenuItem delete;
	private JMenuItem show;
	private GS_RWElement element;
	
	public ConnectionRightClickMenu(GS_RWElement element)
	{
		super();
		this.element = element;
		
		show = new JMenuItem("Show");
		show.addActionListener(new ElementAction());
		add(show);
		
		delete = new JMenuItem("Delete");
		// Each item gets its own ElementAction instance, so the listener must compare event
		// sources rather than rely on which instance fired.
		delete.addActionListener(new ElementAction());
		add(delete);
	}
	
	//action class
	class ElementAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource().equals(delete))
			{
				// Only YES_OPTION proceeds. No, Cancel or closing the dialog leave the connection
				// in place, and the cast requires the element to be a Connection.
				int result = JOptionPane.showConfirmDialog(null, "Delete this connection?");
				if (result == JOptionPane.YES_OPTION)
				{
					GS_RWRepository.getInstance().removeConnection((Connection) element);
					ReasoningWebFrame.getInstance().reload();
				}
			}
			
			if (e.getSource().equals(show))
			{
				element.show();
			}
		}
	}
}
