/*
 * Starts one analyzer process for the whole class and checks what three settings do: JSON records
 * in a log file, CORS answers, and a warning for a build-time property set at run time. The shared
 * static program is started once before all tests and closed after them, so each test reads the
 * same log file, the same captured console output and the same running server.
 */
package org.jboss.pnc.deliverablesanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The jobs that settings turn on: JSON file logging, CORS, and the warning for a changed build-time property.
 */
class SettingsIT {

    @TempDir
    static Path dir;

    private static Program program;

    @BeforeAll
    static void start() throws Exception {
        // Program.analyzer waits until the output shows "started in", the process ends, or 60
        // seconds pass, so the log file already holds the start records when the tests run;
        // '/other' differs from the built '/api', which both the warning test and the preflight
        // path on /api rely on.
        program = Program.analyzer("quarkus.log.file.enable=true", "quarkus.log.file.path=" + dir.resolve("analyzer.log"),
                "quarkus.http.cors=true", "quarkus.resteasy.path=/other");
    }

    @AfterAll
    static void stop() throws Exception {
        program.close();
    }

    @Test
    void fileLogHoldsOneJsonObjectPerRecord() throws Exception {
        List<String> lines = Files.readAllLines(dir.resolve("analyzer.log"));
        // More than one line shows records are split one per line rather than written as a single
        // document.
        assertTrue(lines.size() > 1, lines.toString());
        boolean started = false;
        for (String line : lines) {
            // Each line must parse alone as JSON; readTree throws on a line that does not.
            JsonNode record = new ObjectMapper().readTree(line);
            assertTrue(record.has("level") && record.has("loggerName"), line);
            // The |= keeps started true once any record carries the start message.
            started |= record.get("message").asText().contains("started in");
        }
        assertTrue(started, lines.toString());
    }

    @Test
    void changedBuildTimePropertyIsWarnedAbout() {
        assertTrue(program.output().contains("WARN  [io.qua.run.con.ConfigRecorder]"), program.output());
        assertTrue(program.output().contains("quarkus.resteasy.path is set to '/other' but it is build time fixed to '/api'"),
                program.output());
    }

    @Test
    void corsPreflightIsAnswered() throws Exception {
        HttpResponse<String> response = program.preflight("/api/analyze", "POST");
        assertEquals(200, response.statusCode());
        // The allowed origin must echo the Origin header that preflight sends.
        assertEquals("http://example.com", response.headers().firstValue("access-control-allow-origin").orElse(null));
        assertEquals("POST", response.headers().firstValue("access-control-allow-methods").orElse(null));
    }
}
