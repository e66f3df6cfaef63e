/*
 * Tests the plug-in manager singleton. With the choose-game settings deleted and a statistics file
 * holding the demo marker and one player, the only system plug-in is the choose-game one. Two test
 * plug-ins loaded from their class files are sorted by priority and initialized in that order.
 * Tokens reach them in the same order, and a ShutdownApplication message destroys them. The shared
 * RecordingPlugin.events list is cleared between steps, so each assertion sees only the events of
 * that step.
 */
package lorrevio.plugins;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.plugins.system.choosegame.ChooseGamePlugin;
import lorrevio.plugins.testplugins.HighTestPlugin;
import lorrevio.plugins.testplugins.LowTestPlugin;
import lorrevio.plugins.testplugins.RecordingPlugin;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.system.ShutdownApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

public class PluginManagerTest
{
  @AfterClass
  public static void cleanUp()
  {
    chooseGameInitConfiguration().delete();
  }

  private static String classFile(Class<?> type)
  {
    // Builds the path of the compiled class from the code source folder and the class name, e.g.
    // lorrevio.plugins.testplugins.HighTestPlugin gives that folder plus
    // lorrevio/plugins/testplugins/HighTestPlugin.class.
    return type.getProtectionDomain().getCodeSource().getLocation().getPath() + type.getName().replace('.', '/') + ".class";
  }

  @Test
  public void loadsSortsHandsTokensInPriorityOrderAndDestroysOnShutdown() throws Exception
  {
    chooseGameInitConfiguration().delete();
    useStatistics(DEMO_MARKER, player("Alice"));
    PluginManager l_manager = PluginManager.getInstance();
    ArrayList<Plugin> l_system = field(l_manager, "plugins");
    assertEquals(1, l_system.size());
    assertTrue(l_system.get(0) instanceof ChooseGamePlugin);

    // Given high before low, they come back and initialize sorted by priority.
    ArrayList<Plugin> l_loaded = l_manager.loadPluginsSortAndInitialize(
        new ArrayList<String>(Arrays.asList(classFile(HighTestPlugin.class), classFile(LowTestPlugin.class))));
    assertEquals(2, l_loaded.size());
    assertTrue(l_loaded.get(0) instanceof LowTestPlugin);
    assertEquals(Arrays.asList("Low initialize", "High initialize"), RecordingPlugin.events);

    RecordingPlugin.events.clear();
    l_loaded.get(1).emitToken("SHARED");
    l_manager.emitToken("CONSUMED");
    l_manager.emitToken("UNKNOWN");
    // SHARED reaches both plug-ins, low priority first, whichever plug-in sends it. CONSUMED stops
    // at Low. UNKNOWN reaches neither.
    assertEquals(Arrays.asList("Low SHARED", "High SHARED", "Low CONSUMED"), RecordingPlugin.events);

    RecordingPlugin.events.clear();
    MessageDispatcher.getInstance().postMessage(new ShutdownApplication());
    MessageDispatcher.getInstance().dispatchMessages();
    assertEquals(Arrays.asList("Low destroy", "High destroy"), RecordingPlugin.events);
    l_manager.emitToken("SHARED");
    // After shutdown, a token adds no event, so the count stays at the two destroy events.
    assertEquals(2, RecordingPlugin.events.size());
  }
}
