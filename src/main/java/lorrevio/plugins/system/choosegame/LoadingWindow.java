/*
 * Shows a small borderless, always-on-top frame, centred on screen, while a game loads. Its
 * background image and text are taken from the localization. An inner label animates trailing dots
 * on its own thread until destroy interrupts that thread. setIsClosable stops the animation and
 * disposes the frame. The close button is created but kept hidden and disabled; its handler makes
 * sure the players file exists before hiding the window.
 */
package lorrevio.plugins.system.choosegame;

import lorrevio.configurations.Configuration;
import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.BackgroundImagePanel;
import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.image.ImageSize;
import lorrevio.utils.localization.Localization;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * LoadingWindow
 */
public class LoadingWindow extends JFrame
{
  /* dimension of the frame */
  public int DIALOG_WIDTH = 550;
  /**
   * Fields, not constants: the frame size, its centring and the label width all read these values.
   */
  public int DIALOG_HEIGHT = 50;

  /* file with the players */
  public final static String playersFilePath = (FileSystem.getCodeBaseDirectory() +
                                                "/lorrevio/plugins/system/choosegame/players.xml");

  /* blinking JLabel */
  private BlinkingLabel label = null;

  /* close button, kept hidden and disabled */
  private JButton closeButton = null;

  /** Constructor
   * @param localization the localization object
   */
  public LoadingWindow(Localization localization, JEditorPane editorPane)
  {
    // With a null layout each child is placed by its own setBounds call.
    setLayout(null);
    setTitle("Mahjong In Poculis - v4.55 - 2012");
    setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
    Dimension dim = lorrevio.utils.System.getScreenSize();
    // Centres the frame; on a 1920-pixel-wide screen x = 960 - 275 = 685.
    setLocation(dim.width/2-DIALOG_WIDTH/2, dim.height/2-DIALOG_HEIGHT/2);
    setResizable(false);
    setUndecorated(true);
    setAlwaysOnTop(true);
    // The system close action is ignored, so only setIsClosable or the button handler closes the
    // window.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    String loadingWindowBackgroundImagePath = localization.convertString("loadingwindow.background.image.path").getString();
    String loadingWindowText = localization.convertString("loadingwindow.text").getString();
    String closeLoadingWindowButtonText = localization.convertString("loadingwindow.closebutton.text").getString();

    label = new BlinkingLabel(this, loadingWindowText);
    add(label);

    // close button
    closeButton = new JButton(closeLoadingWindowButtonText);
    closeButton.setBounds(220, 15+DIALOG_HEIGHT-80, 100, 25);
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {

        //Create an empty players file if it cannot be loaded
        XMLConfigurationBuilder builder = new XMLConfigurationBuilder(playersFilePath);
        // If the players file cannot be loaded, it is created with an empty root element so the
        // load attempt just after this can succeed.
        if(!builder.loadConfiguration())
        {
          FileSystem.createFile(playersFilePath);
          PrintWriter out = null;
          try
          {
            out = new PrintWriter(playersFilePath);
            out.println("<root>");
            out.println("</root>");
            out.close();
          }
          catch(FileNotFoundException ex)
          {
            ex.printStackTrace();
          }
        }
        Configuration clone = null;
        PropertyContainer pc = null;
        ArrayList<Object> playerList = null;

        // The configuration is only cloned when loading succeeds; otherwise a null clone is set on
        // the builder.
        if(builder.loadConfiguration())
        {
          clone = builder.getConfigurationClone();
          pc = clone.getPropertyContainer();
          playerList = pc.getCollection("player");
        }
        builder.setConfiguration(clone);
        Thread t = new Thread(new Runnable()
        {
          public void run()
          {
            // Stops the blinking thread before the frame is hidden.
            destroy();
            setVisible(false);
          }
          });
        t.start();

      }
    });
    add(closeButton);
    closeButton.setEnabled(false);
    closeButton.setVisible(false);
    JPanel background = new BackgroundImagePanel(loadingWindowBackgroundImagePath,
        new ImageSize(DIALOG_WIDTH, DIALOG_HEIGHT));
    background.setBounds(0, 0, DIALOG_WIDTH, DIALOG_HEIGHT);
    // The background is added last, so it sits behind the label and button added before it.
    add(background);


  }

  public void setIsClosable()
  {
    // The label thread is interrupted before dispose releases the frame.
    destroy();
    dispose();
  }

  public void destroy()
  {
    if(label!=null)
      label.destroy();
  }





  /**
   * An inner, non-static class, so it can read the outer DIALOG_WIDTH.
   */
  public class BlinkingLabel extends JLabel
  {
    private Thread thread;
    private String text;
    private int count = 0;
    private JFrame parent;

    public BlinkingLabel(JFrame parent, String text)
    {
      super(text);
      this.text = text;
      this.parent = parent;
      setFont(new Font("Arial", Font.PLAIN, 20));
      setHorizontalAlignment(SwingConstants.CENTER);
      setOpaque(false);
      setBounds(0, 10, DIALOG_WIDTH,30);
      thread = new Thread(new MyRunnable());
      // The blinking thread is started at maximum priority as soon as the label is built.
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();
    }

    public class MyRunnable implements Runnable
    {
      public void run()
      {
        try
        {
          while(true)
          {
	          Thread.sleep(500);
	          count++;
	          // Cycles through five states every 500 ms; for example count 7 gives 7 % 5 = 2,
	          // showing "..  ". The padding keeps the text four characters long.
	          switch (count % 5) 
	          {
	            case 0:
	              setText(text + "    ");
	              break;
	            case 1:
	              setText(text + ".   ");
	              break;
	            case 2:
	              setText(text + "..  ");
	              break;
	            case 3:
	              setText(text + "... ");
	              break;
	            case 4:
	              setText(text + "....");
	              break;
	          } 
	          repaint();
	        }
        }
        catch(InterruptedException ex)
        {
          // An interrupt during sleep ends the otherwise endless loop, which is how destroy stops
          // the animation.
          return;
        }
      }
    }

    public void destroy()
    {
    	if(thread != null)
    		thread.interrupt();

    }

  }

}
