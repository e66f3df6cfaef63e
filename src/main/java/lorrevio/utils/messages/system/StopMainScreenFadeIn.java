package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Fades the main screen picture out again.
 */
public class StopMainScreenFadeIn extends Message
{
}
