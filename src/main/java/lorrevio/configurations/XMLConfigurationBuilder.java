/*
 * Maps a Configuration to and from an XML file. loadConfiguration parses the file and rebuilds
 * nested PropertyContainers with the recursive readContainer; saveConfiguration turns the held
 * configuration back into elements with the recursive writeContainer. Both methods use the path
 * and the held configuration kept by ConfigurationBuilder, so a configuration must be held before
 * saving.
 */
package lorrevio.configurations;

import lorrevio.properties.PropertyContainer;
import lorrevio.utils.filesystem.FileSystem;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps a Configuration in an XML file of this form:
 * <pre>
 * &lt;container name="N"&gt;&lt;property name="k"&gt;v&lt;/property&gt;...&lt;container name="c"&gt;...&lt;/container&gt;&lt;/container&gt;
 * </pre>
 * Any other root element loads as an empty container named after the element. Null values are
 * not written.
 */
public class XMLConfigurationBuilder extends ConfigurationBuilder
{
  private static final String CONTAINER = "container";
  private static final String PROPERTY = "property";
  private static final String NAME = "name";

  /**
   * @param path the path of the XML file
   */
  public XMLConfigurationBuilder(String path)
  {
    super(path);
  }

  /**
   * @param path the path of the XML file
   * @param configuration the configuration to hold
   */
  public XMLConfigurationBuilder(String path, Configuration configuration)
  {
    super(path);
    setConfiguration(configuration);
  }

  public boolean loadConfiguration()
  {
    try
    {
      Document l_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(getPath()));
      Element l_root = l_doc.getDocumentElement();
      // Only a root named "container" has its children read; any other root element yields an
      // empty container, even when it has children.
      PropertyContainer l_pc = l_root.getTagName().equals(CONTAINER) ? readContainer(l_root) : new PropertyContainer(l_root.getTagName());
      // The name comes from the path, not from the root's name attribute: "dir/foo.xml" gives
      // "foo".
      setConfiguration(new Configuration(getNameFromPath(), l_pc));
      return true;
    }
    catch (Exception e)
    {
      // A missing file, a parse error or any other failure gives false and leaves the held
      // configuration as it was.
      return false;
    }
  }

  private static PropertyContainer readContainer(Element p_element)
  {
    PropertyContainer l_pc = new PropertyContainer(p_element.getAttribute(NAME));
    NodeList l_children = p_element.getChildNodes();
    for (int i = 0; i < l_children.getLength(); i++)
    {
      Node l_node = l_children.item(i);
      // Text, whitespace and comment nodes between elements are skipped.
      if (l_node.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      Element l_child = (Element) l_node;
      if (l_child.getTagName().equals(PROPERTY))
      {
        // Passes false so that a repeated property name does not replace the earlier value,
        // matching writeContainer, which writes one element per value.
        l_pc.addSimpleProperty(l_child.getAttribute(NAME), l_child.getTextContent(), false);
      }
      else if (l_child.getTagName().equals(CONTAINER))
      {
        PropertyContainer l_sub = readContainer(l_child);
        // Child containers are grouped by their name attribute, so several children with the same
        // name end up in one list, in file order.
        l_pc.getPropertyContainers(l_sub.getName()).add(l_sub);
      }
    }
    return l_pc;
  }

  public void saveConfiguration()
  {
    Configuration l_configuration = getConfiguration();
    // With nothing held, or a configuration without content, no file is written.
    if (l_configuration == null || l_configuration.getPropertyContainer() == null)
    {
      return;
    }
    try
    {
      Document l_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      l_doc.appendChild(writeContainer(l_doc, l_configuration.getPropertyContainer()));
      Transformer l_transformer = TransformerFactory.newInstance().newTransformer();
      l_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Asks the JDK transformer for two spaces of indent per level.
      l_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      FileSystem.createFile(getPath());
      l_transformer.transform(new DOMSource(l_doc), new StreamResult(new File(getPath())));
    }
    catch (Exception e)
    {
      // Errors are printed and not thrown, so callers cannot tell that the file was not written.
      e.printStackTrace();
    }
  }

  private static Element writeContainer(Document p_doc, PropertyContainer p_pc)
  {
    Element l_element = p_doc.createElement(CONTAINER);
    l_element.setAttribute(NAME, p_pc.getName());
    // All simple properties are written before any child container, so a file that mixed their
    // order is saved with them grouped.
    for (String l_name : p_pc.getSimplePropertyNames())
    {
      for (Object l_value : p_pc.getCollection(l_name))
      {
        // Null values are dropped, so they are absent after a reload.
        if (l_value != null)
        {
          Element l_property = p_doc.createElement(PROPERTY);
          l_property.setAttribute(NAME, l_name);
          l_property.setTextContent(l_value.toString());
          l_element.appendChild(l_property);
        }
      }
    }
    for (String l_name : p_pc.getPropertyContainerNames())
    {
      for (PropertyContainer l_child : p_pc.getPropertyContainers(l_name))
      {
        l_element.appendChild(writeContainer(p_doc, l_child));
      }
    }
    return l_element;
  }
}
