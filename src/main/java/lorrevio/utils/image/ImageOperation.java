/*
 * Runs an image task as a Runnable: run() calls the subclass's doOperations(), whose output set
 * through setResult() is read back with getResult().
 */
package lorrevio.utils.image;

import java.awt.image.BufferedImage;

public abstract class ImageOperation implements Runnable
{

	public final void run()
	{
		this.doOperations();
	}

	protected abstract void doOperations();

	public BufferedImage getResult()
	{
		return result;
	}

	protected void setResult(BufferedImage val)
	{
		this.result = val;
	}

	/**
	 * Stays null until a subclass calls setResult, so getResult() before run() returns null.
	 */
	private BufferedImage result = null;

}
