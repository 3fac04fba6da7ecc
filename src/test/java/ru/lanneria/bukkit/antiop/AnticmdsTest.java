/*
 * Runs the plugin end to end through the stub server: each test feeds console and player lines on
 * standard input and compares the captured output and log with fixed text. Config and data files
 * are deleted before each test, but runs within one test share them.
 */
package ru.lanneria.bukkit.antiop;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.Server;
import org.junit.*;

public class AnticmdsTest {
    static final Path CONFIG = Paths.get("plugins/AntiCmds/config.yml"), DATA = CONFIG.resolveSibling("data.txt");
    static final String DENIED = "[to Steve] You may not use this command!\n", USAGE = "/anticmds <reload|add|delete> [command]\n";
    final List<String> log = new ArrayList<>();

    @Before
    public void clean() throws IOException {
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(DATA);
        // Replaces the filter on the shared logger with one that collects messages here; add
        // returns true, so records still pass.
        Anticmds._log.setFilter(record -> log.add(record.getMessage()));
    }

    // A non-null edit replaces config.yml once the plugin is enabled.
    static String run(String input, String edit) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // On its first read this stream writes edit and reports end of input; the server reads
        // input only after onEnable, so the edit takes hold only on reload.
        System.setIn(new SequenceInputStream(new InputStream() {
            public int read() throws IOException {
                if (edit != null) Files.writeString(CONFIG, edit);
                return -1;
            }
        }, new ByteArrayInputStream(input.getBytes())));
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        Server.main(new String[0]);
        System.setOut(out);
        return buffer.toString("UTF-8");
    }

    @Test
    public void enablesWithBundledConfigAndLogs() throws Exception {
        assertEquals(DENIED, run("/op Alex\n", null));
        assertEquals(List.of("[AntiCmds] has been enabled!", "The player Steve has entered the forbidden command /op Alex!", "[AntiCmds] has been disabled"), log);
    }

    @Test
    public void blocksAndRecordsListedCommandAndTakesOp() throws Exception {
        // /banlist passes while /ban is denied with or without arguments; after a denial Steve is
        // no longer op, so his reload gets the usage line.
        assertEquals("\u00a7e[AntiCmds] Command Ban successfully blocked! \nSteve issued server command: /banlist\n" + DENIED + DENIED + "[to Steve] " + USAGE,
                run("anticmds add Ban\n/banlist\n/ban\n/ban Alex\n/anticmds reload\n", null));
        assertEquals(2, Files.readAllLines(DATA).size());
    }

    @Test
    public void addDeleteAndReloadSaveOrRefuse() throws Exception {
        assertEquals("\u00a7c[AntiCmds] Such a command already exists in the list!\n\u00a7c[AntiCmds] Such a command does not exist in the list!\n"
                + "\u00a7e[AntiCmds] Command op successfully unblocked!\n" + USAGE + USAGE + USAGE,
                run("anticmds add op\nanticmds delete ban\nanticmds delete op\nanticmds\nanticmds add\nanticmds delete\n", null));
        // The deletion above was saved, so /op now reaches the server.
        assertEquals("Steve issued server command: /op\n", run("/op\n", null));
        assertEquals("\u00a72[AntiCmds] Configuration reloaded!\n[to Steve] Edited\n", run("anticmds reload\n/kick\n", "error-text: Edited\ncmds-list: [kick]"));
    }
}
