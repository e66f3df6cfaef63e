package lorrevio.plugins.common.mainwindow;

import lorrevio.Main;
import lorrevio.configurations.AmbienceDefinition;
import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.utils.BackgroundImagePanel;
import lorrevio.utils.DateFormater;
import lorrevio.utils.Pair;
import lorrevio.utils.image.ImageLoader;
import lorrevio.utils.jogl.IPAnimator;
import lorrevio.utils.jogl.IPFPSAnimator;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.localization.LocalizationStringInfo;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.AmbienceChanged;
import lorrevio.utils.messages.configurations.ChangeDefaultConfiguration;
import lorrevio.utils.messages.configurations.ForceDefaultConfigurationInMainWindowMenu;
import lorrevio.utils.messages.system.QuitCurrentGame;
import lorrevio.utils.messages.system.StartMainScreenFadeIn;
import lorrevio.utils.messages.system.StopMainScreenFadeIn;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame
{
	/** Dialog width. */
	public								int						DIALOG_WIDTH							= -1;
	/** Dialog height. */
	public								int						DIALOG_HEIGHT							= -1;
	/** Upper buttons panel width. */
	public		static final			int						UPPER_PANEL_BUTTON_WIDTH				= 74;
	/** Upper buttons panel height. */
	public		static final			int						UPPER_PANEL_BUTTON_HEIGHT				= 82;
	/** Upper panel height. */
	private		static final			int						UPPER_PANEL_HEIGHT						= 82;
	/** Upper panel object. */
	private								BackgroundImagePanel	upperPanel								= null;
	/** Internal game widget. */
	private								GamePanel				game									= null;
	/** Upper panel actions. */
	private								LinkedList<AbstractAction>	upperPanelActions						= new LinkedList<AbstractAction>();
	/** Upper panel buttons. */
	private								LinkedList<JButton>		upperPanelButtons						= new LinkedList<JButton>();
	/** Lower panel buttons. */
	private								LinkedList<JButton>		lowerPanelButtons						= new LinkedList<JButton>();
	/** Fullscreen canvas. */
	private								Canvas 															canvas 	  	= null;
	/** Menu bar. */
	private								JMenuBar				menuBar									= null;
	/** Localization. */
	private								Localization			localization							= null;
	/** Animator for rendering. */
	private								IPAnimator					animator                           = null;
	
	
	/**
	 * Constructor with initialization.
	 * @param parent Reference to main window.
	 * @param p_dialogWidth Screen dialog width.
	 * @param p_dialogHeight Screen dialog height.
	 */
	public		MainFrame(MainWindowPlugin parent, int p_dialogWidth, int p_dialogHeight)
	{
		// Set before initializeFrame and the GamePanel constructor, which read these through the
		// panel getters. updateScreenSizes later replaces them with the frame's real bounds.
		DIALOG_WIDTH = p_dialogWidth;
		DIALOG_HEIGHT = p_dialogHeight;
        
		// Set the size and state of the window
		this.setSize(p_dialogWidth, p_dialogHeight);
		this.setExtendedState(MAXIMIZED_BOTH);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parent.getModel().addSimpleProperty("MainJFrame", this, false);
		
		// Get localized strings
		localization = parent.getLocalization();
		
		// Initialize window (parent of game & upper panel)
		initializeFrame();
		
		// Initialize game widget in lower frame
		game = new GamePanel(0, getMiddlePanelYMin(), DIALOG_WIDTH, getMiddlePanelHeight(), parent);

		// Initialize the upper panel of window
		upperPanel = new BackgroundImagePanel(localization.convertString("background.image").getString(), ImageLoader.SIZE_AUTO);

		// Null layouts mean every child is placed by setBounds, here and in buildInterfaceButtons.
		// Nothing lays them out automatically.
		upperPanel.setLayout(null);
		
		game.setLayout(null);
		this.add(upperPanel);
		this.add(game);
		
		// Maximizing can make the actual bounds differ from the requested size, so sizes are
		// reread before the first layout.
		updateScreenSizes();
		resizePanels();
		
		// Listen for window resize.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateScreenSizes();
				resizePanels();
			}
		});
		
		// Repaint upper panel when focus comes back.
		this.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				// Repaints the upper panel synchronously instead of waiting for a queued repaint.
				RepaintManager rm = RepaintManager.currentManager(upperPanel);
				rm.markCompletelyDirty(upperPanel);
				rm.paintDirtyRegions();
				
				System.out.print("Focus gain");
			}

			public synchronized void focusLost(FocusEvent e) {				
				System.out.print("Focus lost");
			}
		});
		

		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		int frameRate = 80;
		// Dev mode uses IPAnimator without a frame rate. Otherwise the animator is created with 80
		// frames per second.
		if(Main.isDevMode()) animator = new IPAnimator(game.getCanvas());
		else animator = new IPFPSAnimator(game.getCanvas(), frameRate);

		// The upper panel is registered with the animator, so destroy has to remove it as well as
		// the canvas.
		animator.add(upperPanel);
		
		startRendering();
	}
		
	public		int				getFPS()
	{
		return game.getFPS();
	}
	
	/**
	 * Add a new upper panel button.
	 * @param action Button action.
	 */
	public		void			addUpperPanelButton(AbstractAction action)
	{
		upperPanelActions.add(action);
	}
	
	/**
	 * Build upper panel buttons.
	 */
	public		void			buildInterfaceButtons()
	{
		// Buttons are appended to upperPanelButtons without clearing it first. Calling this twice
		// without resetUpperPanelButtons adds every button again.
		int count = upperPanelActions.size();
		for(int i = 0; i < count; ++i)
		{
			AbstractAction action = upperPanelActions.get(i);
			JButton button = new JButton(action);
			button.setFont(new Font("Default", Font.BOLD, 11));
			button.setOpaque(false);
			button.setIconTextGap(0);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setContentAreaFilled(false);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setAlignmentX(JButton.LEFT_ALIGNMENT);
			button.setAlignmentY(JButton.CENTER_ALIGNMENT);
			
			upperPanelButtons.add(button);
		}
		
		// Place buttons
		int upperButtonsSpace = 0;
		int upperCount = upperPanelButtons.size();
		if(upperCount > 0)
		{
			int upperPanelWidth = DIALOG_WIDTH;
			int upperWidth = upperCount * UPPER_PANEL_BUTTON_WIDTH + (upperCount - 1) * upperButtonsSpace;
			int startx = 0;
			int starty = 0;
			for(JButton button : upperPanelButtons)
			{
				// Buttons sit left to right from x = 0 with no gap. For example, the third button
				// starts at 2 * 74 = 148.
				button.setBounds(startx, starty, UPPER_PANEL_BUTTON_WIDTH, UPPER_PANEL_BUTTON_HEIGHT);
				startx += UPPER_PANEL_BUTTON_WIDTH  + upperButtonsSpace;
			}
		}
				
		// Locks on upperPanel, the same lock resizePanels holds while it changes the panel's
		// bounds.
		synchronized(upperPanel)
		{
			for(JButton button : upperPanelButtons)
			{
				upperPanel.add(button);
			}
		}
	}
	
	public		void			addGameDynamicInformationsPanel()
	{
	}

	/**
	 * Force redraw of upper panel images.
	 */
	public		void			forceRedrawOfUpperPanel()
	{
		// Force repaint of buttons.
		upperPanel.invalidate();
		upperPanel.paintImmediately(upperPanel.getBounds());
	}
	
	/**
	 * Remove all buttons from upper panel.
	 */
	public		void			resetUpperPanelButtons()
	{
		upperPanelActions.clear();
		upperPanelButtons.clear();
		// Clears the actions too, so addUpperPanelButton must be called again before the next
		// buildInterfaceButtons.
		upperPanel.removeAll();
	}

	
	/**
	 * Returns if the current OpenGL implementation supports the GL_ARB_texture_non_power_of_two extension.
	 * @return
	 */
	public		boolean			isNonPowerOf2TexturesSupported()
	{
		return game.isNonPowerOf2TexturesSupported();
	}
	
	/**
	 * Update screen sizes.
	 */
	private		void			updateScreenSizes()
	{
        Rectangle bounds = getBounds();
        DIALOG_HEIGHT = bounds.height;
        DIALOG_WIDTH = bounds.width;
	}
	
	/**
	 * Resize panels.
	 */
	private		void			resizePanels()
	{
		int uMin = getUpperPanelYMin();
		int uMax = getUpperPanelYMax();
		int mMin = getMiddlePanelYMin();
		int mMax = getMiddlePanelHeight();

        synchronized(upperPanel)
		{
			// uMax serves as the height. It equals 82 only because the upper panel starts at 0.
			upperPanel.setBounds(0, uMin, DIALOG_WIDTH, uMax);
		}
		synchronized(game)
		{
			game.resize(0, mMin, DIALOG_WIDTH, mMax);
		}
	}
	
	/**
	 * Returns upper panel y min.
	 * @return
	 */
	private		int				getUpperPanelYMin()
	{
		return 0;
	}
	
	/**
	 * Returns upper panel y max.
	 * @return
	 */
	private		int				getUpperPanelYMax()
	{
		// The middle panel starts here and its height subtracts UPPER_PANEL_HEIGHT.
		return UPPER_PANEL_HEIGHT;
	}
	
	/**
	 * Returns middle panel y min.
	 * @return
	 */
	private		int				getMiddlePanelYMin()
	{
		return getUpperPanelYMax();
	}
	
	/**
	 * Returns middle panel height.
	 * @return
	 */
	private		int				getMiddlePanelHeight()
	{
		Insets i = getInsets();
		
		// For example, with a 768 px tall frame, top inset 30 and bottom inset 8, outside dev mode
		// it is 768 - 82 - 30 - 8 = 648. Dev mode removes 20 more, and dev mode is also the only
		// mode that installs the menu bar.
		return DIALOG_HEIGHT - UPPER_PANEL_HEIGHT - i.top - i.bottom - (Main.isDevMode() ? 20 : 0);
	}

	
	/**
	 * Start game's loop.
	 */
	public		void				startRendering()
	{
		// destroy sets animator to null, so after it these calls do nothing.
		if(animator != null)
		{
			animator.start();
		}
	}
	
	/**
	 * Make animator stop.
	 */
	public		void				stopRendering()
	{
		if(animator != null)
		{
			animator.stop();
		}
	}
	
	public		void				destroy()
	{
		// Not safe to call twice: the second call reaches animator.remove after animator was set
		// to null.
		animator.remove(game.getCanvas());
		animator.remove(upperPanel);
		
		stopRendering();
		
		try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }

		animator = null;
		
		// The game panel is destroyed only after the animator has been stopped and released.
		game.destroy();
	}
	
	/**
	 * Used to update game title.
	 * @param p_isFullscreen True when window is in fullscreen.
	 * @param p_mainTitle Game main title.
	 * @param p_score Current score.
	 * @param p_time Current time.
	 * @param p_bestScore Best score for current map.
	 * @param p_bestTime Best time for current map.
	 */
	public		void 			updateTitle(boolean p_isFullscreen, String p_mainTitle, String p_score, String p_time, int p_bestScore, int p_bestTime)
	{
		String l_result = p_mainTitle;
		// With a best score, the title shows score/best and time/best time; p_bestTime is
		// formatted as seconds. Without a best score, score and time appear only in fullscreen,
		// and a windowed frame shows just the main title.
		if(p_bestScore > 0)
		{
			 l_result += "  [" + p_score + "/"+p_bestScore+", "+p_time+"/"+DateFormater.formatSecondsToHoursMinutesSeconds(p_bestTime)+"]";
		}
		else
		{
			if(p_isFullscreen)
				l_result += "  [" + p_score + ", " + p_time + "]";
		}
		
		// setTitle is called only when the text actually changes.
		if(!getTitle().equals(l_result))
		{			
			setTitle(l_result);
		}
	}

	/**
	 * Create frame.
	 */
	private		void 			initializeFrame()
	{
		setLayout(null);
        
		// Global window setup
		setTitle("Mahjong In Poculis - v4.55 - 2012");
		setIconImage(ImageLoader._loadBufferedImage(localization.convertString("window.icon").getString(), ImageLoader.SIZE_AUTO));
		if(Main.isDevMode())
		{
			menuBar = new JMenuBar();
			this.setJMenuBar(menuBar);
			// Heavyweight popups keep menus from being hidden behind heavyweight components such
			// as an AWT canvas.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
	        
			initializeAmbiencesMenu();
		}
		
		// Listener for window events
		addWindowListener(new WindowListener(){

			public void windowActivated(WindowEvent e) { }
			public void windowClosed(WindowEvent e) { }
			// Closing the window only posts QuitCurrentGame. With DO_NOTHING_ON_CLOSE, the frame
			// is never closed or disposed by Swing itself.
			public void windowClosing(WindowEvent e) { MessageDispatcher.getInstance().postMessage(new QuitCurrentGame()); }
			public void windowDeactivated(WindowEvent e) { }
			public void windowDeiconified(WindowEvent e) { }
			public void windowIconified(WindowEvent e) { }
			public void windowOpened(WindowEvent e) { }
		});
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Show window
		Graphics g = this.getGraphics();
		// getGraphics returns null while the frame is not displayable, so a repaint is queued
		// instead.
		if(g != null)
		{
			update(g);
		}
		else
		{
			repaint();
		}
		
		try
		{
	        Thread.sleep(200);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize ambiences menu.
	 */
	private		void			initializeAmbiencesMenu()
	{
		// Main menu
		LocalizationStringInfo l_infosName = localization.convertString("menu.ambiences.name");
		LocalizationStringInfo l_infosDescription = localization.convertString("menu.ambiences.description");
		
		String l_name = l_infosName != null ? l_infosName.getString() : "Ambiences";
		String l_tooltip = l_infosDescription != null ? l_infosDescription.getString() : "";

		JMenu menu = new JMenu(l_name);
		menu.setToolTipText(l_tooltip);

		ButtonGroup l_group = new ButtonGroup();
		for(int i = 0, count = AmbienceDefinitionManager.getInstance().getAmbienceDefinitionCount(); i < count; ++i)
		{
			// Menu item
			final AmbienceDefinition l_ambience = AmbienceDefinitionManager.getInstance().getAmbienceDefinitionAt(i);
			AbstractAction action = new AbstractAction(){
				public void actionPerformed(ActionEvent event) {
					// Runs on its own thread so the sleeps do not block the event thread. The fade
					// starts, one second passes, the ambience is switched, and then the fade is
					// stopped. An interrupt skips the remaining wait but still performs the
					// switch.
					new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								Thread.sleep(100);
								MessageDispatcher.getInstance().postMessage(new StartMainScreenFadeIn(l_ambience.getLoading()));
								Thread.sleep(1000);	
							}
							catch (InterruptedException ex)
							{
								ex.printStackTrace();
							}
									
							AmbienceDefinitionManager.getInstance().setCurrentAmbienceDefinition(l_ambience.getName());
					
							Map<String, String> l_map = l_ambience.getMap();
							for(Map.Entry<String, String> e : l_map.entrySet())
							{
								Message l_msg = new ChangeDefaultConfiguration(e.getKey(), e.getValue());
								// The "models" entry posts neither the configuration change nor
								// the menu update.
								if(e.getKey().equals("models") == false)
								{
									MessageDispatcher.getInstance().postMessage(l_msg);
									MessageDispatcher.getInstance().postMessage(new ForceDefaultConfigurationInMainWindowMenu(e.getKey(), e.getValue()));
								}
							}
	
							MessageDispatcher.getInstance().postMessage(new AmbienceChanged());
							MessageDispatcher.getInstance().postMessage(new StopMainScreenFadeIn());
						}
					}).start();
				}
			};
					
			action.putValue(Action.NAME, l_ambience.getName());
			action.putValue(Action.SMALL_ICON, ImageLoader._loadImageIcon(l_ambience.getPreviewIcon(), ImageLoader.SIZE_AUTO));
					
			JRadioButtonMenuItem l_item = new JRadioButtonMenuItem(action);
			// Only the entry whose name matches the current ambience starts selected.
			l_item.setSelected(l_ambience.getName().equals(AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinitionName()));
			l_group.add(l_item);
			
			menu.add(l_item);
		}
		
		menuBar.add(menu);
	}
	
	ArrayList<Pair<JMenu, ButtonGroup> > menus = new ArrayList<Pair<JMenu,ButtonGroup>>();
	
	/**
	 * Add a menu.
	 * @param name Menu's name.
	 * @param tooltip Menu's tooltip.
	 */
	public		void 			addMenu(String name, String tooltip)
	{
		JMenu menu = new JMenu(name);
		menu.setToolTipText(tooltip);
		// The group stays null until the first radio item is added to this menu.
		menus.add(new Pair<JMenu, ButtonGroup>(menu, null));
		
		// menuBar is created only in dev mode, so this requires dev mode.
		menuBar.add(menu);
		
		validate();
	}
	
	/**
	 * Add a menu item.
	 * @param p_menuName Menu name.
	 * @param p_action Menu action.
	 */
	public		void			addMenuItemBasic(String p_menuName, Action p_action)
	{
		for(Pair<JMenu, ButtonGroup> pair : menus)
		{
			JMenu l_menu = pair.getKey();
			// Only the first menu with a matching name receives the item.
			if(l_menu.getText() != null && l_menu.getText().equals(p_menuName))
			{
				JMenuItem item = new JMenuItem();
				item.setAction(p_action);
				
				l_menu.add(item);
				break;
			}
		}
	}
	
	/**
	 * Add a radio menu item.
	 * @param p_menuName Menu name.
	 * @param p_action Menu action.
	 */
	public		void			addRadioMenuItem(String p_menuName, Action p_action, ButtonGroup p_group, boolean p_isSelected)
	{
		// A null group means nothing is added.
		if(p_group == null) return;
		
		for(Pair<JMenu, ButtonGroup> pair : menus)
		{
			JMenu l_menu = pair.getKey();
			if(l_menu.getText() != null && l_menu.getText().equals(p_menuName))
			{
				// An item is skipped when an entry with the same text as the action's NAME already
				// exists in that menu.
				String l_itemName = (String)p_action.getValue(Action.NAME);
				
				// Check item doesn't exist yet.
				for(int i = 0, count = l_menu.getItemCount(); i < count; i++)
				{
					if(l_menu.getItem(i) != null)
					{
						JMenuItem l_cMenuItem = l_menu.getItem(i);
						if(l_cMenuItem.getText() != null)
						{
							String l_cMenuItemName = l_cMenuItem.getText();
							if(l_cMenuItemName.equals(l_itemName))
							{
								return;
							}
						}
					}
				}
				
				// Build menu item.
				JMenuItem item = new JRadioButtonMenuItem();
				// The first group given for a menu is kept. Later p_group arguments for the same
				// menu are ignored.
				if(pair.getValue() == null) pair.setValue(p_group);
				pair.getValue().add(item);
				item.setSelected(p_isSelected);
				item.setAction(p_action);
	
				// Put menu item in menu.
				l_menu.add(item);

				break;
			}
		}
	}

	/**
	 * Add a menu item separator.
	 * @param menuName Menu name.
	 */
	public		void 			addMenuItemSeparator(String menuName)
	{
		for(Pair<JMenu, ButtonGroup> pair : menus)
		{
			JMenu menu = pair.getKey();
			if(menu.getText() != null && menu.getText().equals(menuName))
			{
				// There is no break, so every menu with this name gets a separator.
				menu.addSeparator();
			}
		}
	}

	// Accessors

	/**
	 * Accessor.
	 * @return
	 */
	public		GamePanel		getGame()
	{
		return game;
	}
	/**
	 * Accessor.
	 * @param val
	 */
	public		void			setGame(GamePanel val)
	{
		game = val;
	}
	/**
	 * Accessor.
	 * @return
	 */
	public		Canvas			getCanvas()
	{
		return canvas;
	}
	/**
	 * Accessor.
	 * @param val
	 */
	public		void				setCanvas(Canvas val)
	{
		canvas = val;
	}
	/**
	 * Accessor.
	 * @return
	 */
	public		BackgroundImagePanel	getUpperPanel()
	{
		return upperPanel;
	}
	/**
	 * Accessor.
	 * @param val
	 */
	public		void			setUpperPanel(BackgroundImagePanel val)
	{
		upperPanel = val;
	}
}
