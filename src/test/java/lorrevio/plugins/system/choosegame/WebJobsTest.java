/*
 * Starts the game with the HTTP proxy properties pointing at a local site server, plus a browser
 * log and a registry file named by environment variables, then checks each web job by the requests
 * the server recorded and the pages the log lists. The version check runs during start-up, so its
 * prompt is answered before Main.main is called. Later tests switch servers by calling useSite
 * again and rewrite the registry file to steer the buy address and the affiliate id. Tests share
 * one window and run in name order, and the last one records System.exit through a security
 * manager.
 */
package lorrevio.plugins.system.choosegame;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.AffiliateTrackingClass;
import lorrevio.Main;
import lorrevio.utils.IPCalendar;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import website.WebSiteStandIn;

/**
 * The jobs that reach the web site, the browser and the registry, against their stand-ins: the
 * web site on loopback through the proxy settings, stubs/bin/firefox and stubs/bin/reg (on the
 * PATH of the tests, see pom.xml).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebJobsTest
{
  /**
   * Requests to this address reach the local server only through the proxy properties set in
   * useSite.
   */
  private static final String SITE = "http://www.game-studio.example";
  /**
   * Registry key under which the buy URL is stored; tests prefix it with HKLM\\ or HKCU\\.
   */
  private static final String BUY_KEY = "SOFTWARE\\Digital River\\SoftwarePassport\\Sample Publisher\\In-Poculis Mahjong\\0";
  /**
   * Both paths come from environment variables; if one is unset, new File throws and the class
   * fails to initialize.
   */
  private static final File BROWSER_LOG = new File(System.getenv("BROWSER_STANDIN_LOG"));
  private static final File REGISTRY = new File(System.getenv("REG_STANDIN_FILE"));

  private static WebSiteStandIn site;
  private static ChooseGameDialogSimplifiedScenario window;
  /**
   * Written by checkExit on the exiting thread and polled by the test thread, hence volatile.
   */
  private static volatile Integer exitStatus = null;

  private static WebSiteStandIn useSite(String version, String url) throws Exception
  {
    // Port 0 lets the server pick a free port, which is then read back for the proxy.
    WebSiteStandIn l_site = new WebSiteStandIn(0, version, url);
    // Every HTTP request of the game now goes to this server; the server used before is left
    // running.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + l_site.getPort());
    return l_site;
  }

  private static void registry(String... lines) throws Exception
  {
    // One value per line as key|value name|data; the whole file is replaced, not appended to.
    Files.writeString(REGISTRY.toPath(), String.join("\n", lines) + "\n");
  }

  private static String browsed() throws Exception
  {
    // A missing log means nothing was opened and reads as empty text.
    return BROWSER_LOG.exists() ? Files.readString(BROWSER_LOG.toPath()) : "";
  }

  private static boolean posted(WebSiteStandIn site, String text)
  {
    // Polls until some recorded request contains the text; recorded requests read as the path, a
    // space, then the form parameters.
    return waitFor(() -> site.getPosts().stream().anyMatch(p -> p.contains(text)));
  }

  @BeforeClass
  public static void start() throws Exception
  {
    BROWSER_LOG.delete();
    // The HKLM buy URL carries affiliate 42, used by the buy button and the quit report.
    registry("HKLM\\" + BUY_KEY + "|BuyURL|" + SITE + "/buy?item=1&affiliate=42");
    chooseGameInitConfiguration().delete();
    // Today's date as an IPCalendar int, so both entries below count as sessions of today.
    int l_today = IPCalendar.createIntDate(Calendar.getInstance());
    // Alice has a won turtle game of 70 s and a lost dragon game of 20 s; Bob has none.
    useStatistics(DEMO_MARKER, player("Alice", entry("L_01_turtle", 1, l_today, 5, true, 900, 70), entry("L_02_dragon", 1, l_today, 6, false, 0, 20)),
        player("Bob"));
    // The server answers version 4.60, newer than the 4.55 the game sends, together with the
    // download page.
    site = useSite("4.60", SITE + "/download.html");
    // Registered before start-up because the new-version prompt appears while Main.main runs.
    CompletableFuture<String> l_newVersion = answerNextDialog(null, "Yes");
    Main.main(new String[0]);
    window = field(loadedPlugin(ChooseGamePlugin.class), "selectGameDialog");
    assertTrue(l_newVersion.get(10, TimeUnit.SECONDS).contains("new version"));
  }

  @AfterClass
  public static void cleanUp()
  {
    System.setSecurityManager(null);
    chooseGameInitConfiguration().delete();
    REGISTRY.delete();
  }

  @Test
  public void a_openingTheWindowChecksTheVersionAndOpensTheNewOnesPage() throws Exception
  {
    // The version request posts the game's own version to /mahjongupdate.php.
    assertTrue(posted(site, "/mahjongupdate.php Game=mahjongwindows&Version=4.55"));
    // Yes led to the download page in the browser log, polled because opening may lag.
    assertTrue(waitFor(() -> browsedQuietly().contains(SITE + "/download.html")));
  }

  private static String browsedQuietly()
  {
    try
    {
      return browsed();
    }
    catch (Exception e)
    {
      return "";
    }
  }

  @Test
  public void b_noNewerVersionAMalformedAnswerOrNoAnswerDoesNothing() throws Exception
  {
    // askForNewVersion is private and is called by reflection on the test thread.
    Method l_check = ChooseGameDialogSimplifiedScenario.class.getDeclaredMethod("askForNewVersion");
    l_check.setAccessible(true);
    String l_before = browsed();
    // Three answers that open nothing: the same version, a newer version with a non-HTTP address,
    // and an unparsable version.
    String[][] l_answers = { { "4.55", SITE + "/same.html" }, { "4.60", "ftp://x/y" }, { "v5", SITE + "/bad.html" } };
    for (String[] l_answer : l_answers)
    {
      WebSiteStandIn l_site = useSite(l_answer[0], l_answer[1]);
      // Each check must still post its request before its server is stopped.
      l_check.invoke(window);
      assertTrue(posted(l_site, "/mahjongupdate.php"));
      l_site.stop();
    }
    // No answer at all: the site cannot be reached.
    l_check.invoke(window);
    // Half a second for the unanswered check to finish before the log and windows are checked.
    sleep(500);
    assertEquals(l_before, browsed());
    for (Window l_window : Window.getWindows())
    {
      assertFalse(l_window instanceof javax.swing.JDialog && l_window.isShowing());
    }
    // Points the proxy at a live server again; the result is not kept.
    useSite("4.55", SITE);
  }

  @Test
  public void c_theWebSiteAndBuyButtonsOpenTheirPages() throws Exception
  {
    site = useSite("4.55", SITE);
    final JButton l_webSite = field(window, "buttonWebSite");
    final JButton l_buy = field(window, "buttonBuy");
    BROWSER_LOG.delete();
    // Clicks in order: web site, buy with the registry key present, then buy after the registry
    // file is deleted, which falls back to the site's home address.
    onEdt(() -> l_webSite.doClick());
    onEdt(() -> l_buy.doClick());
    REGISTRY.delete();
    onEdt(() -> l_buy.doClick());
    // The log holds one line per opened page.
    assertEquals(SITE + "\n" + SITE + "/buy?item=1&affiliate=42\n" + SITE + "\n", browsed());
  }

  @Test
  public void d_theAffiliateIdAndTheBuyAddressComeFromTheRegistry() throws Exception
  {
    registry("HKCU\\" + BUY_KEY + "|BuyURL|" + SITE + "/buy?item=3&affiliate=7");
    // With only the HKCU entry, the id comes from the affiliate parameter of its buy URL.
    assertEquals("7", RegQuery.getAffiliateId());
    registry("HKLM\\" + BUY_KEY + "|BuyURL|" + SITE + "/buy?item=3", "HKCU\\" + BUY_KEY + "|BuyURL|" + SITE + "/buy?affiliate=7");
    // With both hives present the HKLM address wins, and it has no affiliate parameter, so the id
    // is empty.
    assertEquals(SITE + "/buy?item=3", RegQuery.getPath());
    assertEquals("", RegQuery.getAffiliateId());
    registry("HKCU\\SOFTWARE\\Digital River\\SoftwarePassport\\example-publisher\\Example Game\\0|BuyURL|" + SITE + "/other");
    // AffiliateTrackingClass reads a different key path than RegQuery, from the same registry
    // file.
    assertEquals(SITE + "/other", AffiliateTrackingClass.getPath());
  }

  @Test
  public void e_publishingSendsTheWonLevelsOrTellsThatNothingWasWon() throws Exception
  {
    final JButton l_publish = field(window, "buttonPublishScores");
    onEdt(() -> l_publish.doClick());
    SendScoresOnInternetDialog l_dialog = null;
    for (Window l_window : Window.getWindows())
    {
      // Keeps the last matching showing window in the list, or null if none.
      l_dialog = (l_window instanceof SendScoresOnInternetDialog && l_window.isShowing()) ? (SendScoresOnInternetDialog) l_window : l_dialog;
    }
    final SendScoresOnInternetDialog l_scores = l_dialog;
    final JComboBox l_players = field(l_scores, "m_players");

    // Registered before Send so the result message gets answered.
    CompletableFuture<String> l_sent = answerNextDialog(null);
    SwingUtilities.invokeLater(() -> findButton(l_scores, "Send").doClick());
    assertTrue(l_sent.get(10, TimeUnit.SECONDS).contains("were sent"));
    // Only the won turtle level is sent, with score 900 and its 70 s, flagged as unregistered.
    assertTrue(posted(site, "/mahjongscores.php Game=Mahjong&Platform=Windows&IsRegistered=0&Player=Alice&Level=L_01_turtle&Mode=1&Score=900&Time=70"));

    onEdt(() -> l_players.setSelectedItem("Bob"));
    CompletableFuture<String> l_nothing = answerNextDialog(null);
    SwingUtilities.invokeLater(() -> findButton(l_scores, "Send").doClick());
    // With no won level, only a message appears.
    assertTrue(l_nothing.get(10, TimeUnit.SECONDS).contains("not won any level"));
    // Still exactly one scores request, so nothing was posted for the player without wins.
    assertEquals(1, site.getPosts().stream().filter(p -> p.startsWith("/mahjongscores.php")).count());
    onEdt(() -> l_scores.dispose());
  }

  @Test
  public void f_quittingReportsTheSessionAndOpensTheDonationPage() throws Exception
  {
    // Restores the HKLM entry with affiliate 42, replaced in the registry test, for the quit
    // report.
    registry("HKLM\\" + BUY_KEY + "|BuyURL|" + SITE + "/buy?item=1&affiliate=42");
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission p_permission)
      {
      }

      public void checkExit(int p_status)
      {
        exitStatus = p_status;
        throw new SecurityException("exit " + p_status);
      }
    });
    // Yes to the quit question; the report goes to the server set in the buy-button test.
    CompletableFuture<String> l_yes = answerNextDialog(null, "Yes");
    SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    l_yes.get(10, TimeUnit.SECONDS);
    // The longest session of today lasted 70 s; the demo was played 90 s in all.
    assertTrue(site.getPosts().toString(), posted(site, "/mahjongstatistics.php Game=mahjongwindows&SessionTime=70&TotalTime=90&IsRegistered=0&AffiliateId=42"));
    // profileWindow never returns null, so findButton simply finds no Quit until the statistics
    // window shows.
    assertTrue(waitFor(() -> findButton(profileWindow(), "Quit") != null));
    SwingUtilities.invokeLater(() -> findButton(profileWindow(), "Quit").doClick());
    // The status is recorded by the override; the last page the log lists must be the donation
    // page.
    assertTrue(waitFor(() -> exitStatus != null));
    assertTrue(browsed().endsWith(SITE + "/donation.html\n"));
  }

  private static Window profileWindow()
  {
    for (Window l_window : Window.getWindows())
    {
      if (l_window instanceof StatisticsDialog && l_window.isShowing())
      {
        return l_window;
      }
    }
    // An empty dialog that is never shown, returned instead of null, so a button search in it just
    // finds nothing.
    return new javax.swing.JDialog();
  }
}
