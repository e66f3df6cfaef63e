package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Ends a series of CreateApplicationControlButton: the main window builds the buttons.
 */
public class FinishApplicationControlButton extends Message
{
}
