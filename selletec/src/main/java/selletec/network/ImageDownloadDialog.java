/*
 * Download dialog seeded with an owner id. The constructor runs one search at once, filling the
 * list with the found images' paths, and the Search button repeats it for the edited id. The
 * images field keeps the results in the same order as the list rows, so a selected row index picks
 * the matching image for OK to download.
 */
package selletec.network;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jp.ac.renvarix.hcp.shared.model.HCPImage;

import selletec.swingui.ButtonDialog;

/**
 * Lists the images that a user or group (by its id) has on the image server and downloads the
 * chosen one into the workspace's image folder.
 */
@SuppressWarnings("serial")
public class ImageDownloadDialog extends ButtonDialog {
	final JTextField owner = new JTextField(20);
	final JList<String> list = new JList<String>();
	private List<HCPImage> images;

	public ImageDownloadDialog(String id) {
		super(ProjectExplorer.getInstance(), "Download Image");
		owner.setText(id);
		JButton search = new JButton("Search");
		search.addActionListener(e -> search());
		JPanel top = new JPanel();
		top.add(owner);
		top.add(search);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		search();
		pack();
		setLocationRelativeTo(getOwner());
	}

	void search() {
		try {
			// The id is trimmed first; images is replaced before the list is refilled, keeping
			// both in step.
			images = ProjectHandler.getInstance().getImageManager().search(owner.getText().trim(), 1, 100).images;
			String[] paths = new String[images.size()];
			for (int i = 0; i < paths.length; i++)
				paths[i] = images.get(i).getPath();
			list.setListData(paths);
		} catch (Exception e) {
			new ShowResultDialog("Download Image", e).setVisible(true);
		}
	}

	@Override
	public void ok() {
		// With no row selected the index is -1, so OK does nothing.
		if (list.getSelectedIndex() < 0)
			return;
		String path = images.get(list.getSelectedIndex()).getPath();
		try {
			ProjectHandler.getInstance().getImageManager().download(path, null);
			// The success message appears only if download returned without throwing.
			JOptionPane.showMessageDialog(getOwner(), "Saved " + path + " in the workspace's image folder.");
		} catch (Exception e) {
			new ShowResultDialog("Download Image", e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
