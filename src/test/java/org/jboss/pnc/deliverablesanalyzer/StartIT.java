/*
 * Runs the packaged program twice: once normally, checking its port, health endpoint and SIGTERM
 * shutdown message, and once on a port already held, checking it exits with a non-zero status and
 * names the cause.
 */
package org.jboss.pnc.deliverablesanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StartIT {

    @Test
    void listensOnItsPortAndStopsOnSigterm() throws Exception {
        Program program = Program.analyzer();
        try {
            assertTrue(program.output().contains("started in"), program.output());
            assertTrue(program.output().contains("Listening on: http://127.0.0.1:" + program.port), program.output());
            assertEquals(200, program.get("/q/health").statusCode());
        } finally {
            program.close();
        }
        // Checked after close, because close waits for the process to end and for the reader
        // thread, so the shutdown line is captured by then.
        assertTrue(program.output().contains("deliverables-analyzer stopped in"), program.output());
    }

    @Test
    void failingStartPrintsItsCause() throws Exception {
        try (ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Program program = Program.analyzer(taken.getLocalPort());
            // The constructor already waited until the process stopped or 60 seconds passed; this
            // confirms it has exited.
            assertTrue(program.process.waitFor(30, TimeUnit.SECONDS), program.output());
            assertNotEquals(0, program.process.exitValue());
            assertTrue(program.output().contains("Port " + taken.getLocalPort() + " seems to be in use"), program.output());
        }
    }
}
