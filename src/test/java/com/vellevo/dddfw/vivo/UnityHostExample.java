package com.vellevo.dddfw.vivo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a Unity call script (-Dunity.script=FILE, one "Method [argument]" a line) against the app
 * and prints each call and the Unity messages that follow it. Not part of the default test run.
 * As Unity does, each call waits for its answer (a new Unity message), up to 30 s of real time;
 * a call that answers nothing waits 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static final List<String> SILENT = Arrays.asList("SDKCollectData", "CopyText", "SDKLogout");

    @Test
    public void runScript() throws Exception {
        String script = System.getProperty("unity.script", "examples/session.txt");
        UnityHost host = new UnityHost();
        int seen = 0;
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            System.out.println("> " + line);
            if (space < 0) {
                host.call(line);
            } else {
                host.call(method, line.substring(space + 1).trim());
            }
            long end = System.currentTimeMillis() + (SILENT.contains(method) ? 1000 : 30000);
            while (UnityHost.messages().size() == seen && System.currentTimeMillis() < end) {
                host.step();
            }
            List<String> messages = UnityHost.messages();
            for (; seen < messages.size(); seen++) {
                System.out.println("  Unity " + messages.get(seen));
            }
        }
        host.close();
    }
}
