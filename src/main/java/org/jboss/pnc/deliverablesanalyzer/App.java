package org.jboss.pnc.deliverablesanalyzer;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * The JAX-RS application under /api. Its resources and providers are listed to RESTEasy by the start-up steps, so
 * it names none itself.
 */
@ApplicationPath("/api")
public class App extends Application {
}
