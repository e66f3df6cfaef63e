/*
 * Stand-in for the game's web site (http://www.game-studio.example/...), which cannot be reached
 * here. A small HTTP server on loopback; the programs reach it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no address in the code changes.
 * It records and prints every POST it gets (path and fields). mahjongupdate.php answers
 * "version V URL" with V and URL from its command line; every other path answers "ok".
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=website.WebSiteStandIn -Dexec.args="PORT VERSION URL"
 */
package website;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebSiteStandIn
{
    /** The POSTs received, one "path field=value&..." line each, in order. */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    /**
     * Starts the server.
     * @param port the loopback port, or 0 for any free one
     * @param version the version mahjongupdate.php answers
     * @param url the address mahjongupdate.php answers
     */
    public WebSiteStandIn(int port, final String version, final String url) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, version, url));
        server.start();
    }

    private void answer(HttpExchange exchange, String version, String url) throws IOException
    {
        String l_path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()))
        {
            String l_fields = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            posts.add(l_path + " " + l_fields);
            System.out.println("Web site stand-in got POST " + l_path + " " + l_fields);
        }
        byte[] l_answer = (l_path.endsWith("/mahjongupdate.php") ? "version " + version + " " + url : "ok").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, l_answer.length);
        try (OutputStream l_out = exchange.getResponseBody())
        {
            l_out.write(l_answer);
        }
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /** @return a copy of the POSTs received */
    public List<String> getPosts()
    {
        synchronized (posts)
        {
            return new ArrayList<String>(posts);
        }
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        WebSiteStandIn l_site = new WebSiteStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Web site stand-in listening on 127.0.0.1:" + l_site.getPort());
    }
}
