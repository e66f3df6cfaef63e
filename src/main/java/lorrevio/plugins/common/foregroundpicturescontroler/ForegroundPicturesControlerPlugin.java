/*
 * Turns a configuration's LAYER property containers into foreground layer descriptions sorted by
 * ascending Z, and publishes them in the model under FOREGROUND_PICTURES_LAYERS. The instance
 * keeps a queue that is rebuilt when the working configuration changes and republished on every
 * update. The static onUpdate path does the same for any given configuration without touching that
 * queue. The first update after start or destroy also posts the configured default configuration.
 */
package lorrevio.plugins.common.foregroundpicturescontroler;

import lorrevio.configurations.Configuration;
import lorrevio.model.Model;
import lorrevio.plugins.ControlerPlugin;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ForceDefaultConfigurationInMainWindowMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A plugin to set the current foreground layer configuration.
 */
public class ForegroundPicturesControlerPlugin extends ControlerPlugin 
{
    private ConcurrentLinkedQueue<ForegroundPicturesLayerDescription>  mCQueue = new ConcurrentLinkedQueue<ForegroundPicturesLayerDescription>();

    public ForegroundPicturesControlerPlugin(Model model, String absolutePath) 
    {
		super("foregroundpicturescontroler",0.512f, model, absolutePath);
	}
	
	public void onMessage(Message msg) {
		super.onMessage(msg);
	}
	
	public void initialize() {
		super.initialize();
	}

	public void destroy() 
	{
        // Resetting the shared flag lets the next update repost the default configuration.
        firstTime = true;
		super.destroy();
	}
	
    /**
     * Static, so the default-configuration message is posted once across all instances until one
     * of them is destroyed.
     */
    private static boolean firstTime = true;

	protected  void update() 
	{
	    if (firstTime)
	    {
            String l_default = getInitConfigurationString("defaultconfiguration");
            if (l_default != null)
            {
                MessageDispatcher.getInstance().postMessage(new ForceDefaultConfigurationInMainWindowMenu(getConfigurationFilesType(),l_default));
            }
	        firstTime = false;
	    }
		// Republished on every update, so the model follows whichever queue
		// onWorkingConfigurationChanged last swapped in; before that, an empty queue is published.
		getModel().addSimpleProperty("FOREGROUND_PICTURES_LAYERS",	mCQueue, true);
	}

    /**
     * Puts the layers of the given configuration into the model.
     */
    public static void onUpdate(Model model, Configuration configuration)
    {
        ConcurrentLinkedQueue<ForegroundPicturesLayerDescription> queue = fillAQueueFrom(configuration);
        model.addSimpleProperty("FOREGROUND_PICTURES_LAYERS", queue, true);
    }
	
    protected final String getConfigurationFilesType() {
        return "foregroundpicturesconfiguration";
    }

    protected  void onWorkingConfigurationChanged()
    {
        // A null working configuration keeps the previous queue rather than clearing it.
        if (getWorkingConfiguration()==null)
            return;
        
        mCQueue = fillAQueueFrom(getWorkingConfiguration());
    }

    private static ConcurrentLinkedQueue<ForegroundPicturesLayerDescription> fillAQueueFrom(Configuration configuration)
    {
        // For a null configuration the result is null, which onUpdate then stores in the model as
        // is.
        if (configuration == null)
            return null;
        
        PropertyContainer pc = configuration.getPropertyContainer();
        ArrayList<PropertyContainer> result = pc.getPropertyContainers("LAYER");
        ArrayList<ForegroundPicturesLayerDescription> array = new ArrayList<ForegroundPicturesLayerDescription>();
        // With no LAYER entries the result is an empty queue.
        if (result != null)
        {
            for(PropertyContainer r: result)
            {
                // Float.parseFloat throws on a missing or non-numeric X, Y, Z, DX or DY, which
                // aborts the whole fill.
                array.add(new ForegroundPicturesLayerDescription(Float.parseFloat(r.getString("X")),
                        Float.parseFloat(r.getString("Y")), Float.parseFloat(r.getString("Z")), Float.parseFloat(r.getString("DX")), Float.parseFloat(r.getString("DY")), r.getString("TEXTURE_PATH")));

            }
        }

        // THEN SORTING LAYERS :
        Comparator<ForegroundPicturesLayerDescription> cp = new Comparator<ForegroundPicturesLayerDescription>() {
            public int compare(ForegroundPicturesLayerDescription a, ForegroundPicturesLayerDescription b) {
                // The comparator returns the sign of the difference instead of casting it, so Z
                // values 0.2 and 0.7 give -1 rather than a truncated 0.
                float d = a.getZ() - b.getZ();
                if (d < 0)
                    return -1;
                else if (d > 0)
                    return 1;
                return 0;
            }
        };
        // Collections.sort is stable, so layers with equal Z keep their configuration order, and
        // the queue then iterates from the lowest Z.
        Collections.sort(array, cp);
        ConcurrentLinkedQueue<ForegroundPicturesLayerDescription> queue = new ConcurrentLinkedQueue<ForegroundPicturesLayerDescription>();
        for (ForegroundPicturesLayerDescription f : array) {
            queue.add(f);
        }
        return queue;
    }
}
