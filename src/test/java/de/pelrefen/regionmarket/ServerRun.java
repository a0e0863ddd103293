package de.pelrefen.regionmarket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the stand-in server with the plug-in in a JVM of its own, as start.sh does, so each run
 * starts with fresh singletons, and reads what it printed and saved.
 */
final class ServerRun {

    static final String PLOT = "region plot 0 60 0 10 70 10 alice";
    static final String FLAT = "region flat 20 60 0 30 70 10 alice";
    static final String SELLER = "join alice rm.sell.create rm.rent.create";
    static final String CUSTOMER = "join bob rm.sell.use rm.rent.use";

    static String run(File folder, String... actions) throws Exception {
        File out = File.createTempFile("server", ".txt");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "org.bukkit.Server", folder.getPath())
                .redirectOutput(out).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", actions).getBytes(UTF_8));
        }
        process.waitFor();
        return new String(Files.readAllBytes(out.toPath()), UTF_8);
    }

    /**
     * Asserts that the output holds the parts in this order.
     */
    static void expect(String output, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = output.indexOf(part, from);
            assertTrue("missing after position " + from + ": " + part + "\n" + output, at >= 0);
            from = at + part.length();
        }
    }

    static String file(File folder, String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, "plugins/RegionMarket/" + name).toPath()), UTF_8);
    }

    /**
     * Writes the shipped config.yml with these "key: value" lines in place of its own.
     */
    static void config(File folder, String... settings) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), UTF_8);
        for (String setting : settings) {
            text = text.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
        }
        File file = new File(folder, "plugins/RegionMarket/config.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
    }
}
