/*
 * Builds the right-click popup menu for one region on the drawing canvas. Which items appear, and
 * which are enabled, depends on four things: the region's view type, the temporary flag, the
 * link-creation state in ConnectionCreator, and the region's registration and protection status.
 * Each item's listener hands the region, and sometimes the canvas or the state, to a separate
 * action object, so the menu itself holds no behaviour beyond wiring. All labels and enabled flags
 * are computed once in the constructor and never refreshed afterwards.
 */
package selletec.drawing_tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import selletec.connection.ConnectionCreator;
import selletec.dictionary.DictionaryRegisterDialog;
import selletec.drawing_tool.action.AddToBasketAction;
import selletec.drawing_tool.action.AnchorJumpToLinkedTextActionListener;
import selletec.drawing_tool.action.BookmarkChangeColorAction;
import selletec.drawing_tool.action.BookmarkSizeAction;
import selletec.drawing_tool.action.ChangeColorAction;
import selletec.drawing_tool.action.ChangeMarkerBreadthAction;
import selletec.drawing_tool.action.ChangeRegionTitleAction;
import selletec.drawing_tool.action.CloseUpViewerAction;
import selletec.drawing_tool.action.CreateShortCutAction;
import selletec.drawing_tool.action.DeleteRegionAction;
import selletec.drawing_tool.action.MemoPadChangeFontSizeAction;
import selletec.drawing_tool.action.MemoPadDeleteArrowAction;
import selletec.drawing_tool.action.MemoPadDrawArrowAction;
import selletec.drawing_tool.action.MemoPadTextAction;
import selletec.drawing_tool.action.NextRegionAction;
import selletec.drawing_tool.action.ProtectRegionAction;
import selletec.drawing_tool.action.RegisterRegionAction;
import selletec.drawing_tool.action.ReleaseProtectedRegionAction;
import selletec.drawing_tool.action.SetLinkSourceAction;
import selletec.drawing_tool.action.SetLinkTargetAction;
import selletec.drawing_tool.action.ShowInRWAction;
import selletec.drawing_tool.action.cancelConnectionCreationAction;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.region.AnchorRegion;
import selletec.logical.region.BookmarkRegion;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.action.ShowLocalViewAction;

/**
 * The popup keeps no fields of its own; everything it needs is captured by the listeners built in
 * the constructor.
 */
public class RightClickMenu extends JPopupMenu {
	
	/**
	 * The region must have a view, since it is dereferenced immediately. When temporary is true,
	 * the connection, link, anchor-jump and RW sections are skipped. The title, basket,
	 * protection, dictionary, close-up, type-specific, next-region and delete items are added in
	 * every case.
	 */
	public RightClickMenu(Region region, SpreadCanvas canvas, State state, boolean temporary){
	
		//title of the region
		String title = region.getView().getTitle();
		// The title is read once, so a rename made through this item shows up only in a menu built
		// later.
		JMenuItem displayTitle = new JMenuItem("Title: " + title);
		displayTitle.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// This action is created per click and run with execute(), unlike the
				// listener-style actions passed straight to addActionListener below.
				new ChangeRegionTitleAction(region).execute();
			}
		});
		add(displayTitle);
		
		if(!temporary){
			
			addSeparator();
			
			//show connections
			JMenuItem connections = new JMenuItem("Show Connections");
			
			//If this region does not have a link or when creating a connection, disable this menu item
			if(!GS_RWRepository.getInstance().hasLink(region) || ConnectionCreator.isMakingLink()){
				// The item stays in the menu but greyed out, so the menu layout is the same
				// whether or not links exist.
				connections.setEnabled(false);
			}
			connections.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					new ShowLocalViewAction(region).execute();
				}
			});
			add(connections);
		}
		
		if(!temporary){
			
			addSeparator();
			
			JMenuItem setSource = new JMenuItem("Set Link Source");
			
			//disabled while a link is being created and its target is not set yet
			if(ConnectionCreator.isMakingLink() && !(ConnectionCreator.isMakingLinkTargetAlreadySet())){
				// A disabled item gets no listener at all. For example, if link creation is in
				// progress with the source set but no target yet, this item is disabled and Set
				// Link Target stays enabled.
				setSource.setEnabled(false);
			} else {
				setSource.setEnabled(true);
				setSource.addActionListener(new SetLinkSourceAction(region));
			}
			add(setSource);
			
			JMenuItem setTarget = new JMenuItem("Set Link Target");
			
			//disabled while a link is being created and its source is not set yet
			if(ConnectionCreator.isMakingLink() && !(ConnectionCreator.isMakingLinkSourceAlreadySet())){
				// This mirrors the source rule: while making a link, the item is enabled only once
				// a source has been chosen.
				setTarget.setEnabled(false);
			} else {
				setTarget.setEnabled(true);
				setTarget.addActionListener(new SetLinkTargetAction(region));
			}
			add(setTarget);
			
			JMenuItem cancelConnectionCreation = new JMenuItem("Cancel Connection Creation");
			// The listener is attached unconditionally; the enabled flag set below alone decides
			// whether it can fire.
			cancelConnectionCreation.addActionListener(new cancelConnectionCreationAction());
			if(ConnectionCreator.isMakingLink()){
				cancelConnectionCreation.setEnabled(true);
			} else {
				cancelConnectionCreation.setEnabled(false);
			}
			
			add(cancelConnectionCreation);
				
			//anchor only Jump to Linked Text
			if(region.getView().getType() == View.ANCHOR){
				
				JMenuItem jumpToText = new JMenuItem("Jump to Linked Text");
				
				// The cast relies on every region whose view type is ANCHOR being an AnchorRegion;
				// any other class would throw ClassCastException while the menu is being built.
				jumpToText.addActionListener(new AnchorJumpToLinkedTextActionListener((AnchorRegion)region));
				add(jumpToText);
			}
			
			//shortcut item is created but not added to the menu
			JMenuItem createShortcut = new JMenuItem("Create Short Cut");
			createShortcut.addActionListener(new CreateShortCutAction(region));
			
			//show in Reasoning Web or register with Reasoning Web
			boolean registered = GS_RWRepository.getInstance().isRegistered(region);
			addSeparator();
			if(registered){
				JMenuItem showInRW = new JMenuItem("Show in RW");
				showInRW.addActionListener(new ShowInRWAction(region));
				add(showInRW);
			} else {
				JMenuItem registerRegion = new JMenuItem("Register with RW");
				registerRegion.addActionListener(new RegisterRegionAction(region));
				add(registerRegion);
			}
			
		
		}
		
		
		//basket
		addSeparator();
		JMenu basket = new JMenu("Add to Basket");
		// One submenu item is created per basket, in the order the repository returns them. An
		// empty list still adds an empty Add to Basket submenu.
		List<GSResource> baskets = GS_RWRepository.getInstance().getResourceBaskets();
		for(int i = 0;i < baskets.size();i++){
			JMenuItem basketItem = new JMenuItem(baskets.get(i).getName());
			// Each element is cast to ResourceBasket, so a GSResource of any other class in this
			// list would stop the menu from being built.
			basketItem.addActionListener(new AddToBasketAction((ResourceBasket)baskets.get(i), region));
			basket.add(basketItem);
		}
		add(basket);
		JMenuItem basketFrame = new JMenuItem("Send to Basket List");
		// This uses the one-argument constructor, without a target basket, unlike the per-basket
		// items above.
		basketFrame.addActionListener(new AddToBasketAction(region));
		add(basketFrame);
		
		
		addSeparator();
		
		//protect the markup or release its protection
		if(region.getProtection().equals("normal")){
			JMenuItem protectRegion = new JMenuItem("Protect Markup");
			protectRegion.addActionListener(new ProtectRegionAction(region));
			add(protectRegion);
		} else {
			JMenuItem releaseProtectedRegion = new JMenuItem("Release Protected Markup");
			releaseProtectedRegion.addActionListener(new ReleaseProtectedRegionAction(region));
			add(releaseProtectedRegion);
		}
		ActionListener addToDictionaryAction = new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				// A new dialog is created on each click, owned by the WorkspaceWindow singleton
				// and given the region to register.
				new DictionaryRegisterDialog(WorkspaceWindow.getInstance(), "Register", true, region).setVisible(true);
			}
		};
		
		JMenuItem registDic = new JMenuItem("Add to the dictionary");
		registDic.addActionListener(addToDictionaryAction);
		add(registDic);
		
		JMenuItem closeup = new JMenuItem("Close-up");
		//enabled only for view types 0 and 2
		if(region.getView().getType() != View.RECTANGLE && region.getView().getType() != View.POLYGON){
			// Only the enabled flag changes; the listener below is still attached, but Swing does
			// not fire disabled items.
			closeup.setEnabled(false);
		}
		closeup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				new CloseUpViewerAction(region);
				
			}
		});
		add(closeup);
		
		//markers and memopad only
		if(region.getView().getType() == View.MEMOPAD || region.getView().getType() == View.MARKER){
			//change color
			addSeparator();
			// The four basic colours are offered to both memo pads and markers; only memo pads get
			// the transparency option below.
			JMenu changeColor = new JMenu("Color");
			
			//yellow
			JMenuItem yellow = new JMenuItem("Yellow");
			yellow.addActionListener(new ChangeColorAction(region, View.ViewColor.YELLOW));
			changeColor.add(yellow);
			//cyan
			JMenuItem cyan = new JMenuItem("Cyan");
			cyan.addActionListener(new ChangeColorAction(region, View.ViewColor.CYAN));
			changeColor.add(cyan);
			//magenta
			JMenuItem magenta = new JMenuItem("Magenta");
			magenta.addActionListener(new ChangeColorAction(region, View.ViewColor.MAGENTA));
			changeColor.add(magenta);
			//green
			JMenuItem green = new JMenuItem("Green");
			green.addActionListener(new ChangeColorAction(region, View.ViewColor.GREEN));
			changeColor.add(green);
			
			//memopad transparent color
			if(region.getView().getType() == View.MEMOPAD){
				changeColor.addSeparator();
				JMenuItem transparent = new JMenuItem("Transparent");
				transparent.addActionListener(new ChangeColorAction(region, View.ViewColor.TRANSPARENT));
				
				JMenuItem opaque = new JMenuItem("Opaque");
				opaque.addActionListener(new ChangeColorAction(region, View.ViewColor.OPAQUE));
				
				// The current transparency chooses which toggle is shown: a transparent memo pad
				// offers Opaque, an opaque one offers Transparent.
				if(((MemoPadView)region.getView()).isTransparent()){
					changeColor.add(opaque);
				} else {
					changeColor.add(transparent);
				}
			}
			add(changeColor);
			
			//memopad font size, text and arrows
			if(region.getView().getType() == View.MEMOPAD){
				JMenuItem changeSize = new JMenuItem("Font Size");
				changeSize.addActionListener(new MemoPadChangeFontSizeAction(canvas, region));
				add(changeSize);
				
				JMenuItem addText = new JMenuItem("Add Text");
				addText.addActionListener(new MemoPadTextAction(region));
				add(addText);
				
				JMenuItem drawArrow = new JMenuItem("Draw Arrow");
				drawArrow.addActionListener(new MemoPadDrawArrowAction(region, canvas));
				add(drawArrow);
				// Delete Arrow is offered only when the memo pad has at least one arrow.
				if(((MemoPadView)region.getView()).getArrows().size() != 0){
					JMenuItem deleteArrow = new JMenuItem("Delete Arrow");
					deleteArrow.addActionListener(new MemoPadDeleteArrowAction(region, canvas));
					add(deleteArrow);
				}
				
			}
			
			
			//marker change breadth
			if(region.getView().getType() == View.MARKER){
				JMenuItem changeBreadth = new JMenuItem("Breadth");
				changeBreadth.addActionListener(new ChangeMarkerBreadthAction(canvas, region));
				add(changeBreadth);
			}
			
		}
		
		//bookmark color and size
		if(region.getView().getType() == View.BOOKMARK){
			// Both casts rely on the BOOKMARK view type always coming with a BookmarkRegion and a
			// BookmarkView.
			BookmarkRegion bookmark = (BookmarkRegion)region;
			BookmarkView view = (BookmarkView)region.getView();
			JMenu changeColor = new JMenu("Color");
			JMenuItem red = new JMenuItem("Red");
			red.addActionListener(new BookmarkChangeColorAction(region, "bookmark_red.png"));
			JMenuItem blue = new JMenuItem("Blue");
			blue.addActionListener(new BookmarkChangeColorAction(region, "bookmark_blue.png"));
			JMenuItem green = new JMenuItem("Green");
			green.addActionListener(new BookmarkChangeColorAction(region, "bookmark_green.png"));
			JMenuItem gray = new JMenuItem("Gray");
			gray.addActionListener(new BookmarkChangeColorAction(region, "bookmark_gray.png"));
			JMenuItem purple = new JMenuItem("Purple");
			purple.addActionListener(new BookmarkChangeColorAction(region, "bookmark_purple.png"));
			// Items are added in the order red, purple, blue, green, gray, which differs from the
			// order they were created above.
			changeColor.add(red);
			changeColor.add(purple);
			changeColor.add(blue);
			changeColor.add(green);
			changeColor.add(gray);
			add(changeColor);
			
			JMenu changeSize = new JMenu("Size");
			// Each radio item is pre-selected by an exact double comparison with the current size.
			// A size of 1.25 checks only 125%, while a size of 1.1 checks none of them.
			JMenuItem huge = new JRadioButtonMenuItem("150%", view.getSize() == 1.5);
			JMenuItem large = new JRadioButtonMenuItem("125%", view.getSize() == 1.25);
			JMenuItem normal = new JRadioButtonMenuItem("100%", view.getSize() == 1.0);
			JMenuItem small = new JRadioButtonMenuItem("75%", view.getSize() == 0.75);
			JMenuItem tiny = new JRadioButtonMenuItem("50%", view.getSize() == 0.5);
			// Each item passes its own scale factor, matching its label: 1.5 for 150% down to 0.5
			// for 50%.
			huge.addActionListener(new BookmarkSizeAction(bookmark, 1.5));
			large.addActionListener(new BookmarkSizeAction(bookmark, 1.25));
			normal.addActionListener(new BookmarkSizeAction(bookmark, 1.0));
			small.addActionListener(new BookmarkSizeAction(bookmark, 0.75));
			tiny.addActionListener(new BookmarkSizeAction(bookmark, 0.5));
			changeSize.add(huge);
			changeSize.add(large);
			changeSize.add(normal);
			changeSize.add(small);
			changeSize.add(tiny);
			add(changeSize);
		}
		
		//select next region of the same type
		View view = region.getView();
		// The label follows the view's display string, so the item names the region's own type.
		JMenuItem nextRegion = new JMenuItem("Select Next " + view.getTypeStringForDisplay());
		// NextRegionAction receives the canvas and state as well as the region, so that it can
		// select another region on the same canvas.
		nextRegion.addActionListener(new NextRegionAction(region, canvas, state));
		add(nextRegion);
		
		addSeparator();
		JMenuItem delete = new JMenuItem("Delete Markup");
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The state is passed along with the region. Like the title item, this action is
				// created and executed per click.
				new DeleteRegionAction(region, state).execute();
			}
		});
		add(delete);
	}
	

}
