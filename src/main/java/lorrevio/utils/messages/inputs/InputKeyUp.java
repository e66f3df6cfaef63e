package lorrevio.utils.messages.inputs;

/**
 * A key was released.
 */
public class InputKeyUp extends InputKeyBase
{
  public InputKeyUp(int keyCode)
  {
    super(keyCode);
  }
}
