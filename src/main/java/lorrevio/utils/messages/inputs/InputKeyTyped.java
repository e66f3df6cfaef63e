package lorrevio.utils.messages.inputs;

/**
 * A key was typed.
 */
public class InputKeyTyped extends InputKeyBase
{
  public InputKeyTyped(int keyCode)
  {
    super(keyCode);
  }
}
