/*
 * Checks the framework endpoints of one analyzer that all tests share and that runs with no extra
 * settings. It covers health checks, metrics, the OpenAPI document in YAML and JSON, Swagger UI,
 * static pages and CORS preflight answers. Each test calls the running program over HTTP through
 * Program and inspects status codes, headers and bodies.
 */
package org.jboss.pnc.deliverablesanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The framework jobs of the start-up steps, on one start with the default settings.
 */
class FrameworkIT {

    private static final ObjectMapper JSON = new ObjectMapper();

    private static Program program;

    @BeforeAll
    static void start() throws Exception {
        // Started with no arguments, so every setting keeps its default.
        program = Program.analyzer();
    }

    @AfterAll
    static void stop() throws Exception {
        program.close();
    }

    @Test
    void healthIsUp() throws Exception {
        // The empty suffix is the overall check. Each path must answer 200 with status UP.
        for (String path : new String[] { "", "/live", "/ready", "/started", "/well", "/group" }) {
            HttpResponse<String> response = program.get("/q/health" + path);
            assertEquals(200, response.statusCode(), path);
            assertEquals("UP", JSON.readTree(response.body()).get("status").asText(), path);
        }
    }

    @Test
    void metricsListJvmMetricsAndRefuseUnknownScope() throws Exception {
        // The full listing is Prometheus text, with a TYPE line for the JVM uptime gauge and a
        // vendor memory pool metric.
        HttpResponse<String> all = program.get("/q/metrics");
        assertEquals(200, all.statusCode());
        assertTrue(all.body().contains("# TYPE base_jvm_uptime_seconds gauge"), all.body());
        assertTrue(all.body().contains("vendor_memoryPool_usage_bytes"), all.body());
        // The base scope alone carries the thread count. An unknown scope answers 404.
        HttpResponse<String> base = program.get("/q/metrics/base");
        assertEquals(200, base.statusCode());
        assertTrue(base.body().contains("base_thread_count"), base.body());
        assertEquals(404, program.get("/q/metrics/nope").statusCode());
    }

    @Test
    void openApiDescribesTheApiInYamlAndJson() throws Exception {
        // These three paths give YAML that starts with the document marker and OpenAPI version and
        // lists /api/analyze.
        for (String path : new String[] { "/q/openapi", "/q/openapi.yaml", "/q/openapi.yml" }) {
            String yaml = program.get(path).body();
            assertTrue(yaml.startsWith("---\nopenapi: 3.0.3") && yaml.contains("  /api/analyze:"), path + ": " + yaml);
        }
        for (String path : new String[] { "/q/openapi?format=json", "/q/openapi.json" }) {
            // A format query or a .json suffix gives JSON, whose paths must include the results
            // endpoint.
            assertTrue(JSON.readTree(program.get(path).body()).get("paths").has("/api/analyze/results/{id}"), path);
        }
    }

    @Test
    void swaggerUiLoadsTheOpenApiDocument() throws Exception {
        // The path without a trailing slash redirects. The page behind Location loads the document
        // from /q/openapi, and its bundle script is served.
        HttpResponse<String> redirect = program.get("/q/swagger-ui");
        assertEquals(302, redirect.statusCode());
        HttpResponse<String> page = program.get(redirect.headers().firstValue("location").orElseThrow());
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("url: '/q/openapi'"), page.body());
        assertEquals(200, program.get("/q/swagger-ui/swagger-ui-bundle.js").statusCode());
    }

    @Test
    void servletServesStaticPages() throws Exception {
        // The root page links to Swagger UI, and the two UI folders serve their index pages. An
        // unknown file answers 404.
        assertTrue(program.get("/").body().contains("<a href=\"/q/swagger-ui\">"));
        assertTrue(program.get("/openapi-ui/").body().contains("swagger-ui-bundle.js"));
        assertTrue(program.get("/health-ui/").body().contains("healthui.js"));
        assertEquals(404, program.get("/missing.html").statusCode());
    }

    @Test
    void noCorsHeadersWhenCorsIsOff() throws Exception {
        // With CORS off, the preflight answer carries no Access-Control-Allow-Origin header.
        HttpResponse<String> response = program.preflight("/api/version", "GET");
        assertTrue(response.headers().firstValue("access-control-allow-origin").isEmpty(), response.headers().toString());
    }
}
