package lorrevio.utils.jogl;

import lorrevio.plugins.common.mainwindow.GamePanel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLException;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

// An animation loop modelled on com.sun.opengl.util.Animator that paces
// its frames according to GamePanel.fps

public class IPAnimator {

	/** Contains all of the Drawable objects for this animator */
	private volatile ArrayList drawables = new ArrayList();
	/** The main loop run by the animation thread */
	private Runnable runnable;
	/** The Thread provided by this Animator */
	private Thread thread;
	/** Set to request the animation thread to stop */
	private volatile boolean shouldStop;

	protected boolean ignoreExceptions = true;
	protected boolean printExceptions;

	////////////////////////////////////////////////////////////////////////
	//
	// Basic Animator functionality
	//
	////////////////////////////////////////////////////////////////////////

	/** Creates an Animator with no initial drawables. */
	public IPAnimator() {
	}

	/**
	 * Creates an Animator with an initial drawable.
	 */
	public IPAnimator(GLAutoDrawable drawable) {
		add(drawable);
	}

	/**
	 * Adds a Swing component to this animator's internal list. Unlike adding
	 * a GLAutoDrawable, this does not wake up a waiting animation loop.
	 */
	public synchronized void add(JComponent component) {
		// Copy-on-write: each change clones the list under the lock and swaps the volatile
		// reference. display() can then iterate a snapshot without locking while other threads add
		// or remove.
		ArrayList newList = (ArrayList) drawables.clone();
		newList.add(component);
		drawables = newList;
	}

	/**
	 * Adds a drawable to this animator's internal list. If the animator is
	 * currently running, the drawable's display method will immediately be run
	 * as part of the animation loop.
	 */
	public synchronized void add(GLAutoDrawable drawable) {
		ArrayList newList = (ArrayList) drawables.clone();
		newList.add(drawable);
		drawables = newList;
		notifyAll();
	}

	/**
	 * Removes a drawable from this animator's internal list. If the animator is
	 * currently animating, the drawable's display method may be called as a
	 * result. This happens when the animator's main loop is iterating over the
	 * list of GLAutoDrawables.
	 */
	public synchronized void remove(Object drawable) {
		ArrayList newList = (ArrayList) drawables.clone();
		newList.remove(drawable);
		drawables = newList;
	}

	/**
	 * Gets iterator for the drawable list. Ordering of items is undefined. You
	 * must not modify this list.
	 */
	public Iterator drawableIterator() {
		return drawables.iterator();
	}

	/**
	 * Sets whether exceptions thrown during display of the Drawables should be
	 * ignored. Defaults to true. If set to false, an exception will stop the
	 * animator, and the exception will be rethrown. If set to true, exceptions
	 * are only printed when setPrintExceptions is enabled.
	 */
	public void setIgnoreExceptions(boolean ignoreExceptions) {
		this.ignoreExceptions = ignoreExceptions;
	}

	/**
	 * Sets whether the Animator prints exceptions which occur during execution.
	 * Is only checked if setIgnoreExceptions is true. Defaults to false.
	 */
	public void setPrintExceptions(boolean printExceptions) {
		this.printExceptions = printExceptions;
	}

	private boolean runAsFastAsPossible;

	/**
	 * Stores whether the animator should run as fast as possible. The main
	 * loop currently yields after every frame regardless of this flag.
	 */
	public final void setRunAsFastAsPossible(boolean runFast) {
		runAsFastAsPossible = runFast;
	}

	protected void display() {
		Iterator iter = drawableIterator();
		cpt++;
		while (iter.hasNext()) {
			Object drawable = iter.next();
			if (drawable instanceof JComponent) {
				// Swing menu
				lightweights.add(drawable);
				if (cpt == 0) {
					try {
						wait();
						wait();

					} catch (InterruptedException e) {
					}
				}
			} else {
				try {
					((GLAutoDrawable) drawable).display();
				} catch (RuntimeException e) {
					// With ignoreExceptions false, the exception leaves MainLoop.run, whose
					// finally block clears thread and wakes stop().
					if (ignoreExceptions) {
						if (printExceptions) {
							e.printStackTrace();
						}
					} else {
						throw e;
					}
				}
			}
		}

		// invokeAndWait blocks this thread until the Swing pass finishes on the EDT. A failure is
		// only printed, and the list is cleared either way.
		if (lightweights.size() > 0) {
			try {
				// Run this on the EDT because it manipulates Swing components
				SwingUtilities.invokeAndWait(drawWithRepaintManagerRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lightweights.clear();
		}
		// Keeps cpt within 0..101: the 101st call resets it, and the next call brings it back to 1
		// before the drawables are visited.
		if (cpt > 100)
			cpt = 0;
	}

	int cpt = 0;

	////////////////////////////////////////////////////////////////////////
	//
	// Multithreaded implementation
	//
	////////////////////////////////////////////////////////////////////////

	//
	// The Animator class does not implement the Runnable interface because
	// we do not want users to be able to (inadvertently) call run().
	// Instead we implement our own private Runnable class.
	//

	class MainLoop implements Runnable {

		public void run() {
			try {
				while (shouldStop == false) {
					// If list is empty, wait for someone to insert something.
					if (drawables.size() == 0) {
						synchronized (IPAnimator.this) {
							while (drawables.size() == 0 && shouldStop == false) {
								try {
									// Wait for someone to call notify. Implied
									// unlock.
									IPAnimator.this.wait();
								} catch (InterruptedException e) {
								}
							}
						}
					}

					// Display all of the GLAutoDrawable objects in the list.
					display();
					try {
						// Higher fps gets a longer pause: above 55 fps the loop sleeps 15 ms, from
						// 31 to 55 fps 5 ms, otherwise 2 ms. A 15 ms sleep alone caps the loop at
						// about 66 passes a second.
						int l_fps = GamePanel.fps;
						if (l_fps > 55)
							Thread.sleep(15);
						else if (l_fps > 30)
							Thread.sleep(5);
						else
							Thread.sleep(2);

					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					Thread.yield();
				}
				// Turn animation flag off and notify all threads waiting in
				// stop() that we've actually shut down.
			} finally {
				// Resetting shouldStop lets a later start() run its loop. Clearing thread under
				// the lock is what the wait in stop() polls for.
				shouldStop = false;
				synchronized (IPAnimator.this) {
					thread = null;
					IPAnimator.this.notify();
				}
			}
		}
	}

	/**
	 * Starts an animation thread that runs the display method on all of the
	 * GLAutoDrawable objects in this animator's internal list.
	 */
	public synchronized void start() {
		// Only one animation thread runs at a time; the MainLoop instance is reused across
		// restarts.
		if (thread != null) {
			throw new GLException("Already started");
		}
		if (runnable == null) {
			runnable = new MainLoop();
		}
		// Cleared here as well, since a stop() while no thread runs leaves it set.
		shouldStop = false;
		thread = new Thread(runnable);
		thread.start();
	}

	/** Indicates whether this Animator's thread is currently running. */
	public synchronized boolean isAnimating() {
		return (thread != null);
	}

	/**
	 * Stops the animation thread. Blocks the calling thread until the
	 * Animator's animation thread has actually stopped, unless called from
	 * the animation thread itself or from the AWT event dispatch thread.
	 */
	public synchronized void stop() {
		//
		// Turn flag that indicates we should stop running to true
		//
		shouldStop = true;
		notifyAll();
		// Wait for notification that animation thread is stopping.
		if (Thread.currentThread() != thread && !EventQueue.isDispatchThread()) {
			// Don't return until we've verified that the animation thread
			// has stopped. Otherwise problems can occur when restarting.
			while (shouldStop && thread != null) {
				try {
					wait();
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	// -----------------------------------------------------------------------------------------
	// Swing interoperability
	//

	private List lightweights = new ArrayList();
	private Map repaintManagers = new IdentityHashMap();
	private Map dirtyRegions = new IdentityHashMap();

	/**
	 * Runs on the EDT through invokeAndWait from display(). The maps are cleared at the end so
	 * each frame starts empty.
	 */
	private Runnable drawWithRepaintManagerRunnable = new Runnable() {
		@Override
		public void run() {
			for (Iterator iter = lightweights.iterator(); iter.hasNext();) {
				JComponent comp = (JComponent) iter.next();
				RepaintManager rm = RepaintManager.currentManager(comp);
				// WARNING: this assumes that Swing components are going to be
				// totally opaque, which isn't necessarily valid
				rm.markCompletelyDirty(comp);
				// An IdentityHashMap whose key equals its value serves as an identity set, so each
				// repaint manager paints once per frame.
				repaintManagers.put(rm, rm);
				Rectangle visible = comp.getVisibleRect();
				int x = visible.x;
				int y = visible.y;
				// x and y add up each component's position while climbing, giving the visible
				// origin in the next ancestor's coordinates. Example: with visible.x 0 and a
				// component at x 10 in a parent at x 5, the parent gets x 10 and the grandparent
				// gets 15.
				while (comp != null) {
					x += comp.getX();
					y += comp.getY();
					Component c = comp.getParent();
					if ((c == null) || !(c instanceof JComponent)) {
						// Reached the root of the JComponent hierarchy
						comp = null;
					} else {
						comp = (JComponent) c;
						// Only ancestors without optimized drawing get a
						// dirty region
						if (!comp.isOptimizedDrawingEnabled()) {
							rm = RepaintManager.currentManager(comp);
							repaintManagers.put(rm, rm);
							Rectangle dirty = (Rectangle) dirtyRegions.get(comp);
							if (dirty == null) {
								dirty = new Rectangle(x, y, visible.width, visible.height);
								dirtyRegions.put(comp, dirty);
							} else {
								// Several lightweights under one ancestor merge into one bounding
								// rectangle.
								dirty.add(new Rectangle(x, y, visible.width, visible.height));
							}
						}
					}
				}
			}
			// Register the collected dirty regions with their repaint managers
			for (Iterator iter = dirtyRegions.keySet().iterator(); iter.hasNext();) {
				JComponent comp = (JComponent) iter.next();
				Rectangle rect = (Rectangle) dirtyRegions.get(comp);
				RepaintManager rm = RepaintManager.currentManager(comp);
				rm.addDirtyRegion(comp, rect.x, rect.y, rect.width, rect.height);
			}
			for (Iterator iter = repaintManagers.keySet().iterator(); iter.hasNext();) {
				((RepaintManager) iter.next()).paintDirtyRegions();
			}
			dirtyRegions.clear();
			repaintManagers.clear();
		}
	};

}
