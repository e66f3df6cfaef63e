/*
 * Simulates a first start, with statistics holding only the demo marker. The next three dialogs
 * get scripted answers in turn: an empty name, then null for the refusal message, then "Carol".
 * The test then checks that the saved file lists Carol as the one player.
 */
package lorrevio.plugins.system.choosegame;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.plugins.common.statistics.core.Statistics;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A first start, with the shipped statistics holding no player yet.
 */
public class FirstRunTest
{
  @Test
  public void theFirstStartAsksForAPlayerNameUntilOneIsGivenAndSavesIt() throws Exception
  {
    chooseGameInitConfiguration().delete();
    File l_file = useStatistics(DEMO_MARKER);
    // The answers are chained so each one waits for the dialog before it. They are set up before
    // new Main() so they are ready when the program asks for a name.
    CompletableFuture<String> l_empty = answerNextDialog("");
    CompletableFuture<String> l_refusal = l_empty.thenCompose(p_text -> answerNextDialog(null));
    CompletableFuture<String> l_named = l_refusal.thenCompose(p_text -> answerNextDialog("Carol"));

    new Main();

    assertTrue(l_refusal.get(10, TimeUnit.SECONDS).contains("cannot be empty"));
    // Waiting for the last answer makes sure "Carol" was given before the file is read.
    l_named.get(10, TimeUnit.SECONDS);
    Statistics l_statistics = new Statistics();
    assertTrue(l_statistics.constructFromXML(l_file.getPath(), false));
    assertEquals("[Carol]", l_statistics.getAListOfPlayers(true).toString());
    // The demo marker stays.
    assertEquals(2, l_statistics.getAListOfPlayers(false).size());
  }
}
