package selletec.network;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.swingui.ButtonDialog;

public class RevisionRangeDialog extends ButtonDialog {
	private static final int HEAD = 0;
	private JTextField fromField;
	private JTextField toField;

	private int latest;

	//===========================================================
	// Constructors
	//===========================================================
	/**
	 * Constructor
	 */
	public RevisionRangeDialog(){
		super( ProjectExplorer.getInstance(), "Range of revisions" );
		setSize(new Dimension(300, 150));
		// latest is the upper bound checked in ok() and the number shown in the message: the
		// revision of the workspace project whose history is asked.
		this.latest = ProjectHandler.getInstance().getProjectInWorkspace().revision;

		JLabel fromLabel = new JLabel( "From: " );
		JLabel toLabel = new JLabel( "  To: " );
		fromField = new JTextField();
		// ok() treats the exact, case-sensitive text "Head" as the latest revision.
		toField = new JTextField( "Head" );
		JLabel latestRevisionMessage = new JLabel("The latest revision is " + latest);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout( new BoxLayout( inputPanel, BoxLayout.X_AXIS ) );
		inputPanel.add( fromLabel );
		inputPanel.add( fromField );
		inputPanel.add( toLabel );
		inputPanel.add( toField );

		getContentPane().add( inputPanel, BorderLayout.NORTH );
		getContentPane().add(latestRevisionMessage, BorderLayout.CENTER);
	}


	//===========================================================
	// Button methods
	//===========================================================
	@Override
	public void ok() {
		// Text that is not a number in either field, including an empty one, leaves from at 0, so
		// the range check below refuses it.
		int from = 0;
		int to = 10;
		try{
			from = Integer.parseInt(fromField.getText());
			if(toField.getText().equals("Head")){
				to = latest;
			} else{
				to = Integer.parseInt(toField.getText());
			}
		} catch(NumberFormatException e){
			from = 0;
		}



		// Only ranges with 1 <= from <= to <= latest are accepted. With latest 10, "3" to "Head"
		// opens 3..10, while 0..5 or 7..4 shows the error.
		if((from < 1) || (to < from) || (latest < to)){
			JOptionPane.showMessageDialog(ProjectExplorer.getInstance(), "Invalid revision numbers.");
		} else{
			new UploadHistoryWindow(from, to).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}


}
