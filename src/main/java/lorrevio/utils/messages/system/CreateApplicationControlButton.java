package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Adds a button to the main window's upper panel; FinishApplicationControlButton builds them.
 */
public class CreateApplicationControlButton extends Message
{
  private final String name;
  private final String description;
  private final String iconPath;
  private final String pathToMessageToPost;

  /**
   * @param name the text of the button
   * @param description its tool tip
   * @param iconPath the path of its icon
   * @param pathToMessageToPost the full name of the Message class posted on a click
   */
  public CreateApplicationControlButton(String name, String description, String iconPath, String pathToMessageToPost)
  {
    this.name = name;
    this.description = description;
    this.iconPath = iconPath;
    this.pathToMessageToPost = pathToMessageToPost;
  }

  public String getName()
  {
    return name;
  }

  public String getDescription()
  {
    return description;
  }

  public String getIconPath()
  {
    return iconPath;
  }

  public String getPathToMessageToPost()
  {
    return pathToMessageToPost;
  }
}
