package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Posted once the main window has rendered its first frames.
 */
public class FirstFrameRendered extends Message
{
}
