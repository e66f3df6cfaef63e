package lorrevio.utils.jogl;

import static lorrevio.TestSupport.waitFor;
import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.junit.Test;

/**
 * The animation loop that renders the main window: its frames and the Swing components it repaints.
 */
public class IPAnimatorTest
{
  /** @return a canvas counting its frames */
  private static GLCanvas canvas(final AtomicInteger frames)
  {
    GLCanvas l_canvas = new GLCanvas();
    l_canvas.addGLEventListener(new GLEventListener()
    {
      public void init(GLAutoDrawable drawable)
      {
      }

      public void display(GLAutoDrawable drawable)
      {
        // AtomicInteger, since display runs on whatever thread calls it while the test reads the
        // count on its own thread.
        frames.incrementAndGet();
      }

      public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height)
      {
      }

      public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
      {
      }
    });
    return l_canvas;
  }

  @Test
  public void aStopWhileNotAnimatingLeavesTheNextStartAnimating()
  {
    AtomicInteger l_frames = new AtomicInteger();
    IPAnimator l_animator = new IPAnimator(canvas(l_frames));
    l_animator.stop();
    l_animator.start();
    // Requiring more than three frames shows the loop keeps running after the earlier stop, not
    // that display was called just once.
    assertTrue(waitFor(() -> l_frames.get() > 3));
    l_animator.stop();
    assertFalse(l_animator.isAnimating());
  }

  @Test
  public void eachFrameRepaintsTheSwingComponentsAdded()
  {
    // CopyOnWriteArrayList because markCompletelyDirty can be called off the test thread while the
    // test polls contains.
    final List<JComponent> l_dirty = new CopyOnWriteArrayList<JComponent>();
    RepaintManager.setCurrentManager(new RepaintManager()
    {
      @Override
      public void markCompletelyDirty(JComponent component)
      {
        l_dirty.add(component);
        // Calling super keeps normal repainting, so only recording is added.
        super.markCompletelyDirty(component);
      }
    });
    JPanel l_panel = new JPanel();
    IPAnimator l_animator = new IPFPSAnimator(canvas(new AtomicInteger()), 80);
    l_animator.add(l_panel);
    l_animator.start();
    // The panel is expected among the dirty components only because it was added to the animator
    // before start.
    assertTrue(waitFor(() -> l_dirty.contains(l_panel)));
    l_animator.stop();
  }
}
