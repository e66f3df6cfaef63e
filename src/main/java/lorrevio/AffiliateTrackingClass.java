package lorrevio;

import com.Ostermiller.util.StraightStreamReader;

import java.util.ArrayList;

public class AffiliateTrackingClass
{
  private static final String publisher         = "example-publisher";
  private static final String appName           = "Example Game";
  private static final String appVer            = "0";

  private static final String REGQUERY_UTIL     = "reg query ";
  private static final String REGSTR_TOKEN      = "REG_SZ";

  /**
   * Registry key read under both HKLM and HKCU; built only from the three constants above.
   */
  private static final String keyPath = "SOFTWARE\\Digital River\\SoftwarePassport\\"+publisher+"\\"+appName+"\\"+appVer;

  public static String getPath()
  {
    // The machine-wide hive is queried before the per-user one, so a BuyURL value under HKLM wins
    // over one under HKCU.
    ArrayList<String> queries = new ArrayList<String>();
    queries.add(REGQUERY_UTIL + "\"HKLM\\" + keyPath + "\" /v BuyURL");
    queries.add(REGQUERY_UTIL + "\"HKCU\\" + keyPath + "\" /v BuyURL");
    
    int queryCount = queries.size();
    for(int i = 0; i < queryCount; i++)
    {
      String l_currentQuery = queries.get(i);
      // Execute the query. If the BuyURL value exists, then we are done.
      try
      {
        Process process = Runtime.getRuntime().exec(l_currentQuery);
        StraightStreamReader reader = new StraightStreamReader(process.getInputStream());
        process.waitFor();
        // Only the first read is used, so at most 10000 characters of the command output are
        // examined.
        char[] cbuf = new char[10000];
        int charRead = reader.read(cbuf);
        if (charRead > 0)
        {
            // The result will be in the format: "REG_SZ ...". To extract the text, we
            // locate the "REG_SZ" token in the return string and return the rest of the string.
            String result = new String(cbuf);
            int index = result.indexOf(REGSTR_TOKEN);
            if (index >= 0)
            {
              return result.substring(index + REGSTR_TOKEN.length()).trim();
            }
        }
      }
      catch (Exception e)
      {
      }
    }

    // Unable to find the registry key, so return an empty string.
    return "";
    }
}
