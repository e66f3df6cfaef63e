/*
 * Runs the application's main Swing window as a plugin and reacts to messages posted through the
 * MessageDispatcher. initialize registers two window tokens and ten observed message types, then
 * builds and shows a MainFrame sized to the screen. onMessage does the main work: it toggles the
 * pause flag in the model, builds configuration menus with radio items in dev mode, adds
 * upper-panel buttons that post messages by class name, and opens configuration windows.
 * emitRenderingToken emits the controller and renderer tokens and then rebuilds the window title
 * from values in the model. State shared across these paths is the frame, created in initialize
 * and released in destroy, and the first-frame flag that gates button clicks.
 */
package lorrevio.plugins.common.mainwindow;

import lorrevio.Main;
import lorrevio.configurations.ConfigurationsManager;
import lorrevio.model.Model;
import lorrevio.plugins.Plugin;
import lorrevio.plugins.ShowConfigurationModifierPluginWindow;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.plugins.configuration.utils.ConfigurationWindow;
import lorrevio.plugins.system.choosegame.GameScenario;
import lorrevio.utils.image.ImageLoader;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ChangeDefaultConfiguration;
import lorrevio.utils.messages.configurations.ForceDefaultConfigurationInMainWindowMenu;
import lorrevio.utils.messages.configurations.PublishNewConfigurationBeingUsed;
import lorrevio.utils.messages.configurations.UpdateConfigurationMenu;
import lorrevio.utils.messages.game.GamePaused;
import lorrevio.utils.messages.system.ChangeMainWindowUpperPaneBackground;
import lorrevio.utils.messages.system.CreateApplicationControlButton;
import lorrevio.utils.messages.system.FinishApplicationControlButton;
import lorrevio.utils.messages.system.FirstFrameRendered;
import lorrevio.utils.messages.system.ResetApplicationControlButtons;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Fenetre de base.
 */
public class MainWindowPlugin extends Plugin {
    /**
     * Constructeur.
     * @param model le modele
     * @param pluginConfigurationPath le chemin de la configuration du plugin
     */
    public MainWindowPlugin(Model model, String pluginConfigurationPath) {
        super("mainwindow", 0.05f, model, pluginConfigurationPath);

        // The bundle is used for the "title.score" and "title.time" templates in
        // emitRenderingToken.
        mLocalization = new Localization("lorrevio.plugins.common.mainwindow.mainWindowPluginLocalization");
    }

    /**
     * Recoit un message.
     * @param msg le message
     */
    public void onMessage(Message msg) {
        if (msg instanceof GamePaused) {
            // Flips the stored flag: parseBoolean gives false for anything but "true" (ignoring
            // case), so a missing or odd value becomes "true" on the first GamePaused and
            // alternates after that.
            getModel().addSimpleProperty("GamePaused", Boolean.toString(!Boolean.parseBoolean(getModel().getString("GamePaused"))), true);
        } else if (msg instanceof UpdateConfigurationMenu) {
            UpdateConfigurationMenu updateConfigurationMenu = (UpdateConfigurationMenu) msg;
            final String configurationType = updateConfigurationMenu.getConfigurationType();
            final String defaultConfigurationName = updateConfigurationMenu.getDefaultConfigurationName();

            /**
             * Update menu entries.
             */
            updateMenuItems(configurationType, defaultConfigurationName);
        } else if (
                msg instanceof ChangeMainWindowUpperPaneBackground) {
            ChangeMainWindowUpperPaneBackground m = (ChangeMainWindowUpperPaneBackground) msg;
            // Replaces the upper panel background with the image carried by the message, loaded at
            // automatic size.
            frame.getUpperPanel().changeBackgroundImage(m.getBackground(), ImageLoader.SIZE_AUTO);
        } else if (msg instanceof PublishNewConfigurationBeingUsed) {
            PublishNewConfigurationBeingUsed o = (PublishNewConfigurationBeingUsed) msg;
            if (o.getConfigurations().size() == 0) {
                // An empty list means no menus are built and nothing else happens.
                return;
            }

            /**
             * Create menu entries.
             */
            for (final String configurationType : o.getConfigurations()) {
                ConfigurationsManager cm = ConfigurationsManager.getInstance();

                // A configuration type with no localization gets no menu at all.
                Localization localization = cm.getLocalizationForPluginType(configurationType);
                if (localization == null) {
                    continue;
                }

                /**
                 * These two entries must exist or are bugged.
                 */
                final String menuName = localization.convertString("menu.entry.name").getString();
                final String menuToolTip = localization.convertString("menu.entry.description").getString();

                /**
                 * Unset or disabled entry, ignore it.
                 */
                if (menuName == null) {
                    // A null localized name marks the entry as unset or disabled, so that type is
                    // skipped.
                    continue;
                }

                // Configuration menus are only built in dev mode; outside it this whole message
                // only loops through the types.
                if (lorrevio.Main.isDevMode()) {
                    frame.addMenu(menuName, menuToolTip);

                    /**
                     * Add edit button.
                     */
                    AbstractAction action = new AbstractAction() {
                        public void actionPerformed(ActionEvent event) {
                            // Every Edit item created in this loop posts the same message taken
                            // from the publishing message, whichever type its menu belongs to.
                            MessageDispatcher.getInstance().postMessage(o.getMessageToShowEditWindow());
                        }
                    };

                    action.putValue(AbstractAction.NAME, "Edit");
                    action.putValue(AbstractAction.SMALL_ICON,
                                    ImageLoader._loadImageIcon(localization.convertString("mainwindow.button.miniicon")
                                                                           .getString(), ImageLoader.SIZE_AUTO));

                    // The order gives each menu an Edit item, a separator, and then the
                    // configuration radio items added by updateMenuItems.
                    frame.addMenuItemBasic(menuName, action);
                    frame.addMenuItemSeparator(menuName);

                    /**
                     * Add common buttons here.
                     */
                    updateMenuItems(configurationType, o.getDefaultConfiguration());
                }
            }
        } else if (msg instanceof ShowConfigurationModifierPluginWindow) {
            final ShowConfigurationModifierPluginWindow o = (ShowConfigurationModifierPluginWindow) msg;
            // Only a request with show set to true opens a window; the window gets a show=false
            // message of the same type and is built on the Swing event thread through invokeLater.
            if (o.getShow()) {
                final String title = ConfigurationsManager.getInstance().getLocalizationForPluginType(o.getType()).convertString("menu.entry.name").getString();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        new ConfigurationWindow(frame, title, Collections.singletonMap(o.getType(), title),
                                new ShowConfigurationModifierPluginWindow(false, o.getType()), new Mediator()).setVisible(true);
                    }
                });
            }
        } else if (msg instanceof CreateApplicationControlButton) {
            CreateApplicationControlButton o = (CreateApplicationControlButton) msg;
            String name = o.getName();
            String description = o.getDescription();
            String iconPath = o.getIconPath();
            // The message is a fully qualified class name, resolved by reflection at click time
            // and not when the button is created.
            final String message = o.getPathToMessageToPost();

            AbstractAction action = new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    try {
                        /**
                         * Disallow button actions before first rendered frame.
                         */
                        if (mIsFirstFrameRendered == false) {
                            // Clicks before FirstFrameRendered arrives are dropped silently rather
                            // than queued.
                            return;
                        }

                        Class cl = Class.forName(message);
                        // newInstance needs an accessible no-argument constructor; a missing class
                        // or failed instantiation is printed and the click does nothing else.
                        MessageDispatcher.getInstance().postMessage((Message) cl.newInstance());
                    } catch (InstantiationException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            action.putValue(AbstractAction.NAME, name);
            action.putValue(AbstractAction.SHORT_DESCRIPTION, description);

            ImageIcon imageIcon = null;

            try {
                // A failed icon load is printed and leaves the icon null, so the button is still
                // added, just without an icon.
                imageIcon = ImageLoader._loadImageIcon(iconPath, ImageLoader.SIZE_AUTO);
            } catch (Exception e) {
                e.printStackTrace();
            }

            action.putValue(AbstractAction.SMALL_ICON, imageIcon);
            frame.addUpperPanelButton(action);
        } else if (msg instanceof ResetApplicationControlButtons) {
            // Clears the buttons collected so far so that a new series of
            // CreateApplicationControlButton messages can rebuild them.
            frame.resetUpperPanelButtons();
        } else if (msg instanceof FirstFrameRendered) {
            // Once set, the flag stays true for the life of the plugin and enables every
            // upper-panel button action.
            mIsFirstFrameRendered = true;
        } else if (msg instanceof FinishApplicationControlButton) {
            // Buttons added by earlier create messages are only laid out here, followed by the
            // dynamic information panel and a redraw of the upper panel.
            frame.buildInterfaceButtons();
            frame.addGameDynamicInformationsPanel();
            frame.forceRedrawOfUpperPanel();
        } else if (msg instanceof ForceDefaultConfigurationInMainWindowMenu) {
            // Menus exist only in dev mode, so outside it the request is ignored.
            if (lorrevio.Main.isDevMode()) {
                ForceDefaultConfigurationInMainWindowMenu o = (ForceDefaultConfigurationInMainWindowMenu) msg;
                final String configurationType = o.getType();

                ConfigurationsManager cm = ConfigurationsManager.getInstance();
                Localization localization = cm.getLocalizationForPluginType(configurationType);

                if (localization == null) {
                    return;
                }

                /**
                 * This entry must exist or is bugged.
                 */
                final String menuName = localization.convertString("menu.entry.name").getString();
                final String menuEntry = o.getSelected();

                // Finds the menu whose text equals the localized name, then the item whose text
                // equals the selected name, and clicks it so its own action runs; for a radio item
                // that posts ChangeDefaultConfiguration.
                if ((menuName != null) && (frame != null)) {
                    JMenuBar menubar = frame.getJMenuBar();

                    /**
                     * Program error found, no menubar ?! Abandon.
                     */
                    if (menubar == null) {
                        return;
                    }

                    final int menuCount = menubar.getMenuCount();

                    for (int menuIndex = 0; menuIndex != menuCount; ++menuIndex) {
                        JMenu menu = menubar.getMenu(menuIndex);
                        final String menutext = menu.getText();

                        if ((menutext != null) && menutext.equals(menuName)) {
                            final int itemCount = menu.getItemCount();

                            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                                JMenuItem menuItem = menu.getItem(itemIndex);
                                // JMenu.getItem returns null for components that are not menu
                                // items, such as separators, so those are skipped.
                                if (menuItem != null) {
                                    final String menuitemtext = menuItem.getText();

                                    if ((menuitemtext != null) && menuitemtext.equals(menuEntry)) {
                                        menuItem.doClick();
                                        return;
                                    }
                                }
                            }

                            /**
                             * Not found, however the menu is present.
                             */
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the menu according to the configuration type.
     * @param configurationType The configuration type to update.
     * @param defaultConfiguration The default configuration to select in this menu.
     */
    private void updateMenuItems(String configurationType, String defaultConfiguration) {
        // Each call creates its own ButtonGroup, so radio exclusivity holds only among the items
        // added in that call. An item starts selected when its name equals defaultConfiguration; a
        // null default leaves none selected.
        Localization localization = ConfigurationsManager.getInstance().getLocalizationForPluginType(configurationType);
        String menuName = localization.convertString("menu.entry.name").getString();
        ArrayList<String> items = ConfigurationsManager.getInstance().getConfigurationsNames(configurationType);

        ButtonGroup group = new ButtonGroup();

        for (final String item : items) {
            AbstractAction action = new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    /**
                     * Signal the configuration manager to change its default configuration.
                     */
                    ChangeDefaultConfiguration m = new ChangeDefaultConfiguration(configurationType, item);
                    // Selecting an item asks the configuration manager to switch the default
                    // configuration of this type to the item's name.
                    MessageDispatcher.getInstance().postMessage(m);
                }
            };

            action.putValue(AbstractAction.NAME, item);
            frame.addRadioMenuItem(menuName, action, group, item.equals(defaultConfiguration));
        }
    }

    /**
     * Emets le jeton de rendering (les tokens qu'il est possible d'emettre).
     */
    public void emitRenderingToken() {
        // Controllers are updated first, then the texture capability flag is written to the model
        // before renderers run, so renderers see the current value.
        emitToken("UPDATE_CONTROLERS");

        /**
         * Transmet l'information de non power of 2, dans le modele de donnees.
         */
        getModel().addSimpleProperty("IsNonPowerOf2TexturesSupported", frame.isNonPowerOf2TexturesSupported(), true);

        emitToken("UPDATE_RENDERERS");

        /**
         * Only update render if the time is valid.
         */
        if ((getModel() != null) && (getModel().getObject("HUSCORE_TIME") != null)) {
            String l_levelName = getModel().getString("CURRENT_LEVEL");
            // Keeps the text after the first underscore found at index 2 or later: "level_turtle"
            // gives "turtle"; with no such underscore indexOf returns -1 and the whole name is
            // kept.
            String l_layoutShortName = l_levelName.substring(l_levelName.indexOf("_", 2) + 1);

            // Fractional seconds are truncated, so 75.9 becomes 75.
            int l_elapsedSeconds = (int) ((Float) getModel().getObject("HUSCORE_TIME")).floatValue();

            // The lenient calendar carries overflowing seconds into minutes and hours: 135 gives 2
            // minutes 15 seconds, while 3725 gives 1 hour 2 minutes 5 seconds and the hour is not
            // shown.
            Calendar l_calendar = new GregorianCalendar(0, 0, 0, 0, 0, l_elapsedSeconds);

            int l_minutes = l_calendar.get(Calendar.MINUTE);
            int l_seconds = l_calendar.get(Calendar.SECOND);

            // Pads to two digits, so 5 minutes and 7 seconds become "05" and "07".
            String l_minutesStr = String.format("%1$02d", new Integer(l_minutes));
            String l_secondsStr = String.format("%1$02d", new Integer(l_seconds));

            /**
             * Update some UI information.
             */
            boolean l_isFullscreen = (Boolean) getModel().getObject("FullscreenIsFullscreen");

            /**
             * Update title and localize it.
             */
            String l_score = mLocalization.convertString("title.score").getString(new String[] { Integer.toString((Integer) getModel().getObject("HUSCORE_SCORE")) });
            String l_time = mLocalization.convertString("title.time").getString(new String[] { l_minutesStr, l_secondsStr });

            // The short layout name is swapped for the display name given by GameScenario.
            String l_layoutName = GameScenario.getLayoutReplacement(l_layoutShortName);
            int l_bestScore = getModel().getInt("CURRENT_BEST_SCORE_FOR_LEVEL");
            int l_bestTime = getModel().getInt("CURRENT_BEST_TIME_FOR_LEVEL");

            // In dev mode the current frame rate is appended to the fixed title prefix.
            frame.updateTitle(l_isFullscreen,
                              "Mahjong In Poculis - v4.55 - 2012 - " +
                              l_layoutName +
                              " - " +
                              ((Main.isDevMode() == true) ? (" FPS = " + frame.getFPS() + " ") : ""),
                              l_score,
                              l_time,
                              l_bestScore,
                              l_bestTime);
        }
    }

    public void initialize() {
        // Both tokens are acted on in onTokenHandled.
        addAcceptedToken("SHOW_MAIN_WINDOW");
        addAcceptedToken("HIDE_MAIN_WINDOW");

        MessageDispatcher dsp = MessageDispatcher.getInstance();
        // Every type registered here has a branch in onMessage; destroy detaches all of them in
        // one call.
        dsp.attachObserver(this, PublishNewConfigurationBeingUsed.class);
        dsp.attachObserver(this, CreateApplicationControlButton.class);
        dsp.attachObserver(this, ForceDefaultConfigurationInMainWindowMenu.class);
        dsp.attachObserver(this, ResetApplicationControlButtons.class);
        dsp.attachObserver(this, GamePaused.class);
        dsp.attachObserver(this, UpdateConfigurationMenu.class);
        dsp.attachObserver(this, ChangeMainWindowUpperPaneBackground.class);
        dsp.attachObserver(this, FinishApplicationControlButton.class);
        dsp.attachObserver(this, FirstFrameRendered.class);
        dsp.attachObserver(this, ShowConfigurationModifierPluginWindow.class);

        // The window takes the full screen dimensions in both width and height.
        Dimension dim = lorrevio.utils.System.getScreenSize();
        final int l_width = dim.width;
        final int l_height = dim.height;
        GraphicsDevice l_device = lorrevio.utils.System.getScreenDevice();
        l_device.isFullScreenSupported();

        // The flag is fixed to false, so the window is resizable and decorated, and the fullscreen
        // and display mode branches below are skipped.
        final boolean l_isFullscreen = false;
        getModel().addSimpleProperty("FullscreenIsFullscreen", l_isFullscreen, true);

        /**
         * Initialize the main window.
         */
        frame = new MainFrame(this, l_width, l_height);
        frame.setResizable(!l_isFullscreen);
        frame.setUndecorated(l_isFullscreen);

        if (l_isFullscreen == false) {
            // With the window as large as the screen, the centering offset is zero: 1920 / 2 -
            // 1920 / 2 = 0.
            frame.setLocation((dim.width / 2) - (l_width / 2), (dim.height / 2) - (l_height / 2));
        } else {
            l_device.setFullScreenWindow(frame);
        }

        /**
         * Check for display change support then switch display mode.
         */
        boolean l_displayChangeSupported = l_device.isDisplayChangeSupported();

        if ((l_isFullscreen == true) && (l_displayChangeSupported == true)) {
            // Requests the screen size at 32-bit depth and a 72 Hz refresh rate.
            DisplayMode l_dm = new DisplayMode(l_width, l_height, 32, 72);
            l_device.setDisplayMode(l_dm);
        }

        frame.setVisible(true);
    }

    public void destroy() {
        // Detaching comes first so no message reaches the frame while it is being hidden and
        // disposed.
        MessageDispatcher.getInstance().detachObserver(this);

        if (frame != null) {
            frame.setVisible(false);
            // The frame's own destroy runs before dispose releases the window, and the field is
            // nulled so the frame is not disposed twice.
            frame.destroy();
            frame.dispose();
            frame = null;
        }
    }

    /**
     * Called for the main window.
     */
    protected boolean onTokenHandled(String token, int numberOfCycles) {
        if (token.equals("SHOW_MAIN_WINDOW")) {
            // After showing, the width is set one pixel above the frame's DIALOG_WIDTH and the
            // height to DIALOG_HEIGHT.
            this.frame.setVisible(true);

            /**
             * Do some workaround.
             */
            this.frame.setSize(this.frame.DIALOG_WIDTH + 1, this.frame.DIALOG_HEIGHT);
        } else if (token.equals("HIDE_MAIN_WINDOW")) {
            this.frame.setVisible(false);
        }

        return false;
    }

    protected void onWorkingConfigurationChanged() { }

    protected final String getConfigurationFilesType() { return null; }

    /**
     * La fenetre.
     */
    private MainFrame frame = null;

    /**
     * Get frame.
     * @return Frame.
     */
    public MainFrame getFrame() {
        return this.frame;
    }

    /**
     * Set frame.
     * @param val Frame to set.
     */
    public void setFrame(MainFrame val) {
        this.frame = val;
    }

    public Localization getLocalization() {
        return this.mLocalization;
    }

    /**
     * Created in the constructor and returned by getLocalization.
     */
    private Localization mLocalization = null;

    /**
     * Has the frame already been rendered ?
     */
    private boolean mIsFirstFrameRendered = false;
}
