/*
 * A single shared window listing the resource baskets of the GS_RWRepository and the resources of
 * the selected basket. It observes the repository: each update rebuilds the basket list, restores
 * the earlier selection if that basket is still listed, and refills the right-hand list through
 * showResources, which also runs whenever the basket selection changes. New baskets are created in
 * the repository and then selected; addToSelectedBasket lets other windows drop a resource into a
 * basket and bring the frame forward.
 */
package selletec.swingui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import selletec.logical.GSResource;
import selletec.logical.ResourceBasket;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
 * The resource baskets: their list on the left, the resources of the one selected on the right.
 * A resource is shown by a double click or Show.
 */
@SuppressWarnings("serial")
public class ResourceBasketsFrame extends JFrame implements Observer {
	/**
	 * Created lazily by getInstance under the class lock; the private constructor keeps this the
	 * only instance.
	 */
	private static ResourceBasketsFrame instance;

	/**
	 * Baskets are held as GSResource and cast to ResourceBasket where their contents are needed.
	 */
	private final DefaultListModel<GSResource> basketModel = new DefaultListModel<GSResource>();
	private final DefaultListModel<GSResource> resourceModel = new DefaultListModel<GSResource>();
	private final JList<GSResource> basketList = new JList<GSResource>(basketModel);
	private final JList<GSResource> resourceList = new JList<GSResource>(resourceModel);

	public static synchronized ResourceBasketsFrame getInstance() {
		if (instance == null)
			instance = new ResourceBasketsFrame();
		return instance;
	}

	private ResourceBasketsFrame() {
		super("Resource Baskets");
		basketList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every selection change, including the one caused by clearing the model in update,
		// refills the resource list.
		basketList.addListSelectionListener(e -> showResources());
		basketList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Passes the resource's name to the default renderer, so each basket shows by name
				// rather than by its toString.
				return super.getListCellRendererComponent(list, ((GSResource) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		resourceList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A resource opens only when one is selected; the first click of the pair selects
				// it.
				if (e.getClickCount() == 2 && resourceList.getSelectedValue() != null)
					resourceList.getSelectedValue().show();
			}
		});
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(new JScrollPane(basketList));
		lists.add(new JScrollPane(resourceList));
		JPanel buttons = new JPanel();
		JButton newBasket = new JButton("New Basket");
		newBasket.addActionListener(e -> {
			// The suggested name counts the baskets shown: with two baskets it offers Basket 3.
			// Cancel gives null, and blank names are ignored.
			String name = JOptionPane.showInputDialog(this, "Name of the basket:", "Basket " + (basketModel.size() + 1));
			if (name != null && !name.trim().equals(""))
				basketList.setSelectedValue(GS_RWRepository.getInstance().createResourceBasket(name.trim()), true);
		});
		JButton show = new JButton("Show");
		show.addActionListener(e -> {
			if (resourceList.getSelectedValue() != null)
				resourceList.getSelectedValue().show();
		});
		buttons.add(newBasket);
		buttons.add(show);
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 350);
		// Registers first so later repository changes refresh the lists; update(null, null) then
		// fills them now, with no selection yet.
		GS_RWRepository.getInstance().addObserver(this);
		update(null, null);
	}

	public void showResourceBasketFrame() {
		setVisible(true);
		toFront();
	}

	/**
	 * Adds the resource to the basket selected in the list, else to the first basket, else to a new
	 * one, and shows the baskets.
	 */
	public void addToSelectedBasket(GSResource resource) {
		// Falls back in order: the selected basket, the first one listed, or a new basket named
		// Basket 1 when none exist.
		GSResource basket = basketList.getSelectedValue();
		if (basket == null)
			basket = basketModel.isEmpty() ? GS_RWRepository.getInstance().createResourceBasket("Basket 1")
					: basketModel.get(0);
		// After adding, the basket is selected so its resources appear on the right, and the frame
		// is raised.
		GS_RWRepository.getInstance().addToBasket((ResourceBasket) basket, resource);
		basketList.setSelectedValue(basket, true);
		showResourceBasketFrame();
	}

	/** Reads the baskets again from the reasoning web, keeping the selection. */
	@Override
	public void update(Observable o, Object arg) {
		GSResource selected = basketList.getSelectedValue();
		// Clearing the model drops the selection, so it is saved first and selected again only if
		// the repository still lists that basket, compared with equals.
		basketModel.clear();
		List<GSResource> baskets = GS_RWRepository.getInstance().getResourceBaskets();
		for (GSResource basket : baskets)
			basketModel.addElement(basket);
		if (selected != null && baskets.contains(selected))
			basketList.setSelectedValue(selected, true);
		// Refills the right-hand list for whatever is selected now, also when no selection event
		// fired.
		showResources();
	}

	private void showResources() {
		resourceModel.clear();
		ResourceBasket basket = (ResourceBasket) basketList.getSelectedValue();
		if (basket != null)
			for (GSResource resource : basket.getResources())
				resourceModel.addElement(resource);
	}
}
