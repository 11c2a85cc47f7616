/*
 * Login window: OK passes the e-mail and password to the ProjectHandler, which builds an
 * authentication cache. A null cache shows an error and changes nothing; otherwise the cache is
 * stored in the handler and the project explorer is refreshed.
 */
package selletec.network;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.ac.renvarix.hcp.client.net.AuthenticationCache;

import selletec.swingui.ButtonFrame;

/** Logs the user in to the repository with e-mail and password. */
@SuppressWarnings("serial")
public class AuthFrame extends ButtonFrame {
	private final ProjectHandler handler;
	final JTextField mail = new JTextField(20);
	final JPasswordField password = new JPasswordField(20);

	public AuthFrame(String title, ProjectHandler handler) {
		super("", title);
		this.handler = handler;
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("E-mail"));
		form.add(mail);
		form.add(new JLabel("Password"));
		form.add(password);
		getContentPane().add(form, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(ProjectExplorer.getInstance());
	}

	@Override
	public void ok() {
		try {
			// getPassword returns a char array, copied into a String only for this call.
			AuthenticationCache auth = handler.makeAuthenticationCache(mail.getText(), new String(password.getPassword()));
			if (auth == null) {
				JOptionPane.showMessageDialog(ProjectExplorer.getInstance(), "Authentication failed.", getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			handler.setAuthenticationCache(auth);
			ProjectExplorer.getInstance().update();
		} catch (IOException e) {
			new ShowResultDialog(getTitle(), e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
