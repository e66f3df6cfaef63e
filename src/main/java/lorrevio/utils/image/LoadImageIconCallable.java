package lorrevio.utils.image;

import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

class LoadImageIconCallable implements Callable<ImageIcon>
{

	///////////////////////////////////////////////////////////// Constructor

	/**
	 * Create a new object
	 * 
	 * @param path
	 * @param size if not null, create a new icon image copy scaled at the specified size
	 * 
	 */
	public LoadImageIconCallable(String path, ImageSize size, JComponent component)
	{
        this.path = path;
		this.component = component;
        this.size = size;
	}

	///////////////////////////////////////////////////////// Public Methods

	public ImageIcon call() throws Exception
	{
		ImageIcon icon = null;

		// A loader exception propagates and leaves the component untouched.
		icon = ImageLoader._loadImageIcon(path, size);

		// Only JLabel and JButton are accepted. Any other component throws
		// IllegalArgumentException, but only after the icon has been loaded.
		if (component != null)
		{
			if (component instanceof JLabel)
			{
				((JLabel)component).setIcon(icon);
				((JLabel)component).repaint();
			}
			else if (component instanceof JButton)
			{
				((JButton)component).setIcon(icon);
				((JButton)component).repaint();
			}
			else
				throw new IllegalArgumentException();
		}

		return icon;
	}

	//////////////////////////////////////////////////////////// Attributes

	private String path = null;
	private JComponent component = null;
	private ImageSize size = null;

}
