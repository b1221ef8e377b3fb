/*
 * Runs a local HTTP server as the update endpoint and checks what the update check logs. An
 * up-to-date version logs INFO. A newer one logs WARNING with the version, and with the link from
 * the second line of the answer. An empty body or a failed request both give the same "cannot
 * read" warning.
 */
package com.fenveza.inffriend.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends ServerTest {

    @Test
    void logsCurrentVersionNewerVersionWithLinkAndEmptyOrFailedAnswers() throws Exception {
        // Single-element arrays let the handler's lambda see answers changed later in the test.
        String[] body = {"1.0.0\n"};
        int[] status = {200};
        // Port 0 picks a free port, which is read back on the next lines.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version.txt", ex -> {
            byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no response body.
            ex.sendResponseHeaders(status[0], b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/version.txt";
            config("update.url", url);
            start();
            // The check runs as an async task, so its log line only exists after the tasks have
            // finished.
            server.awaitTasks();
            assertTrue(out.contains("[InfFriend] INFO: InfFriend: версия актуальна (1.0.0)"));

            body[0] = "1.1.0\nhttps://downloads.test/inffriend\n";
            UpdateChecker.checkAsync(plugin, url);
            server.awaitTasks();
            assertTrue(out.contains("[InfFriend] WARNING: Новая:    1.1.0"));
            assertTrue(out.contains("[InfFriend] WARNING: Ссылка:   https://downloads.test/inffriend"));

            String unreadable = "[InfFriend] WARNING: Update check: cannot read version.txt (empty response)";
            body[0] = "";
            UpdateChecker.checkAsync(plugin, url);
            server.awaitTasks();
            status[0] = 500;
            body[0] = "1.1.0";
            UpdateChecker.checkAsync(plugin, url);
            server.awaitTasks();
            // The empty body and the 500 status each log the same line, so it appears exactly
            // twice.
            assertEquals(2, Collections.frequency(out, unreadable));
        } finally {
            http.stop(0);
        }
    }
}
