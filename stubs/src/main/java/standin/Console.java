// The console program of the stand-in server: it loads a plugin jar as a server does and reads one
// action a line from standard input. See the README for the actions.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.event.inventory.ClickType;

public final class Console {

    private Console() {}

    /** Arguments: the plugin jar, and the working folder that holds plugins/ (default "server"). */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.Console <plugin.jar> [working folder]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "server"), System.out::println);
        server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            try {
                run(server, line.stripLeading().split(" +", 3));
            } catch (RuntimeException e) {
                System.out.println("[server] " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void run(StandInServer s, String[] w) {
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "join" -> s.join(w[1]);
            case "quit" -> s.quit(w[1]);
            case "op" -> s.op(w[1]);
            case "console" -> s.command(s.console, w[1] + " " + rest);
            case "tab" -> System.out.println("[" + w[1] + "] tab: " + s.tab(s.online(w[1]), rest));
            case "click" -> {
                String[] c = rest.trim().split(" +");
                s.click(w[1], Integer.parseInt(c[0]), ClickType.valueOf(c[1].toUpperCase().replace('-', '_')));
            }
            case "drag" -> s.drag(w[1]);
            case "sneak" -> s.sneak(w[1]);
            case "interact" -> s.interact(w[1], rest.trim());
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown action: " + w[0]);
                s.command(s.online(w[0]), w[1] + " " + rest);
            }
        }
    }
}
