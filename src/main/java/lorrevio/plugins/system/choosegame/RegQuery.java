/*
 * Reads a purchase URL string from the Windows registry by running the reg query command, first
 * under HKLM and then under HKCU. It returns the text after the REG_SZ marker in the command's
 * output. getAffiliateId parses that string for the value that follows an "affiliate" key. Both
 * methods return an empty string when nothing is found.
 */
package lorrevio.plugins.system.choosegame;

import com.Ostermiller.util.StraightStreamReader;

import java.util.ArrayList;
import java.util.StringTokenizer;

class RegQuery 
{
  private static final String publisher  = "Sample Publisher";
  private static final String appName    = "In-Poculis Mahjong";
  private static final String appVer     = "0"; //if required
  private static final String REGQUERY_UTIL = "reg query ";
  private static final String REGSTR_TOKEN = "REG_SZ";
  /**
   * Both hive queries use this same subkey path.
   */
  private static final String keyPath =
    "SOFTWARE\\Digital River\\SoftwarePassport\\" + publisher + "\\" + appName + "\\" + appVer ;
  
  public static String getPath() 
  {
    ArrayList<String> queries = new ArrayList<String>();
    //Query HKLM first
    queries.add(REGQUERY_UTIL + "\"HKLM\\" + keyPath + "\" /v BuyURL");
    //Query HKCU second if previous failed
    queries.add(REGQUERY_UTIL + "\"HKCU\\" + keyPath + "\" /v BuyURL");

    int queryCount = queries.size();
    for(int i=0; i<queryCount; i++)
    {
      String l_currentQuery = queries.get(i);
      try 
      {
        // Any failure here, such as no reg command being present, is caught, and the next hive is
        // tried.
        Process process = Runtime.getRuntime().exec(l_currentQuery);
        StraightStreamReader reader = new StraightStreamReader(process.getInputStream());
        // Wait for the application to terminate
        process.waitFor();
        char[] cbuf = new char[10000];
        int charRead = reader.read(cbuf);
        if(charRead<=0)
          continue;
        String result = new String(cbuf);
        int p = result.indexOf(REGSTR_TOKEN);
        if (p < 0) {
         continue;
        }
        // Everything after REG_SZ on the output, trimmed, is taken as the value.
        return result.substring(p + REGSTR_TOKEN.length()).trim();
      } 
      catch(Exception e) {
        //Reading reg key failed
        continue;
      }
    }
    return "";
  }

  public static String getAffiliateId() 
  {
    String l_path = getPath();
    if(!l_path.isEmpty())
    {
      // Splits on each '&' and '=' separately; for "x?a=1&affiliate=42" the token after
      // "affiliate" is "42".
      StringTokenizer l_st = new StringTokenizer(l_path,    "&=");
      while(l_st.hasMoreElements())
      {
        String l_t = l_st.nextToken();
        if(l_t != null && l_t.equals("affiliate") && l_st.hasMoreElements())
        {
          return l_st.nextToken();
        }
      }
    }
    return "";
  }
}
