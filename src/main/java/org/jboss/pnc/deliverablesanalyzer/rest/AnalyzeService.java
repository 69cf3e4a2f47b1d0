/*
 * Keeps analyses in memory by id. analyze registers an Analysis and hands its URLs to the managed
 * executor, which runs find on each in turn. getStatus and getResults read the same Analysis
 * through get, which turns an unknown id into 404 and a failed run into 500. find streams one
 * archive, classifies each entry with artifact and looks it up with findBuild, which caches builds
 * per URL and asks the hub through call, decode and child.
 */
package org.jboss.pnc.deliverablesanalyzer.rest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.context.ManagedExecutor;
import org.jboss.logging.Logger;
import org.jboss.pnc.api.deliverablesanalyzer.dto.Artifact;
import org.jboss.pnc.api.deliverablesanalyzer.dto.Build;
import org.jboss.pnc.api.deliverablesanalyzer.dto.FinderResult;
import org.jboss.pnc.api.deliverablesanalyzer.dto.MavenArtifact;
import org.jboss.pnc.api.deliverablesanalyzer.dto.NPMArtifact;
import org.jboss.pnc.deliverablesanalyzer.model.FinderStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Runs the analyses. For each URL it downloads the archive (zip format, nested archives are not opened), computes
 * the MD5 of each file in it, keeps the Maven and npm artifacts among them, and looks each MD5 up in Koji through its
 * XML-RPC API: the artifacts found are grouped by the build that produced them, the others are not found.
 */
@ApplicationScoped
public class AnalyzeService {

    private static final Logger LOGGER = Logger.getLogger(AnalyzeService.class);

    /** An npm package tarball: name-version.tgz. */
    private static final Pattern NPM_TARBALL = Pattern.compile("(.+)-(\\d+\\.\\d+\\.\\d+[^/]*)\\.tgz");

    /** The folder that product zips put their Maven repository in. */
    private static final String MAVEN_REPOSITORY = "maven-repository";

    /**
     * Runs each analysis off the request thread, so analyze returns its id at once.
     */
    @Inject
    ManagedExecutor executor;

    @Inject
    @ConfigProperty(name = "koji.hub.url")
    String kojiHubUrl;

    private final HttpClient client = HttpClient.newHttpClient();

    /**
     * incrementAndGet makes the first id 1 and keeps ids unique across concurrent requests.
     */
    private final AtomicLong ids = new AtomicLong();

    /**
     * Analyses stay here after they end, so status and results can be asked again. It is a
     * concurrent map because request threads add and read entries while executor threads update
     * the Analysis values.
     */
    private final Map<Long, Analysis> analyses = new ConcurrentHashMap<>();

    /**
     * Starts the analysis of the archives at the URLs.
     *
     * @return the id of the analysis
     */
    public long analyze(@NotEmpty List<@NotBlank String> urls) {
        long id = ids.incrementAndGet();
        Analysis analysis = new Analysis(urls.size());
        // Registered before the task starts, so a status poll made right after the id is returned
        // already finds it.
        analyses.put(id, analysis);
        LOGGER.infof("Analysis %d of %s started", id, urls);
        // URLs are handled one after another on one thread. The first URL that throws ends the
        // whole analysis, and the results of earlier URLs are dropped with it.
        executor.runAsync(() -> {
            try {
                List<FinderResult> results = new ArrayList<>();
                for (String url : urls) {
                    results.add(find(url));
                    // Counted after each URL, so with three URLs the status goes 0, 33, 66, then
                    // 100.
                    analysis.finished.incrementAndGet();
                }
                analysis.results.complete(results);
                LOGGER.infof("Analysis %d done", id);
            } catch (IOException | RuntimeException e) {
                LOGGER.errorf(e, "Analysis %d failed", id);
                // From here on every status or results request for this id answers 500 through
                // get.
                analysis.results.completeExceptionally(e);
            }
        });
        return id;
    }

    public FinderStatus getStatus(long id) {
        Analysis analysis = get(id);
        if (analysis.results.isDone()) {
            return new FinderStatus(100, true);
        }
        // Integer division rounds down: 2 of 3 URLs give 100 * 2 / 3 = 66. Between the last count
        // and completion this can read 100 with done false.
        return new FinderStatus(100 * analysis.finished.get() / analysis.total, false);
    }

    public List<FinderResult> getResults(long id) {
        Analysis analysis = get(id);
        if (!analysis.results.isDone()) {
            throw new WebApplicationException("Analysis " + id + " is still running", Response.Status.CONFLICT);
        }
        // get has ruled out failure and the future is done, so getNow returns the list, not its
        // null default.
        return analysis.results.getNow(null);
    }

    private Analysis get(long id) {
        Analysis analysis = analyses.get(id);
        if (analysis == null) {
            throw new NotFoundException("No analysis with id " + id);
        }
        if (analysis.results.isCompletedExceptionally()) {
            // handle hands the stored exception back as a normal value, so join returns it instead
            // of throwing.
            Throwable failure = analysis.results.handle((results, e) -> e).join();
            throw new InternalServerErrorException("Analysis " + id + " failed: " + failure, failure);
        }
        return analysis;
    }

    private FinderResult find(String url) throws IOException {
        // Keyed by Koji build id, in the order first found, and shared with findBuild so all
        // artifacts of one build gather in one Build.
        Map<Long, Build> builds = new LinkedHashMap<>();
        Set<Artifact> notFound = new LinkedHashSet<>();
        try (InputStream in = new BufferedInputStream(new URL(url).openStream());
                ZipInputStream zip = new ZipInputStream(in)) {
            // ZipInputStream returns no entries, not an error, for data that is no zip, so a page
            // such as HTML would otherwise give an empty result. A zip starts with P and K. An
            // empty body reads -1 and fails here too.
            in.mark(2);
            if (in.read() != 'P' || in.read() != 'K') {
                throw new ZipException(url + " is no zip archive");
            }
            // The ZipInputStream has read nothing yet, so after the reset it starts at the
            // signature.
            in.reset();
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                MessageDigest md5 = md5();
                long size;
                // The bytes go through a digest into a stream that discards them. transferTo stops
                // at the end of the current entry and returns its byte count, which serves as size
                // because a streamed entry's header need not hold it.
                try (OutputStream out = new DigestOutputStream(OutputStream.nullOutputStream(), md5)) {
                    size = zip.transferTo(out);
                }
                // Files that are neither Maven nor npm artifacts, such as a README, appear neither
                // in builds nor in notFound.
                Artifact artifact = artifact(entry.getName(), hex(md5.digest()), size);
                if (artifact == null) {
                    continue;
                }
                Build build = findBuild(artifact.getMd5(), builds);
                if (build == null) {
                    notFound.add(artifact);
                } else {
                    build.getArtifacts().add(artifact);
                }
            }
        }
        return FinderResult.builder()
                .url(url)
                .builds(new LinkedHashSet<>(builds.values()))
                .notFoundArtifacts(notFound)
                .build();
    }

    /**
     * The artifact that a file in an archive is: a Maven artifact when its path follows the Maven repository layout,
     * an npm package when it is a package tarball, else none.
     */
    static Artifact artifact(String path, String md5, long size) {
        // Worked case: product-1.0/maven-repository/org/foo/bar/1.0/bar-1.0-sources.jar splits
        // into 7 segments, giving version 1.0, artifactId bar and base bar-1.0.
        List<String> segments = Arrays.asList(path.split("/"));
        int n = segments.size();
        String filename = segments.get(n - 1);
        if (n >= 4) {
            String version = segments.get(n - 2);
            String artifactId = segments.get(n - 3);
            String base = artifactId + "-" + version;
            if (filename.startsWith(base + ".") || filename.startsWith(base + "-")) {
                String rest = filename.substring(base.length());
                int dot = rest.indexOf('.');
                // In the worked case rest is -sources.jar and dot is 8, so classifier is sources
                // and type jar. For bar-1.0.jar rest is .jar, dot is 0 and classifier is null. dot
                // > 1 refuses bar-1.0-.jar, and type takes all after the first dot, so .tar.gz
                // gives tar.gz.
                String classifier = rest.startsWith("-") && dot > 1 ? rest.substring(1, dot) : null;
                String type = dot >= 0 ? rest.substring(dot + 1) : "";
                // Here the last maven-repository is at index 1, so start is 2 and groupId is
                // org.foo. With no such folder lastIndexOf gives -1, and the group then takes in
                // any leading folders.
                int start = segments.lastIndexOf(MAVEN_REPOSITORY) + 1;
                if (!type.isEmpty() && (classifier != null || dot == 0) && start < n - 3) {
                    String groupId = String.join(".", segments.subList(start, n - 3));
                    return new MavenArtifact(path, md5, size, groupId, artifactId, version, type, classifier);
                }
            }
        }
        // Only reached when the Maven check fails, and only the file name counts, in any folder.
        // left-pad-1.3.0.tgz gives name left-pad and version 1.3.0.
        Matcher npm = NPM_TARBALL.matcher(filename);
        if (npm.matches()) {
            return new NPMArtifact(path, md5, size, npm.group(1), npm.group(2));
        }
        return null;
    }

    /**
     * The Koji build that produced the file of this MD5: listArchives(checksum=md5), then getBuild of the build of
     * the first archive found. Builds already found are taken from the map.
     */
    private Build findBuild(String md5, Map<Long, Build> builds) throws IOException {
        // The MD5 is lowercase hex, so it needs no XML escaping.
        String checksum = "<member><name>checksum</name><value><string>" + md5 + "</string></value></member>";
        // The __starstar member makes the hub read the struct as keyword arguments, giving
        // listArchives(checksum=md5).
        String starstar = "<member><name>__starstar</name><value><boolean>1</boolean></value></member>";
        List<?> archives = (List<?>) call("listArchives", "<value><struct>" + checksum + starstar + "</struct></value>");
        // A nil or empty answer means the checksum is unknown, and the artifact counts as not
        // found.
        if (archives == null || archives.isEmpty()) {
            return null;
        }
        // Only the first archive counts. decode gives ints as Long, hence the Number cast.
        long buildId = ((Number) ((Map<?, ?>) archives.get(0)).get("build_id")).longValue();
        Build build = builds.get(buildId);
        if (build == null) {
            Map<?, ?> info = (Map<?, ?>) call("getBuild", "<value><int>" + buildId + "</int></value>");
            // A nil getBuild answer also counts as not found, and nothing is cached.
            if (info == null) {
                return null;
            }
            build = new Build(((Number) info.get("id")).longValue(), (String) info.get("nvr"));
            builds.put(buildId, build);
        }
        return build;
    }

    /**
     * Calls a method of the Koji hub with one XML-RPC parameter.
     */
    private Object call(String method, String param) throws IOException {
        String body = "<?xml version=\"1.0\"?><methodCall><methodName>" + method + "</methodName><params><param>"
                + param + "</param></params></methodCall>";
        HttpRequest request = HttpRequest.newBuilder(URI.create(kojiHubUrl))
                .header("Content-Type", "text/xml")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        try {
            HttpResponse<InputStream> response = client.send(request, HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() != 200) {
                throw new IOException("Koji hub " + kojiHubUrl + " answered " + response.statusCode() + " to " + method);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refusing any DOCTYPE keeps external entities out of the parse. An answer with one
            // fails as SAXException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document;
            try (InputStream in = response.body()) {
                document = factory.newDocumentBuilder().parse(in);
            }
            // A fault sits under methodResponse in place of params. Its decoded struct goes into
            // the message.
            Element fault = child(document.getDocumentElement(), "fault");
            if (fault != null) {
                throw new IOException("Koji hub fault in " + method + ": " + decode(child(fault, "value")));
            }
            Element params = child(document.getDocumentElement(), "params");
            return decode(child(child(params, "param"), "value"));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while calling the Koji hub", e);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Koji hub answered no XML-RPC to " + method, e);
        }
    }

    /**
     * The Java form of an XML-RPC value: Long, Boolean, Double, String, null, List or Map.
     */
    private static Object decode(Element value) {
        // A value with no type element is a string in XML-RPC, returned untrimmed.
        Element typed = child(value, null);
        if (typed == null) {
            return value.getTextContent();
        }
        String text = typed.getTextContent().trim();
        switch (typed.getTagName()) {
            case "int":
            case "i4":
            case "i8":
                return Long.parseLong(text);
            case "boolean":
                return "1".equals(text);
            case "double":
                return Double.parseDouble(text);
            case "nil":
                return null;
            case "array":
                List<Object> list = new ArrayList<>();
                // The values sit under data. Each element child is decoded recursively, and
                // whitespace text between them is skipped.
                for (Node node = child(typed, "data").getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        list.add(decode((Element) node));
                    }
                }
                return list;
            case "struct":
                // A HashMap loses member order, and a repeated name keeps its last value.
                Map<String, Object> map = new HashMap<>();
                for (Node node = typed.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        Element member = (Element) node;
                        map.put(child(member, "name").getTextContent(), decode(child(member, "value")));
                    }
                }
                return map;
            default:
                return typed.getTextContent();
        }
    }

    /**
     * The first child element of that name, or of any name when it is null.
     */
    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(((Element) node).getTagName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static MessageDigest md5() {
        try {
            // Every Java platform must provide MD5, so the checked exception is only wrapped.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // With a byte argument %x prints the unsigned value, so -1 becomes ff and 15 becomes
            // 0f. 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * One analysis: how many of its URLs are done, and its results once all are.
     */
    private static final class Analysis {

        private final int total;

        /**
         * Atomic because the executor thread increments it while request threads read it.
         */
        private final AtomicInteger finished = new AtomicInteger();

        /**
         * Completed once: with the results in URL order, or exceptionally with the first failure.
         */
        private final CompletableFuture<List<FinderResult>> results = new CompletableFuture<>();

        private Analysis(int total) {
            this.total = total;
        }
    }
}
