/*
 * Drives one GameDescriptionEditor through its Swing window from the test thread, one job per
 * test, with JUnit's NAME_ASCENDING order required because later tests depend on earlier edits
 * such as the French 'Solo' and the removed audio plug-in. Actions that open modal dialogs start
 * with invokeLater, which leaves the test thread free to answer them through answerChooser, press
 * and answerNextDialog. An empty onEdt task then serves as a barrier before private fields are
 * read by reflection through field. Each window edit is checked in the description's live property
 * tree, and exports are checked on disk.
 */
package lorrevio.plugins.system.choosegame;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.filesystem.FileSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game description editor: its start-directory chooser, then each job of its window on the
 * shipped description. The tests run in order on one editor.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameDescriptionEditorTest
{
  /**
   * Exported file names, compared byte for byte with the bundles of the same name beside this
   * class: the default bundle plus one per locale suffix.
   */
  private static final String[] BUNDLES = {"mahjongGameDescription.properties", "mahjongGameDescription_en.properties",
      "mahjongGameDescription_fr.properties", "mahjongGameDescription_es.properties", "mahjongGameDescription_it.properties",
      "mahjongGameDescription_de.properties"};
  /**
   * Created on the event thread by the first test and shared by every later one; it stays null if
   * that test fails early, which cleanUp allows for.
   */
  private static GameDescriptionEditor editor;
  /**
   * Temporary directory made by the export test and reused by the save test, which also writes
   * edited.xml into it.
   */
  private static File out;

  @AfterClass
  public static void cleanUp() throws Exception
  {
    if (editor != null)
    {
      // Disposed on the event thread, where Swing components must be handled.
      onEdt(() -> editor.dispose());
    }
  }

  /** Waits for the shown file chooser, then cancels it or approves the directory or file. */
  private static void answerChooser(final File directory, final File file, final boolean approve) throws Exception
  {
    // One-element array so the polling lambda can hand the found chooser to the later event-thread
    // step.
    JFileChooser[] l_chooser = new JFileChooser[1];
    // Polls until a showing dialog holds a JFileChooser; a timed-out wait fails the test here
    // instead of acting on null.
    assertTrue(waitFor(() -> (l_chooser[0] = shown(JFileChooser.class)) != null));
    onEdt(() -> {
      if (!approve)
      {
        l_chooser[0].cancelSelection();
        return;
      }
      // A directory is selected in the list of its parent, as a user clicks it.
      l_chooser[0].setSelectedFile(file != null ? file : directory);
      // approveSelection closes a chooser dialog with the approve option; when file is null, the
      // directory itself is the selection.
      l_chooser[0].approveSelection();
    });
  }

  /** Waits for a shown dialog holding a button of that text and presses it. */
  private static void press(String text) throws Exception
  {
    // Filled by the polling lambda, so the click uses the button found in the successful poll.
    AbstractButton[] l_button = new AbstractButton[1];
    // The dialog, the labelled button and dialogLoopsEntered must all hold in the same poll before
    // the click happens.
    assertTrue(waitFor(() -> {
      JDialog l_dialog = shown(null);
      return l_dialog != null && (l_button[0] = find(l_dialog, AbstractButton.class, text)) != null && dialogLoopsEntered();
    }));
    onEdt(() -> l_button[0].doClick());
  }

  /** @return the first showing dialog, or the component of that type inside it */
  @SuppressWarnings("unchecked")
  private static <T> T shown(Class<T> type)
  {
    // Window.getWindows also returns windows that were hidden or disposed, so the isShowing check
    // skips them.
    for (Window l_window : Window.getWindows())
    {
      if (l_window instanceof JDialog && l_window.isShowing())
      {
        // With type null the dialog itself is returned through an unchecked cast; otherwise the
        // first match inside it, or null. Only the first showing dialog is searched.
        return (type == null) ? (T) l_window : find((Container) l_window, type, null);
      }
    }
    return null;
  }

  /**
   * Depth-first, pre-order search in which each child is tested before its own children and the
   * first match wins. A non-null text is compared through an AbstractButton cast, so text may only
   * be given together with a button type.
   */
  private static <T> T find(Container container, Class<T> type, String text)
  {
    for (Component l_child : container.getComponents())
    {
      if (type.isInstance(l_child) && (text == null || text.equals(((AbstractButton) l_child).getText())))
      {
        return type.cast(l_child);
      }
      // Every JComponent is a Container, so nested panels, scroll panes and toolbars are searched
      // too.
      if (l_child instanceof Container)
      {
        T l_found = find((Container) l_child, type, text);
        if (l_found != null)
        {
          return l_found;
        }
      }
    }
    return null;
  }

  /** Clicks the button or menu item later, answers its dialogs with the texts given, in order. */
  private static String click(String buttonField, String... answers) throws Exception
  {
    // Reads the editor's private button or menu item by its field name.
    final AbstractButton l_button = field(editor, buttonField);
    StringBuilder l_texts = new StringBuilder();
    // invokeLater rather than onEdt: a modal dialog opened by the click blocks doClick, and the
    // test thread must stay free to answer it.
    SwingUtilities.invokeLater(() -> l_button.doClick());
    for (String l_answer : answers)
    {
      // Answers go to successive dialogs in order, with 15 s allowed for each. The dialog texts
      // are appended with no separator, so callers only test them with contains.
      l_texts.append(answerNextDialog(l_answer).get(15, TimeUnit.SECONDS));
    }
    // An empty task queued behind the click's events acts as a barrier before fields are read.
    onEdt(() -> { });
    return l_texts.toString();
  }

  private static PropertyContainer description() throws Exception
  {
    // The editor's configuration read by reflection; the window writes its edits into this tree,
    // so they show here without any save.
    lorrevio.configurations.Configuration l_configuration = field(editor, "m_configuration");
    return l_configuration.getPropertyContainer();
  }

  private static ArrayList<PropertyContainer> ambiences() throws Exception
  {
    // Only the first ambiences container is used; its ambience list keeps file order, so a newly
    // added ambience comes last.
    return description().getPropertyContainers("ambiences").get(0).getPropertyContainers("ambience");
  }

  /** @return the configurations of the ambience, as descriptor*configuration texts */
  private static String associations(PropertyContainer ambience)
  {
    StringBuilder l_text = new StringBuilder();
    // Each configuration element under the ambience's first description container yields one
    // 'descriptor*configuration' token.
    for (PropertyContainer l_configuration : ambience.getPropertyContainers("description").get(0).getPropertyContainers("configuration"))
    {
      l_text.append(l_configuration.getString("plugindescriptor")).append('*').append(l_configuration.getString("configuration")).append(' ');
    }
    // Tokens are space separated and trimmed, so an ambience without configurations gives "".
    return l_text.toString().trim();
  }

  private static void export(File directory) throws Exception
  {
    final AbstractButton l_item = field(editor, "menuItemExport");
    SwingUtilities.invokeLater(() -> l_item.doClick());
    // The export asks for a target directory first; a null file means the directory itself is
    // approved.
    answerChooser(directory, null, true);
    // The first dialog after the chooser is answered unchecked; the second must report the
    // finished export.
    answerNextDialog(null).get(15, TimeUnit.SECONDS);
    assertTrue(answerNextDialog(null).get(15, TimeUnit.SECONDS).contains("Export finished"));
    onEdt(() -> { });
  }

  @Test
  public void a_theStartDirectoryIsAskedUntilConfirmedThenScanned() throws Exception
  {
    // Built on the event thread because the start-directory chooser appears while this task runs;
    // editor may stay null until the dialogs are answered, hence the wait below.
    SwingUtilities.invokeLater(() -> {
      editor = new GameDescriptionEditor();
      editor.setVisible(true);
    });
    File l_plugins = new File(FileSystem.getPluginsPath());
    // Cancelled, then refused: the chooser is shown again each time.
    answerChooser(l_plugins, null, false);
    // Approving a directory brings a confirmation, and the answer No brings the chooser back once
    // more.
    answerChooser(l_plugins, null, true);
    press("No");
    answerChooser(l_plugins, null, true);
    // Only Yes ends the loop and lets the scan of the directory run.
    press("Yes");
    assertTrue(waitFor(() -> editor != null && editor.isShowing()));

    // The working directory is stored as an absolute path.
    assertEquals(l_plugins.getAbsolutePath(), field(editor, "m_workingDirectory"));
    // Plug-in class files are recorded relative to the plugins directory, with forward slashes.
    ArrayList<String> l_paths = field(editor, "m_pluginsPaths");
    assertTrue(l_paths.contains("common/mainwindow/MainWindowPlugin.class"));
    assertTrue(l_paths.contains("common/audio/AudioPlugin.class"));
    assertTrue(l_paths.contains("system/choosegame/ChooseGamePlugin.class"));
    // Configurations found by the scan are grouped under their configuration type name.
    Map<String, ArrayList<String>> l_configurations = field(editor, "m_availableConfigurations");
    assertTrue(l_configurations.get("foregroundpicturesconfiguration").contains("neutral"));
    assertTrue(l_configurations.get("foregroundpicturesconfiguration").contains("christmas"));
  }

  @Test
  public void b_withoutALoadedFileTheJobsShowAnError() throws Exception
  {
    // With nothing loaded, the single dialog carries the error text and is answered with null.
    assertTrue(click("menuItemExport", (String) null).contains("Please load a valid file"));
  }

  @Test
  public void c_loadFillsTheWindowFromTheShippedDescription() throws Exception
  {
    final AbstractButton l_item = field(editor, "menuItemLoad");
    SwingUtilities.invokeLater(() -> l_item.doClick());
    // Load approves a file rather than a directory, so the directory argument is null.
    answerChooser(null, new File(FileSystem.getPluginsSystemPath() + "/choosegame/mahjongGameDescription.xml"), true);
    onEdt(() -> { });

    assertEquals("Mahjong", ((JTextField) field(editor, "tfGameTitle")).getText());
    JComboBox l_locals = field(editor, "cbLocalization");
    // Five localizations with English selected first; the French fields are used by the later edit
    // tests.
    assertEquals(5, l_locals.getItemCount());
    assertEquals("en", l_locals.getSelectedItem());
    assertEquals("One player", ((JTextField) field(editor, "tf1P")).getText());
    // Three plug-ins are in use, AudioPlugin among them, so it is absent from the available list,
    // which is checked through the model's text.
    assertEquals(3, ((JList) field(editor, "listPluginsUsed")).getModel().getSize());
    assertFalse(((JList) field(editor, "listPluginsAvailable")).getModel().toString().contains("AudioPlugin"));
    JComboBox l_ambiences = field(editor, "cbAmbiences");
    // Six ambiences, with the first selected and its name, icon and first association row shown.
    assertEquals(6, l_ambiences.getItemCount());
    assertEquals("Neutral", ((JTextField) field(editor, "tfAmbienceName")).getText());
    assertEquals("data/common/gfx/ambiences/neutralIcon.png", ((JTextField) field(editor, "tfIconPath")).getText());
    JTable l_table = field(editor, "tableAssociations");
    assertEquals("foregroundpicturesconfiguration", l_table.getValueAt(0, 0));
    assertEquals("neutral", l_table.getValueAt(0, 1));
  }

  @Test
  public void d_exportGivesTheShippedBundlesWhichTheChooseGameWindowReads() throws Exception
  {
    // A fresh temporary directory means no earlier export can hide a missing file.
    out = Files.createTempDirectory("export").toFile();
    export(out);
    // getResourceAsStream with a bare name resolves in this class's package, where the shipped
    // bundles sit.
    for (String l_name : BUNDLES)
    {
      // The shipped bundles beside the classes, as the choose-game window reads them.
      assertArrayEquals(l_name, getClass().getResourceAsStream(l_name).readAllBytes(), Files.readAllBytes(new File(out, l_name).toPath()));
    }
    // A loader with a null parent and only the export directory makes getBundle read the exported
    // files, not those on the test class path.
    ResourceBundle l_bundle = ResourceBundle.getBundle("mahjongGameDescription", Locale.FRENCH,
        new URLClassLoader(new URL[] {out.toURI().toURL()}, null));
    assertEquals("Réseau", l_bundle.getString("playmode.network"));
    // The ambiences value starts with the first ambience's name and preview path, joined by '::'.
    assertTrue(l_bundle.getString("ambiences").startsWith("Neutral::data/choosegame/preview/mahjongNeutralPreview.jpg::"));
  }

  @Test
  public void e_theTitleAndTheGameInfosOfEachLocalizationAreEdited() throws Exception
  {
    final JComboBox l_locals = field(editor, "cbLocalization");
    final JTextField l_title = field(editor, "tfGameTitle");
    final JTextField l_1p = field(editor, "tf1P");
    // Setting the text writes the title into the description at once, without a save.
    onEdt(() -> l_title.setText("Mahjong2"));
    assertEquals("Mahjong2", description().getString("title"));
    onEdt(() -> {
      l_title.setText("Mahjong");
      // Selecting another localization fills the game-info fields from that localization's entry.
      l_locals.setSelectedItem("fr");
    });
    assertEquals("Un joueur", l_1p.getText());
    assertEquals("Réseau", ((JTextField) field(editor, "tfNet")).getText());
    onEdt(() -> l_1p.setText("Solo"));
    // Game infos are kept one per localization in list order: index 0 is English, index 1 French,
    // and only the French entry took the edit.
    ArrayList<PropertyContainer> l_infos = description().getPropertyContainers("gameinfos").get(0).getPropertyContainers("gameinfo");
    assertEquals("One player", l_infos.get(0).getString("playmode1p"));
    assertEquals("Solo", l_infos.get(1).getString("playmode1p"));
    // Returning to English shows the English text again, so the edit stayed in its own
    // localization.
    onEdt(() -> l_locals.setSelectedItem("en"));
    assertEquals("One player", l_1p.getText());
  }

  @Test
  public void f_localizationsAreAddedAndRemovedAndWrongOnesRefused() throws Exception
  {
    // Three letters are refused for their length; the refusal is the second dialog answered.
    assertTrue(click("btLocalizationAdd", "fra", null).contains("A localization has to be a 2 chars string"));
    // 'FR' is refused as already present, so the comparison with 'fr' ignores case.
    assertTrue(click("btLocalizationAdd", "FR", null).contains("The localization already exists"));
    // 'pt' is accepted and selected, starting from the English values shown before, and every
    // ambience gains a localized name.
    click("btLocalizationAdd", "pt");
    JComboBox l_locals = field(editor, "cbLocalization");
    assertEquals("pt", l_locals.getSelectedItem());
    assertEquals("One player", ((JTextField) field(editor, "tf1P")).getText());
    assertEquals("Neutral", ((JTextField) field(editor, "tfAmbienceName")).getText());
    // The last ambience now has six localized names, one per localization.
    assertEquals(6, ambiences().get(5).getPropertyContainers("localizationnames").get(0).getPropertyContainers("localizationname").size());

    // One confirmation removes the selected pt from the list, the game infos and the last
    // ambience's names, and the selection falls back to English.
    click("btLocalizationRemove", (String) null);
    assertEquals(5, l_locals.getItemCount());
    assertEquals("en", l_locals.getSelectedItem());
    assertEquals(5, description().getPropertyContainers("gameinfos").get(0).getPropertyContainers("gameinfo").size());
    assertEquals(5, ambiences().get(5).getPropertyContainers("localizationnames").get(0).getPropertyContainers("localizationname").size());
  }

  @Test
  public void g_ambiencesAreAddedAsCopiesEditedAndRemoved() throws Exception
  {
    // A name already among the ambiences is refused.
    assertTrue(click("btAmbiencesAdd", "asian", null).contains("The ambience already exists"));
    click("btAmbiencesAdd", "Forest");
    // The new ambience is appended seventh as a copy of the selected Neutral, including its
    // neutral foreground association.
    assertEquals(7, ambiences().size());
    PropertyContainer l_forest = ambiences().get(6);
    assertEquals("Forest", l_forest.getString("name"));
    assertEquals("foregroundpicturesconfiguration*neutral", associations(l_forest));

    final JComboBox l_ambiences = field(editor, "cbAmbiences");
    final JTextField l_name = field(editor, "tfAmbienceName");
    final JTextField l_preview = field(editor, "tfPreviewPath");
    final JTextField l_loading = field(editor, "tfLoadingPath");
    final JTextField l_icon = field(editor, "tfIconPath");
    // Forest is selected first so the following field edits land on it.
    onEdt(() -> {
      l_ambiences.setSelectedItem("Forest");
      l_name.setText("Forest EN");
      l_preview.setText("p.jpg");
      l_loading.setText("l.jpg");
      l_icon.setText("i.png");
    });
    assertEquals("p.jpg", l_forest.getString("previewpath"));
    assertEquals("l.jpg", l_forest.getString("loadingpath"));
    assertEquals("i.png", l_forest.getString("iconpath"));
    ArrayList<PropertyContainer> l_names = l_forest.getPropertyContainers("localizationnames").get(0).getPropertyContainers("localizationname");
    // The name field edits only the English localized name; the French one keeps the copied
    // 'Neutral'.
    assertEquals("Forest EN", l_names.get(0).getString("name"));
    assertEquals("Neutral", l_names.get(1).getString("name"));
    // The first ambience keeps its icon path, so editing the copy left the original's paths alone.
    assertEquals("data/common/gfx/ambiences/neutralIcon.png", ambiences().get(0).getString("iconpath"));

    // Removing the selected Forest brings the count back to six and selects Neutral.
    click("btAmbiencesRemove", (String) null);
    assertEquals(6, ambiences().size());
    assertEquals("Neutral", l_ambiences.getSelectedItem());
  }

  @Test
  public void h_theAssociationTableTakesAConfigurationWithTheTransferButton() throws Exception
  {
    final JTable l_table = field(editor, "tableAssociations");
    final JList l_list = field(editor, "listConfigurationAvailable");
    // A press on the first row lists the configurations of its type.
    onEdt(() -> {
      // The press lands two pixels inside the first cell, so it falls within row 0.
      Rectangle l_cell = l_table.getCellRect(0, 0, true);
      l_table.setRowSelectionInterval(0, 0);
      // A raw MOUSE_PRESSED is dispatched because the listing reacts to the press, which
      // setRowSelectionInterval alone does not produce.
      l_table.dispatchEvent(new MouseEvent(l_table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
          l_cell.x + 2, l_cell.y + 2, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals(0, l_table.getSelectedRow());
    assertTrue(l_list.getModel().getSize() >= 6);
    onEdt(() -> l_list.setSelectedValue("asian", false));
    // The transfer button writes the selected configuration into the selected row and into the
    // shown ambience.
    click("btTransfertConfigurationToTable");
    assertEquals("asian", l_table.getValueAt(0, 1));
    assertEquals("foregroundpicturesconfiguration*asian", associations(ambiences().get(0)));
    // The third ambience keeps its wonderland association, so only the shown ambience changed.
    assertEquals("foregroundpicturesconfiguration*wonderland", associations(ambiences().get(2)));
  }

  @Test
  public void i_rulePluginsAndAmbienceAssociationsStayInStep() throws Exception
  {
    final JList l_used = field(editor, "listPluginsUsed");
    final JList l_available = field(editor, "listPluginsAvailable");
    final String l_controler = "common/foregroundpicturescontroler/ForegroundPicturesControlerPlugin.class";
    // Without the controler plug-in, no ambience keeps a foreground pictures configuration.
    onEdt(() -> l_used.setSelectedValue(l_controler, false));
    click("btPluginsRemove");
    // Two plug-ins remain in use after the removal.
    assertEquals(2, l_used.getModel().getSize());
    for (PropertyContainer l_ambience : ambiences())
    {
      assertEquals("", associations(l_ambience));
    }
    // The association table empties as well.
    assertEquals(0, ((JTable) field(editor, "tableAssociations")).getRowCount());
    // Needed again: each ambience gets the default one.
    onEdt(() -> l_available.setSelectedValue(l_controler, false));
    click("btPluginsAdd");
    // The plug-in returns at the end of the used list.
    assertEquals(l_controler, l_used.getModel().getElementAt(2));
    for (PropertyContainer l_ambience : ambiences())
    {
      assertEquals("foregroundpicturesconfiguration*default", associations(l_ambience));
    }
    // A plug-in without configurations changes no association.
    onEdt(() -> l_used.setSelectedValue("common/audio/AudioPlugin.class", false));
    click("btPluginsRemove");
    assertEquals("foregroundpicturesconfiguration*default", associations(ambiences().get(3)));
    // The one foreground association row is still shown.
    assertEquals(1, ((JTable) field(editor, "tableAssociations")).getRowCount());
  }

  @Test
  public void j_saveAddsXmlAndTheEditedDescriptionIsExported() throws Exception
  {
    final AbstractButton l_item = field(editor, "menuItemSave");
    SwingUtilities.invokeLater(() -> l_item.doClick());
    // The name is given without extension; the next lines expect edited.xml.
    answerChooser(null, new File(out, "edited"), true);
    onEdt(() -> { });
    // The saved file is read back with the same builder; loadConfiguration returns true once it
    // parsed.
    XMLConfigurationBuilder l_saved = new XMLConfigurationBuilder(new File(out, "edited.xml").getPath());
    assertTrue(l_saved.loadConfiguration());
    assertEquals("gamedescriptoreditorfile", l_saved.getConfigurationClone().getPropertyContainer().getName());

    // Exporting again over the same directory must carry the edits of the earlier tests.
    export(out);
    String l_fr = Files.readString(new File(out, "mahjongGameDescription_fr.properties").toPath());
    // 'Solo' comes from the localization test, the plug-in list lacks the removed audio plug-in,
    // and the last ambience ends with its default association and the '%%' separator.
    assertTrue(l_fr.contains("\nplaymode.single=Solo\n"));
    assertTrue(l_fr.contains("\nplugins=common/mainwindow/MainWindowPlugin.class::" + "common/foregroundpicturescontroler/"
        + "ForegroundPicturesControlerPlugin.class\n"));
    assertTrue(l_fr.endsWith("::foregroundpicturesconfiguration*default%%"));
  }

  @Test
  public void z_exitEndsTheProgram() throws Exception
  {
    // Kept so the previous manager can be put back after the test.
    SecurityManager l_previous = System.getSecurityManager();
    int[] l_status = {-1};
    // checkPermission is emptied so this manager denies nothing else, while checkExit records the
    // status and throws, which keeps System.exit from ending the test JVM.
    System.setSecurityManager(new SecurityManager()
    {
      @Override
      public void checkPermission(Permission permission)
      {
      }

      @Override
      public void checkExit(int status)
      {
        l_status[0] = status;
        throw new SecurityException("exit");
      }
    });
    try
    {
      final AbstractButton l_item = field(editor, "menuItemExit");
      // The exit handler runs on the event thread, and the SecurityException thrown out of
      // System.exit is caught there.
      onEdt(() -> {
        try
        {
          l_item.doClick();
        }
        catch (SecurityException e)
        {
        }
      });
    }
    finally
    {
      // Restored in finally, so a failure inside still leaves the previous manager in place.
      System.setSecurityManager(l_previous);
    }
    // l_status stays -1 if exit was never called.
    assertEquals(0, l_status[0]);
  }
}
