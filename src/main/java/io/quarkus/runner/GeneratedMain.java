package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The main class of the runnable jar: Quarkus.run loads ApplicationImpl by name and runs it until it is stopped.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        // This returns only after the application has stopped. The args reach
        // ApplicationImpl.doStart.
        Quarkus.run(args);
    }
}
