package org.jboss.pnc.deliverablesanalyzer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A process that the tests start as a user would: the packaged program (java -jar, so through ApplicationImpl) or the
 * Koji hub stand-in, on a free port of this machine, with its output kept.
 */
final class Program implements AutoCloseable {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    final int port;

    final Process process;

    /**
     * A StringBuffer because the reader thread appends while test threads read through output().
     */
    private final StringBuffer output = new StringBuffer();

    private final Thread reader;

    private Program(List<String> command, int port, String ready) throws IOException, InterruptedException {
        this.port = port;
        // Merging stderr into stdout lets the one reader thread see every line, and keeps a full
        // stderr pipe from blocking the child.
        this.process = new ProcessBuilder(command).redirectErrorStream(true).start();
        reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    output.append(line).append('\n');
                }
            } catch (IOException e) {
                output.append(e).append('\n');
            }
        });
        // Daemon, so a reader still blocked on a live child never keeps the test JVM from exiting.
        reader.setDaemon(true);
        reader.start();
        // This waits up to 60 seconds, but it also returns once the child has exited or the
        // deadline has passed. Callers must check output() themselves to learn which happened.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!output().contains(ready) && process.isAlive() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
    }

    /**
     * Starts the packaged program with these system properties, and waits until it has started or stopped.
     */
    static Program analyzer(String... properties) throws IOException, InterruptedException {
        return analyzer(freePort(), properties);
    }

    static Program analyzer(int port, String... properties) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dquarkus.http.host=127.0.0.1", "-Dquarkus.http.port=" + port));
        for (String property : properties) {
            command.add("-D" + property);
        }
        command.addAll(List.of("-jar", System.getProperty("runner.jar", "target/deliverables-analyzer-runner.jar")));
        return new Program(command, port, "started in");
    }

    /**
     * Starts the Koji hub stand-in on the builds of this data file.
     */
    static Program kojiHub(Path data) throws IOException, InterruptedException {
        int port = freePort();
        return new Program(List.of("python3", "stubs/koji_hub.py", "--data", data.toString(), "--port", String.valueOf(port)),
                port, "Koji hub stand-in at");
    }

    /**
     * The socket is closed before the child binds, so the port is only probably free when it is
     * used.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    String output() {
        return output.toString();
    }

    String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(url(path))).GET());
    }

    HttpResponse<String> post(String path, String json) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(url(path)))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    /**
     * A CORS preflight: OPTIONS with an Origin and the method it asks for.
     */
    HttpResponse<String> preflight(String path, String method) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(url(path)))
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://example.com")
                .header("Access-Control-Request-Method", method));
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        // Each request is limited to 30 seconds, so a server that hangs fails the test instead of
        // stalling it.
        return CLIENT.send(request.timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Stops the process with SIGTERM, as Ctrl-C or a service manager would, and keeps what it prints until it ends.
     */
    @Override
    public void close() throws InterruptedException {
        // destroy() asks the process to end normally, so its shutdown messages still print. The
        // process is only killed if it lasts past 30 seconds.
        process.toHandle().destroy();
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
        // Joining lets output() hold the last lines before callers read it. The 10-second limit
        // keeps a stuck reader from blocking close.
        reader.join(10_000);
    }
}
