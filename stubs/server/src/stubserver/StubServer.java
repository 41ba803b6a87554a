/*
 * Stand-in for the servers the app talks to, on this machine only: the app's own server
 * (AppServer) and the mobile backend's installations endpoint (InstallationsHandler).
 * Started by the tests and by the README's start command.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class StubServer {

    /** The port that res/values/strings.xml names. */
    public static final int PORT = 18080;

    private final HttpServer server;
    public final AppServer app;
    public final InstallationsHandler installations;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        app = new AppServer();
        installations = new InstallationsHandler();
        server.createContext("/", app);
        server.createContext("/2013-09-01/", installations);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer(port).start();
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
