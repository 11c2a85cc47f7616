/*
 * Installs ExtendedHTMLEditorKit and binds Ctrl+F to an action that calls the search listener. It
 * also adds a focus listener that passes focus gained and lost on to the focus listener. Both
 * listeners are read from the fields when each event happens, so the setters can replace or clear
 * them after construction, and the change applies from the next key press or focus change.
 */
package sml_editor.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import com.hexidec.ekit.GSHTMLEditorFoucsActionListner;
import com.hexidec.ekit.GSHTMLEditorSearchActionListner;
import com.hexidec.ekit.component.ExtendedHTMLEditorKit;

/**
 * HTML text pane that tells its search listener when the user presses Ctrl+F and its focus
 * listener when it gains or loses the focus. Either listener may be null.
 */
@SuppressWarnings("serial")
public class GSHTMLEditorTextPane extends JTextPane {
	private GSHTMLEditorSearchActionListner searchAction;
	private GSHTMLEditorFoucsActionListner focusAction;

	public GSHTMLEditorTextPane(GSHTMLEditorSearchActionListner searchAction, GSHTMLEditorFoucsActionListner focusAction) {
		this.searchAction = searchAction;
		this.focusAction = focusAction;
		setEditorKit(new ExtendedHTMLEditorKit());
		// The default input map applies only while this pane has the focus, so Ctrl+F triggers the
		// search only from here.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "search");
		getActionMap().put("search", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (GSHTMLEditorTextPane.this.searchAction != null)
					GSHTMLEditorTextPane.this.searchAction.actionPerformed();
			}
		});
		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				if (GSHTMLEditorTextPane.this.focusAction != null)
					GSHTMLEditorTextPane.this.focusAction.focusGained();
			}
			@Override
			public void focusLost(FocusEvent e) {
				if (GSHTMLEditorTextPane.this.focusAction != null)
					GSHTMLEditorTextPane.this.focusAction.focusLost();
			}
		});
	}

	public void setSearchAction(GSHTMLEditorSearchActionListner searchAction) {
		this.searchAction = searchAction;
	}

	public void setFocusAction(GSHTMLEditorFoucsActionListner focusAction) {
		this.focusAction = focusAction;
	}
}
