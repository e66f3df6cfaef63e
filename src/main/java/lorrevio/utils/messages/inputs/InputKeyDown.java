package lorrevio.utils.messages.inputs;

/**
 * A key was pressed.
 */
public class InputKeyDown extends InputKeyBase
{
  public InputKeyDown(int keyCode)
  {
    super(keyCode);
  }
}
