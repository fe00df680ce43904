package com.vellevo.dddfw.vivo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Runs a Unity call script (-Dunity.script=FILE, one "Method [argument]" a line) against the app
 * and prints each call and the Unity messages that follow it. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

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
            System.out.println("> " + line);
            if (space < 0) {
                host.call(line);
            } else {
                host.call(line.substring(0, space), line.substring(space + 1).trim());
            }
            host.run(3000);
            List<String> messages = UnityHost.messages();
            for (; seen < messages.size(); seen++) {
                System.out.println("  Unity " + messages.get(seen));
            }
        }
        host.close();
    }
}
