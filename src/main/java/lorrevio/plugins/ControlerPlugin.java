package lorrevio.plugins;

import lorrevio.model.Model;

/**
 * A plug-in that updates the model on each UPDATE_CONTROLERS token.
 */
public abstract class ControlerPlugin extends Plugin
{
  public ControlerPlugin(String name, float priority, Model model, String path)
  {
    super(name, priority, model, path);
  }

  public void initialize()
  {
    super.initialize();
    addAcceptedToken("UPDATE_CONTROLERS");
  }

  protected boolean onTokenHandled(String token, int tokenCount)
  {
    if (token.equals("UPDATE_CONTROLERS"))
    {
      update();
    }
    return false;
  }

  /**
   * Updates the model; called once a frame.
   */
  protected abstract void update();
}
