package lorrevio.plugins.common.mainwindow;

import com.sun.opengl.util.GLUT;
import com.sun.opengl.util.j2d.TextRenderer;

import lorrevio.Main;
import lorrevio.configurations.AmbienceDefinition;
import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.model.Model;
import lorrevio.plugins.ShowConfigurationModifierPluginWindow;
import lorrevio.utils.Timer;
import lorrevio.utils.image.GLImageLoader;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.MessageScheduler;
import lorrevio.utils.messages.inputs.InputKeyDown;
import lorrevio.utils.messages.inputs.InputKeyTyped;
import lorrevio.utils.messages.inputs.InputKeyUp;
import lorrevio.utils.messages.inputs.InputMouseBase;
import lorrevio.utils.messages.inputs.InputMouseButtonDown;
import lorrevio.utils.messages.inputs.InputMouseButtonUp;
import lorrevio.utils.messages.inputs.InputMouseClicked;
import lorrevio.utils.messages.inputs.InputMouseDragged;
import lorrevio.utils.messages.inputs.InputMouseEntered;
import lorrevio.utils.messages.inputs.InputMouseExited;
import lorrevio.utils.messages.inputs.InputMouseMotion;
import lorrevio.utils.messages.inputs.InputMouseWheel;
import lorrevio.utils.messages.system.FinishApplicationControlButton;
import lorrevio.utils.messages.system.FirstFrameRendered;
import lorrevio.utils.messages.system.StartMainScreenFadeIn;
import lorrevio.utils.messages.system.StopMainScreenFadeIn;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The main window application panel which contains the Canvas, and do also some forwarding of input events to the MessageDispatcher.
 */
public class GamePanel extends JPanel implements MessageObserver
{
    
    private GLCanvas canvas;
    private Model mModel;

    private int mSlowRefreshRate = 0;

    private MainWindowPlugin parent = null;

    /**
     * Current used texture for fade in.
     */
    private String  fadeInTexture = null;
    
    /**
     * The current amount of fade in for fadeInTexture. Ranges from 0.0 to 1.0.
     */
    private float   fadeInTime = 0;
    
    /**
     * true if the current fade in is toward opacity 1.0, false for opacity 0.0
     */
    private boolean incrementFadeInTime = false;
    
    /**
     * Duration for the global fade in (apparition of the fade in texture in first seconds of the application).
     */
    private final float fadeInDuration = 1.0f; 

    private Thread graphicInitChecker = null;
    
    private Boolean isNonPowerOf2TexturesSupported = null;
    
    /**
     * Text renderer shared with the model as GL_TEXT_RENDERER.
     */
    private TextRenderer textRenderer = null;
    
    /**
     * Create the panel: Canvas, Listeners, Timers.
     * @param x x position of the canvas.
     * @param y y position of the canvas.
     * @param dx width position of the canvas.
     * @param dy height position of the canvas.
     * @param parent parent lorrevio MainWindow plugin.
     */
    public GamePanel(int x, int y, int dx, int dy, MainWindowPlugin parent)
    {
    	setBounds(x, y, dx, dy);

    	String l_errorInitMessage = parent.getLocalization().convertString("error.initializing.glcontext").getString();
    	// Watchdog thread. display interrupts it on every frame, so the dialog and exit happen
    	// only when no frame at all has been displayed within 70 s (70000 ms).
    	graphicInitChecker = new Thread(new Runnable()
    	{
    		public void run()
    		{
    			try 
    			{
    				Thread.currentThread().sleep(70000);
    			} 
    			catch (InterruptedException ex) 
    			{
    				return;
    			}
    			
    			System.out.println("Graphic initialization finished");
    			if (!firstFrameRendered)
    			{
    					// Hum, takes too much time to initialize graphic data
        				// we suppose that the GL context is failing
    					// no choice but to stop
        				JOptionPane.showMessageDialog(null, l_errorInitMessage);
	        			System.exit(0);    				
    			}
    		}    		
    	});
    	graphicInitChecker.start();

    	MessageDispatcher.getInstance().attachObserver(this,ShowConfigurationModifierPluginWindow.class);        
        MessageDispatcher.getInstance().attachObserver(this, StartMainScreenFadeIn.class);
        MessageDispatcher.getInstance().attachObserver(this, StopMainScreenFadeIn.class);
        MessageDispatcher.getInstance().attachObserver(this, FinishApplicationControlButton.class);
        
        Timer.GLOBAL.reset();
        mModel = parent.getModel();
        this.parent = parent;
        // Initialisations du canvas (GL)
        GLCapabilities caps = new GLCapabilities();
        canvas = new GLCanvas();
        canvas.addGLEventListener(new Listener(parent));
        canvas.setSize(dx,dy);
        add(canvas);

		mModel.addSimpleProperty("GL_CONTEXT",canvas.getContext(),true);
		canvas.addMouseListener(new MouseListener()
        {
            public void  mouseReleased(MouseEvent e) 
	        {
                MessageDispatcher.getInstance().postMessage(new InputMouseButtonUp(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY()));                
            }
            public void  mousePressed(MouseEvent e)
            {
                MessageDispatcher.getInstance().postMessage(new InputMouseButtonDown(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY()));                
            }
            public void  mouseExited(MouseEvent e)
            {
                MessageDispatcher.getInstance().postMessage(new InputMouseExited(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY()));                
            }
            public void  mouseEntered(MouseEvent e)
            {
                MessageDispatcher.getInstance().postMessage(new InputMouseEntered(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY()));                
            }
            public void  mouseClicked(MouseEvent e)
            {
                MessageDispatcher.getInstance().postMessage(new InputMouseClicked(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY()));                
            }
        });

		canvas.addMouseMotionListener(new MouseMotionListener()
            {
                public void  mouseMoved(MouseEvent e)
                {
                    MessageDispatcher.getInstance().postMessage(new InputMouseMotion(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY())); 
                }
                public void  mouseDragged(MouseEvent e)
                {
                    MessageDispatcher.getInstance().postMessage(new InputMouseDragged(extractMouseButtonFromMouseEvent(e),e.getX(),e.getY())); 
                }
            });

		canvas.addMouseWheelListener(new MouseWheelListener()
            {
                public void mouseWheelMoved(MouseWheelEvent e)
                {
                    // Only the wheel rotation is forwarded, with no position or button.
                    MessageDispatcher.getInstance().postMessage(new InputMouseWheel(e.getWheelRotation())); 
                }
            });

			canvas.addKeyListener(new KeyListener()
            {
                public void  keyTyped(KeyEvent e)
                {
                    MessageDispatcher.getInstance().postMessage(new InputKeyTyped(e.getKeyChar())); 
                }
                public void  keyReleased(KeyEvent e)
                {
                    MessageDispatcher.getInstance().postMessage(new InputKeyUp(e.getKeyCode())); 
                }
                public void  keyPressed(KeyEvent e)
                {
                    MessageDispatcher.getInstance().postMessage(new InputKeyDown(e.getKeyCode())); 
                }
            });
    }    


    /**
     * Buttons other than 1 to 3, and NOBUTTON on plain motion events, map to UNKNOWN.
     */
    private InputMouseBase.Button extractMouseButtonFromMouseEvent(MouseEvent e)
    {
        InputMouseBase.Button button = InputMouseBase.Button.UNKNOWN;
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            button = InputMouseBase.Button.LEFT;
        }
        else if (e.getButton() == MouseEvent.BUTTON2)
        {
            button = InputMouseBase.Button.MIDDLE;
        }
        else if (e.getButton() == MouseEvent.BUTTON3)
        {
            button = InputMouseBase.Button.RIGHT;
        }
        return button;
    }
    
    /**
     * Called by the main window to resize the panel & canvas (at Window resize or initial).
     * @param x x position of the canvas.
     * @param y y position of the canvas.
     * @param dx width position of the canvas.
     * @param dy height position of the canvas.
     */
    public void resize(int x, int y, int dx, int dy)
    {
        setBounds(x, y, dx, dy);
        canvas.setSize(dx, dy);
        mModel.addSimpleProperty("CANVAS_TOP", new Integer(y), true);
        mModel.addSimpleProperty("CANVAS_BOTTOM", new Integer(y + dy), true);
        mModel.addSimpleProperty("CANVAS_WIDTH", new Integer(dx), true);
        mModel.addSimpleProperty("CANVAS_HEIGHT", new Integer(dy), true);	    
    }

    int cpt = 0;
    boolean firstFrameRendered = false;
    
    private double demoMaxAccu = 500.0;
    public static int fps = 0;
    
    /**
     * Returns false until init has queried the extension. The query runs only once, even if init
     * runs again.
     */
    public boolean isNonPowerOf2TexturesSupported()
    {
    	return isNonPowerOf2TexturesSupported!=null && isNonPowerOf2TexturesSupported;
    }
    
    /**
     * The GLEventListener that will be called when rendering in main window (and some initializations as well).
     */
    class Listener implements GLEventListener
    {
        private MainWindowPlugin mParent;
        
        /**
         * Construct a GLEventListener for the mParent MainWindowPlugin.
         * @param parent instance of the MainWindowPlugin.
         */
        public Listener(MainWindowPlugin parent)
        {
            this.mParent = parent;
        }

        /**
         * Display the given texture in the mParent canvas. Used here only for fade in (and set to a fullscreen quad).
         * @param gl OpenGL environment.
         * @param p_texture texture to use.
         * @param p_alpha alpha used to render the texture (fade in).
         */
        private void fillBackgroundWithTexture(GL gl, String p_texture, float p_alpha)
        {
            if (p_texture == null)
                return;
            
            // glPopAttrib undoes the enable, blend, texture environment and colour changes below.
            // The projection and modelview matrices set here are not attribute state and stay
            // changed.
            gl.glPushAttrib(GL.GL_ALL_ATTRIB_BITS);

    		GLImageLoader.loadTexture(gl, p_texture, true);
    		// MODULATE multiplies the texel by the colour set below, so p_alpha scales the
    		// texture's own alpha.
    		gl.glTexEnvi (GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);       

    		// The orthographic box is ±100 and the quad spans ±100, so the quad covers the whole
    		// viewport whatever its size.
    		gl.glViewport(0, 0, getBounds().width, getBounds().height);
    		gl.glMatrixMode(GL.GL_PROJECTION);
    		gl.glLoadIdentity();
    		gl.glOrtho(-100,100,-100,100,-1, 1);
    		gl.glMatrixMode(GL.GL_MODELVIEW);
    		gl.glLoadIdentity();
    		gl.glDisable(GL.GL_LIGHTING);
    		
    		gl.glDisable(GL.GL_DEPTH_TEST);

    		gl.glEnable(GL.GL_BLEND);
    		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
    		gl.glColor4f(1.0f,1.0f,1.0f,p_alpha);
    		float extent = 100.0f;
    		gl.glBegin(GL.GL_TRIANGLE_STRIP);
    		// t runs from 1 at the bottom edge to 0 at the top, the reverse of the vertex y.
    		gl.glTexCoord2f(0,1);
    		gl.glVertex2f(-extent,-extent);
    		gl.glTexCoord2f(1,1);
    		gl.glVertex2f(extent,-extent);
    		gl.glTexCoord2f(0,0);
    		gl.glVertex2f(-extent,extent);
    		gl.glTexCoord2f(1,0);
    		gl.glVertex2f(extent,extent);
    		gl.glEnd();
			
			gl.glPopAttrib();
        }

        /**
         * Initialize the mParent GL environment.
         * @param drawable OpenGL drawable.
         */
		public void init(GLAutoDrawable drawable)
		{
			GL gl = drawable.getGL();
			
			AmbienceDefinition l_ambience = AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinition();
			fadeInTexture = parent.getLocalization().convertString("loading.image").getString();
			fadeInTexture = l_ambience.getLoading();
			// With a loading image the panel starts fully opaque and fading out (1.0 toward 0.0).
			// Without one, fadeInTime stays 0 and nothing is drawn.
			if (fadeInTexture!=null && fadeInTexture.length()>0)
			{
				fadeInTime = 1.0f;
				incrementFadeInTime = false;
			}

			if (isNonPowerOf2TexturesSupported==null)
				isNonPowerOf2TexturesSupported = gl.isExtensionAvailable("GL_ARB_texture_non_power_of_two");

			if (Main.isDevMode())
				gl.setSwapInterval(0);
			else
				gl.setSwapInterval(0);
				
			// gl is added and removed at once, so outside display it is not present in the model.
			mModel.addSimpleProperty("gl",gl, true);
			mModel.removeSimpleProperty("gl");
			
			textRenderer = new TextRenderer(new Font("Arial",Font.BOLD,16));
			System.err.println("INIT GL IS: " + gl.getClass().getName());
			// Print some statitics
			System.err.println("GL_VENDOR: " + gl.glGetString(GL.GL_VENDOR));
			System.err.println("GL_RENDERER: " + gl.glGetString(GL.GL_RENDERER));
			System.err.println("GL_VERSION: " + gl.glGetString(GL.GL_VERSION));
		}

        private final int FRAMES_FOR_BENCH = 30; 
        private double startTime = 0.0;
        private int frames = 0;
        private double demoAccu = 0;

        /**
         * Draw mParent scene, and schedule messages.
         * @param drawable OpenGL drawable.
         */
		public void display(GLAutoDrawable drawable)
		{
		    frames++;
		    // Measured every 30 frames as fps = 30 / seconds elapsed; for example, 30 frames in
		    // 0.5 s gives 60. An interval under 0.0001 s counts as 1 s, giving 30, to avoid
		    // dividing by zero. fps stays 0 until the first 30 frames.
		    if (frames >= FRAMES_FOR_BENCH)
		    {
		        frames = 0;
		        double difference = Timer.GLOBAL.getElapsedTime()-startTime;
		        if (Math.abs(difference) < 0.0001)
		            difference = 1.0;
		        fps = (int)((FRAMES_FOR_BENCH/difference));
		        startTime = Timer.GLOBAL.getElapsedTime();
		    }

		    GL gl = drawable.getGL();
			GLUT glut = new GLUT();
			GLU glu = new GLU();

            // These are set before messages are scheduled and dispatched, so handlers run with the
            // current GL objects. They are removed again after drawing.
            mModel.addSimpleProperty("gl",gl, true);
            mModel.addSimpleProperty("glu",glu, true);
            mModel.addSimpleProperty("glut",glut, true);
            mModel.addSimpleProperty("GL_TEXT_RENDERER",textRenderer, true);
            
            Timer.GLOBAL.update();

            MessageScheduler.getInstance().scheduleMessages();
        	MessageDispatcher.getInstance().dispatchMessages();
			
        	// The first 60 frames emit no rendering token and do not advance the fade. The same
        	// holds for about 110 more frames after the configuration window is shown, since that
        	// sets cpt to -50.
        	if (++cpt > 60)
            {
                mParent.emitRenderingToken();
            
        		float dt = (float) Timer.GLOBAL.getDt();
        		// dt is capped at 0.08 s, so with the 1 s duration one slow frame moves the fade
        		// by at most 0.08; a 0.02 s frame moves it 0.02. The result is then clamped to [0,
        		// 1].
        		dt = Math.min(dt, 0.08f);		//NO MORE than 0.08s (for fadein, please)
        		fadeInTime += Math.abs(dt/fadeInDuration)*(incrementFadeInTime?1:-1);
        		fadeInTime = Math.min(1.0f, fadeInTime);
        		fadeInTime = Math.max(0.0f, fadeInTime);
            }
			
    		if (fadeInTime>0)
    		{
    			fillBackgroundWithTexture(gl, fadeInTexture, fadeInTime);
    		}

    		mModel.removeSimpleProperty("gl");    
    		mModel.removeSimpleProperty("glu");
    		mModel.removeSimpleProperty("glut");

            // FirstFrameRendered and the default cursor come only once cpt reaches 60, not on the
            // first drawn frame.
            if (!firstFrameRendered && cpt >= 60)
        	{
        		MessageDispatcher.getInstance().postMessage(new FirstFrameRendered());
        		parent.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        		firstFrameRendered = true;
        	}
        	
        	// Any display call ends the watchdog, well before FirstFrameRendered is posted.
        	synchronized (graphicInitChecker)
			{
    			if (graphicInitChecker!=null)
				{
    				graphicInitChecker.interrupt();
				}
			}
        	
    		if (mModel.getInt("IS_REGISTERED")==0)
    		{
    		}
		}
        
        /**
         * Called by the JOGL environment. Does nothing.
         * @param drawable OpenGL drawable.
         * @param x X position of the OpenGL viewport.
         * @param y Y position of the OpenGL viewport.
         * @param width Width of the OpenGL viewport.
         * @param height Height of the OpenGL viewport.
         */
        public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height)
        {
        	}
        
        /**
         * Called by the JOGL environment. Does nothing.
         * @param drawable OpenGL drawable.
         * @param modeChanged true if the display mode changed.
         * @param deviceChanged true if the device changed.
         */
        public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
        {
        }
	}

    /**
     * Return the current FPS (frames per second).
     * @return the current FPS.
     */
    public int getFPS()
 	{
    	return fps;
 	}

    /**
     * Clears the loaded textures with the GL context made current, then releases the context.
     */
    public void destroy()
{
        firstFrameRendered = false;
        // The context has to be current for GLImageLoader.clear to act on this canvas's textures,
        // and it is released afterwards.
        canvas.getContext().makeCurrent();
        
        GLImageLoader.clear();

        canvas.getContext().release();
    }

    /**
     * The GamePanel is subscribing to some messages.
     * @param msg A message sent to this object by the MessageDispacher.
     */
    public void onMessage(Message msg)
    {
        if (msg instanceof ShowConfigurationModifierPluginWindow)
        {
            if (((ShowConfigurationModifierPluginWindow)msg).getShow())									
            {
                // Shows and hides are counted, so nested shows and hides balance out. Showing also
                // restarts the 60-frame delay from -50.
                mSlowRefreshRate++;
                cpt = -50;
            }
            else
            {
                mSlowRefreshRate--;
            }
        }
        else if (msg instanceof StartMainScreenFadeIn)
        {
        	StartMainScreenFadeIn o = (StartMainScreenFadeIn) msg;
	    	fadeInTexture = o.m_texturePath;
	        // Fades the given texture in from 0 toward 1. StopMainScreenFadeIn then fades it back
	        // out from wherever it has reached.
	        fadeInTime = 0.0f;
	        incrementFadeInTime = true;
        }
        else if (msg instanceof StopMainScreenFadeIn)
        {
        	incrementFadeInTime = false;
        }
        else if (msg instanceof FinishApplicationControlButton)
        {
        	allowRendering = true;
        }
    }

    private boolean allowRendering = false;
    
    /**
     * Return the underlying GLCanvas of the panel.
     * @return the underlying GLCanvas.
     */
    public GLCanvas getCanvas()
    {
    	return this.canvas;
    }
    
    /**
     * Set the underlying GLCanvas.
     * @param val new GLCanvas to use.
     */
    public void setCanvas(GLCanvas val)
    {
    	this.canvas = val;
    }
    
}
