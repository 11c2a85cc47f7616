/*
 * Opens one of two singleton windows by kind. "rb" shows the resource basket frame, and "rw" makes
 * the reasoning web frame visible. Matching is exact and case sensitive, and any other kind does
 * nothing.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.ResourceBasketsFrame;

public class ReasoningWebActionListener implements ActionListener {

	private String kind;

	public ReasoningWebActionListener(AbstractGSWindow abstractGSWindow,String kind_) {

		kind = kind_;
		}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (kind.equals("rb"))
			 ResourceBasketsFrame.getInstance().showResourceBasketFrame();
		else if(kind.equals("rw")){
			ReasoningWebFrame.getInstance().setVisible(true);
		}
	}

}
