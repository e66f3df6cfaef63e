package lorrevio.utils.messages.game;

import lorrevio.utils.messages.Message;

/**
 * Toggles the pause state of the game.
 */
public class GamePaused extends Message
{
}
