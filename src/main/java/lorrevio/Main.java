/*
 * Starts the application: main echoes each argument, turns on the static dev-mode flag for "-dev",
 * then constructs Main. The constructor prints the code and data directories, applies Swing
 * look-and-feel settings and creates the configuration and plugin singletons. myTestFunc exercises
 * the message system: it attaches observers to the dispatcher, posts and dispatches input
 * messages, queues scheduled input and audio messages, and pumps the scheduler and dispatcher
 * until the global timer reaches 30 seconds.
 */
package lorrevio;

import lorrevio.configurations.ConfigurationsManager;
import lorrevio.plugins.PluginManager;
import lorrevio.utils.Timer;
import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.MessageScheduler;
import lorrevio.utils.messages.audio.AudioMusicPlay;
import lorrevio.utils.messages.audio.AudioStop;
import lorrevio.utils.messages.inputs.InputKeyDown;
import lorrevio.utils.messages.inputs.InputMouseBase;
import lorrevio.utils.messages.inputs.InputMouseEntered;

import javax.swing.UIManager;

/**
 * Class to launch the lorrevio application
 */
public class Main
{
    /**
     * Initializes the application.
     */
    public Main()
    {
      System.out.println("Code base directory: "+FileSystem.getCodeBaseDirectory());
      System.out.println("Data base directory: "+FileSystem.getDataBaseDirectory());
      
      //We try to use the cross-platform look & feel
      try
      {
        // If this fails, the stack trace is printed and startup carries on with whatever look and
        // feel was already active.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // These UIManager keys must be set before any tabbed pane is created, because components
      // read defaults when their UI is installed.
      UIManager.put("TabbedPane.tabsOpaque", Boolean.FALSE);
      UIManager.put("TabbedPane.contentOpaque", Boolean.FALSE);

      // Initialisation
      ConfigurationsManager.getInstance(); //Loads all the configurations
      // Created after ConfigurationsManager, so all configurations are already loaded when plugins
      // initialize.
      PluginManager.getInstance();
    }

    public class MyObserver implements MessageObserver
    {
      public void onMessage(Message msg)
      {
        System.out.println("MyObserver: "+msg);
      }
    }

    public void myTestFunc()
    {
      Message msg1 = new InputKeyDown(4) ;
      Message msg2 = new InputKeyDown(6) ;
      Message msg3 = new InputMouseEntered(InputMouseBase.Button.LEFT, 10, 50) ;

      MessageDispatcher dsp = MessageDispatcher.getInstance();
      MessageObserver mo1 = new MyObserver();
      MessageObserver mo2 = new MyObserver();
      MessageObserver mo3 = new MyObserver();
      dsp.attachObserver(mo1, InputKeyDown.class);
      dsp.attachObserver(mo1, InputKeyDown.class);
      dsp.attachObserver(mo2, InputKeyDown.class);
      dsp.attachObserver(mo3, InputKeyDown.class);
      dsp.attachObserver(mo3, InputMouseEntered.class);
      
      AudioMusicPlay audioPlay = new AudioMusicPlay("i:/mp3/dvd2/02 - Angels.mp3");
      AudioStop audioClose = new AudioStop("i:/mp3/dvd2/02 - Angels.mp3");
      
      dsp.postMessage(msg1);
      dsp.postMessage(msg2);
      dsp.postMessage(msg3);
      dsp.dispatchMessages();

      MessageScheduler sch = MessageScheduler.getInstance();
      sch.postScheduledMessage(msg1, 0.5f, 2, 2, 0, 8, Timer.GLOBAL);
      sch.postScheduledMessage(msg2, 0.6f, 2, 2, 0, 8, Timer.GLOBAL);
      sch.postScheduledMessage(msg3, 0.7f, 4, 2, 0, 6, Timer.GLOBAL);
      sch.postScheduledMessage(audioPlay, 1f, 2, 0, 0, 0, Timer.GLOBAL);
      sch.postScheduledMessage(audioClose, 1f, 8, 0, 0, 0, Timer.GLOBAL);

      // Each pass promotes due scheduled messages, dispatches them, sleeps about 10 ms and
      // advances the timer; the loop ends only when Timer.GLOBAL.update() moves elapsed time past
      // 30.0.
      while (Timer.GLOBAL.getElapsedTime() < 30.0)
      {
        sch.scheduleMessages();
        dsp.dispatchMessages();
        
        try
        {
          // An interrupt is ignored and the loop simply continues.
          Thread.sleep(10);
        }
        catch(InterruptedException e)
        {
        }

        Timer.GLOBAL.update();
      }

      System.out.println(sch);
      System.out.println(dsp);

      // Detaching happens after the dispatcher is printed, so both printouts show its state before
      // and after removal.
      dsp.detachObserver(mo1);
      dsp.detachObserver(mo2);
      dsp.detachObserver(mo3);
      System.out.println("After removing observers:\n"+dsp);
    }

    /**
     * Set only by main before Main is constructed, so anything reading isDevMode during startup
     * already sees the final value.
     */
    private static boolean devMode = false;
    public static boolean isDevMode()
    {
      return devMode;
    }

    public static void main(String args[])
    {
      int argCount = args.length;
      for(int i = 0; i < argCount; i++)
      {
        System.out.println(args[i]);
        // The match is exact and case-sensitive, and "-dev" anywhere in the list sets the flag;
        // every argument is still echoed.
        if (args[i].equals("-dev"))
        {
          devMode = true;
        }
      }

      new Main();
    }
}
