package lorrevio.utils.image;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JComponent;

class LoadImageCallable implements Callable<BufferedImage>
{

	///////////////////////////////////////////////////////////// Constructor

	/**
	 * Create a new object
	 * 
	 * @param path
	 * @param size if not null, create a new image copy scaled at the specified size
	 * 
	 */
	public LoadImageCallable(String path, ImageSize size, JComponent toRepaintComponent)
	{
        this.path = path;
        this.size = size;
		this.toRepaintComponent = toRepaintComponent;
	}

	///////////////////////////////////////////////////////// Public Methods

	public BufferedImage call() throws Exception
	{
		// A loader exception skips the repaint and propagates to the caller of call().
		BufferedImage image = ImageLoader._loadBufferedImage(path, size);

		// repaint() only queues a paint request, so it may be called off the event thread.
		if (toRepaintComponent != null)
			toRepaintComponent.repaint();

		return image;
	}

	//////////////////////////////////////////////////////////// Attributes

	private String path = null;
	private ImageSize size = null;
	private JComponent toRepaintComponent = null;

}
