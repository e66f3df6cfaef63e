/*
 * Shows an HTML page from the classpath in a fixed-size, always-on-top frame and opens activated
 * links in the external browser through the Ostermiller Browser class. The constructor sizes and
 * places the frame, loads the page into a read-only, transparent editor pane wrapped in a scroll
 * pane, and registers the link listener. The setVisible override brings a minimized frame back to
 * normal size before showing it.
 */
package lorrevio.plugins.mahjong.infopanelcontroller;

import com.Ostermiller.util.Browser;

import lorrevio.utils.image.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Displays a sample html page in a Frame
 *
 */
public class Info extends JFrame
{
	/**
	 * Creates new form
	 */
	public Info(String htmlPath, String iconPath, String background)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		setResizable(false);
		setSize(new Dimension(760, 570));
		jScrollPane1.setOpaque(false);
		jEditorPane1.setOpaque(false);
		jScrollPane1.setViewportView(jEditorPane1);
		Dimension dim = lorrevio.utils.System.getScreenSize();
		// Centers the frame horizontally and places it 70 px below the vertical center; for
		// example, on a 1920x1080 screen with the 760x570 frame this gives x=580 and
		// y=540-285+70=325.
		this.setLocation(dim.width/2-this.getWidth()/2, dim.height/2-this.getHeight()/2+70);
		
		if ( iconPath != null )
			this.setIconImage(ImageLoader._loadBufferedImage(iconPath, ImageLoader.SIZE_AUTO));
		jEditorPane1.setEditable(false);
		jEditorPane1.setOpaque(false);
		jScrollPane1.getViewport().setOpaque(false);

		try
		{
			// htmlPath is looked up as a resource name through the context class loader, not as a
			// file path; an IOException is only printed, so the frame still opens.
			URL url = Thread.currentThread().getContextClassLoader().getResource(htmlPath);
			jEditorPane1.setPage(url);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		// Activated links are opened in the external browser
		jEditorPane1.addHyperlinkListener(new HyperlinkListener()
        {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e)
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					final JEditorPane pane = (JEditorPane) e.getSource();

					// Links that target a frame return here without opening anything.
					if (e instanceof HTMLFrameHyperlinkEvent)
						return;

					try
					{
						// Browser.init runs before every displayURL call, once for each activated
						// link.
						Browser.init();
						Browser.displayURL(e.getURL().toString());
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
					}
				}
			}
		});
		
		add(jScrollPane1);
		
		this.setBackground(Color.WHITE);
	}


	/**
	 * Make the frame visible, or invisible.
	 * 
	 * @param b true to make frame visible, false otherwise.
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b)
	{
		// ICONIFIED is one bit in the extended state, so it is masked out and cleared only when
		// showing; hiding the frame leaves its state unchanged.
		if (b && (getExtendedState() & Frame.ICONIFIED) != 0)
			setExtendedState(Frame.NORMAL);

		super.setVisible(b);
	}


	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				new Info("http://www.google.fr", null, null).setVisible(true);
			}
		});
	}
	
	// Variables
	JEditorPane jEditorPane1 = new JEditorPane();
	/**
	 * Field initializers run before the constructor body, so both components already exist when
	 * the constructor uses them, even though they are declared last.
	 */
	JScrollPane jScrollPane1 = new JScrollPane();
}
