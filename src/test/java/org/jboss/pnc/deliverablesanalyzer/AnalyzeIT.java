/*
 * Exercises the analysis endpoints end to end. start zips four files into one archive served over
 * local HTTP. It starts a Koji hub program from a JSON file that knows two of their checksums, and
 * an analyzer whose koji.hub.url points at it. All tests share these servers. Tests post to
 * /api/analyze, poll the status and read the results, checking the builds found, the artifacts not
 * found, and the codes and error bodies for running, unknown, failed and invalid analyses.
 */
package org.jboss.pnc.deliverablesanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

/**
 * The analysis jobs under /api, against the Koji hub stand-in and archives that this test serves over HTTP.
 */
class AnalyzeIT {

    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Prefix of every entry, placed before maven-repository so the service must start the group
     * after that folder.
     */
    private static final String ROOT = "product-1.0/";

    @TempDir
    static Path dir;

    /**
     * Holds the /slow.zip handler until stop counts it down, so that analysis stays running while
     * its test checks it.
     */
    private static final CountDownLatch RELEASE = new CountDownLatch(1);

    private static HttpServer files;

    private static Program koji;

    private static Program program;

    @BeforeAll
    static void start() throws Exception {
        // Pairs of entry name and content: a Maven jar and its sources jar, an npm tarball, and a
        // README that is no artifact.
        byte[] archive = zip(ROOT + "maven-repository/org/foo/bar/1.0/bar-1.0.jar", "bar jar",
                ROOT + "maven-repository/org/foo/bar/1.0/bar-1.0-sources.jar", "bar sources",
                ROOT + "npm/left-pad-1.3.0.tgz", "left pad",
                ROOT + "README.txt", "read me");
        // Port 0 takes any free port. fileUrl reads the one chosen.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/deliverable.zip", exchange -> {
            exchange.sendResponseHeaders(200, archive.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(archive);
            }
        });
        // Answers 200 with bytes that are no zip, so the analysis fails at the signature check.
        files.createContext("/page.html", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("page".getBytes(StandardCharsets.UTF_8));
            }
        });
        files.createContext("/slow.zip", exchange -> {
            try {
                RELEASE.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Length -1 sends no body. The 404 comes only after the latch opens or 30 seconds
            // pass.
            exchange.sendResponseHeaders(404, -1);
        });
        files.start();
        Path data = dir.resolve("builds.json");
        // Build 7 holds the checksum of the jar content and build 8 that of the tarball. The
        // sources jar matches neither, so it is not found.
        Files.writeString(data, "{\"builds\": ["
                + "{\"id\": 7, \"nvr\": \"bar-1.0-1\", \"archives\": [{\"id\": 70, \"filename\": \"bar-1.0.jar\", \"checksum\": \""
                + md5("bar jar") + "\"}]},"
                + "{\"id\": 8, \"nvr\": \"left-pad-1.3.0-1\", \"archives\": [{\"id\": 80, \"filename\": \"left-pad-1.3.0.tgz\", \"checksum\": \""
                + md5("left pad") + "\"}]}]}");
        koji = Program.kojiHub(data);
        // Points the analyzer's hub calls at the Koji program's port.
        program = Program.analyzer("koji.hub.url=http://127.0.0.1:" + koji.port + "/kojihub");
    }

    @AfterAll
    static void stop() throws Exception {
        // Opened first so that a handler still waiting on it returns before the servers stop.
        RELEASE.countDown();
        program.close();
        koji.close();
        files.stop(0);
    }

    @Test
    void versionIsNameAndVersion() throws Exception {
        assertEquals("deliverables-analyzer 1.0.6-SNAPSHOT", program.get("/api/version").body());
        HttpResponse<String> post = program.post("/api/version", "[]");
        // Only GET is mapped. The 405 keeps its Allow header through ErrorMapper.
        assertEquals(405, post.statusCode());
        assertTrue(post.headers().firstValue("allow").orElse("").contains("GET"), post.headers().toString());
    }

    @Test
    void analysisFindsTheBuildsOfTheArtifacts() throws Exception {
        String url = fileUrl("/deliverable.zip");
        HttpResponse<String> started = program.post("/api/analyze", "[\"" + url + "\"]");
        // 202 with the id as the plain body and a Location pointing at its status.
        assertEquals(202, started.statusCode(), started.body());
        String id = started.body();
        assertEquals(program.url("/api/analyze/statuses/" + id), started.headers().firstValue("location").orElse(null));
        JsonNode status = awaitDone(id);
        assertEquals(100, status.get("percent").asInt());

        JsonNode results = JSON.readTree(program.get("/api/analyze/results/" + id).body());
        assertEquals(1, results.size());
        JsonNode result = results.get(0);
        assertEquals(url, result.get("url").asText());
        JsonNode builds = result.get("builds");
        // Builds come in order of first find. The jar entry precedes the tarball, so build 7 is
        // first.
        assertEquals(2, builds.size(), builds.toString());
        JsonNode bar = builds.get(0);
        assertEquals(7, bar.get("id").asInt());
        assertEquals("bar-1.0-1", bar.get("nvr").asText());
        JsonNode jar = bar.get("artifacts").get(0);
        assertEquals("MAVEN", jar.get("artifactType").asText());
        assertEquals(ROOT + "maven-repository/org/foo/bar/1.0/bar-1.0.jar", jar.get("filename").asText());
        assertEquals(md5("bar jar"), jar.get("md5").asText());
        // Seven is the byte count of the content bar jar.
        assertEquals(7, jar.get("size").asInt());
        assertEquals("org.foo:bar:1.0:jar", jar.get("groupId").asText() + ":" + jar.get("artifactId").asText() + ":"
                + jar.get("version").asText() + ":" + jar.get("type").asText());
        JsonNode npm = builds.get(1).get("artifacts").get(0);
        assertEquals("left-pad-1.3.0-1", builds.get(1).get("nvr").asText());
        assertEquals("NPM left-pad 1.3.0", npm.get("artifactType").asText() + " " + npm.get("name").asText() + " "
                + npm.get("version").asText());
        JsonNode notFound = result.get("notFoundArtifacts");
        // The README is skipped entirely, leaving only the sources jar.
        assertEquals(1, notFound.size(), notFound.toString());
        assertEquals("sources", notFound.get(0).get("classifier").asText());

        // LoggingFilter writes method, path and status for each request.
        assertTrue(program.output().contains("POST /api/analyze 202 "), program.output());
        assertTrue(program.output().contains("GET /api/analyze/results/" + id + " 200 "), program.output());
    }

    @Test
    void resultsOfARunningAnalysisAreRefused() throws Exception {
        // The download of /slow.zip blocks, so the analysis stays at 0 of 1 URLs.
        String id = program.post("/api/analyze", "[\"" + fileUrl("/slow.zip") + "\"]").body();
        JsonNode status = JSON.readTree(program.get("/api/analyze/statuses/" + id).body());
        assertEquals(0, status.get("percent").asInt());
        assertFalse(status.get("done").asBoolean());
        HttpResponse<String> results = program.get("/api/analyze/results/" + id);
        // 409 while running, with the service's message in the ErrorMessage body.
        assertEquals(409, results.statusCode());
        assertEquals("Analysis " + id + " is still running", JSON.readTree(results.body()).get("errorMessage").asText());
    }

    @Test
    void unknownIdIsNotFound() throws Exception {
        // 999 lies above any id this run hands out, since ids start at 1 and grow by one.
        for (String path : new String[] { "/api/analyze/statuses/999", "/api/analyze/results/999" }) {
            HttpResponse<String> response = program.get(path);
            assertEquals(404, response.statusCode());
            JsonNode error = JSON.readTree(response.body());
            assertEquals("NotFoundException", error.get("errorType").asText());
            assertEquals("No analysis with id 999", error.get("errorMessage").asText());
        }
    }

    @Test
    void analysisOfAUrlThatFailsAnswersTheFailure() throws Exception {
        // /missing.zip has no context, so the file server answers 404. /page.html is no zip.
        for (String url : new String[] { fileUrl("/missing.zip"), fileUrl("/page.html") }) {
            String id = program.post("/api/analyze", "[\"" + url + "\"]").body();
            HttpResponse<String> status = program.get("/api/analyze/statuses/" + id);
            // Status answers 200 while running and 500 once the analysis has failed. It polls up
            // to 300 times, 100 ms apart.
            for (int i = 0; i < 300 && status.statusCode() == 200; i++) {
                Thread.sleep(100);
                status = program.get("/api/analyze/statuses/" + id);
            }
            assertEquals(500, status.statusCode(), url + " " + status.body());
            // The failure message names the URL, as the service's exception messages do.
            assertTrue(JSON.readTree(status.body()).get("errorMessage").asText().contains(url), status.body());
            assertEquals(500, program.get("/api/analyze/results/" + id).statusCode());
        }
    }

    @Test
    void emptyListOrBlankUrlIsRefused() throws Exception {
        // An empty list and a blank URL both fail validation with 400 and a parameterViolations
        // list, before any analysis starts.
        HttpResponse<String> empty = program.post("/api/analyze", "[]");
        assertEquals(400, empty.statusCode());
        JsonNode violation = JSON.readTree(empty.body()).get("parameterViolations").get(0);
        assertEquals("analyze.urls", violation.get("path").asText());
        assertEquals("must not be empty", violation.get("message").asText());
        HttpResponse<String> blank = program.post("/api/analyze", "[\" \"]");
        assertEquals(400, blank.statusCode());
        assertEquals("must not be blank", JSON.readTree(blank.body()).get("parameterViolations").get(0).get("message").asText());
    }

    /**
     * Waits up to about 30 seconds. Each poll must answer 200, so a failed analysis fails the test
     * at once.
     */
    private static JsonNode awaitDone(String id) throws Exception {
        for (int i = 0; i < 300; i++) {
            HttpResponse<String> response = program.get("/api/analyze/statuses/" + id);
            assertEquals(200, response.statusCode(), response.body());
            JsonNode status = JSON.readTree(response.body());
            if (status.get("done").asBoolean()) {
                return status;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Analysis " + id + " did not finish");
    }

    private static String fileUrl(String path) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + path;
    }

    /**
     * Takes an even count of strings, name then content.
     */
    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x keeps leading zeros,
        // matching the service's 32-character hex.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
