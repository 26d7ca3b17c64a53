/*
 * Wraps one StandInServer for the tests. The constructor starts it with the plug-in's build
 * output, run and the helpers send console lines and pick values out of the printed text, and
 * close stops it. Data files for a start are seeded with write beforehand.
 */
package com.mibeza.economymachina;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.StandInServer;

/** Starts the plug-in from its build output in the stand-in server, as the server loads a jar. */
final class StandIn implements AutoCloseable {

    final Path dir;
    final StandInServer server;

    private StandIn(Path dir, boolean vault, boolean economy) throws Exception {
        this.dir = dir;
        // The server's own log stream goes to a buffer nobody reads; what the tests check comes
        // back from server.run.
        this.server = new StandInServer(dir.toFile(),
                new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8), vault, economy);
        server.start(List.of(pluginClasses()));
    }

    static StandIn start(Path dir) throws Exception {
        // Vault and an economy provider are both present, which is the normal case.
        return new StandIn(dir, true, true);
    }

    static StandIn start(Path dir, boolean vault, boolean economy) throws Exception {
        return new StandIn(dir, vault, economy);
    }

    /** Writes plugins/EconomyMachina/&lt;name&gt; before the start. */
    static void write(Path dir, String name, String text) throws IOException {
        Path file = dir.resolve("plugins/EconomyMachina/" + name);
        // The plug-in folder does not exist before the first start.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static File pluginClasses() throws URISyntaxException {
        // The directory or jar that EconomyMachina was loaded from.
        return new File(EconomyMachina.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Runs console lines; returns what they printed. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    double balance(String player) {
        String out = server.run("balance " + player).trim();
        // Takes the last space-separated word of the reply as the amount.
        return Double.parseDouble(out.substring(out.lastIndexOf(' ') + 1));
    }

    String papi(String player, String text) {
        String out = server.run("papi " + player + " " + text).trim();
        // Keeps what follows the first line break. With none, indexOf gives -1 and the whole
        // trimmed reply is returned.
        return out.substring(out.indexOf('\n') + 1);
    }

    @Override
    public void close() {
        // Stopping disables the plug-in, which saves player data.
        server.stop();
    }
}
