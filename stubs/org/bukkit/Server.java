// Stand-in for a Bukkit server.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static void main(String[] args) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> commands = (Map) description.get("commands");
        Bukkit.pluginManager = new PluginManager();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.setDataFolder(new File("plugins", (String) description.get("name")));
        plugin.onEnable();
        String name = args.length > 0 ? args[0] : "Steve";
        Player player = new Player() {
            boolean op = true;
            public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
            public String getName() { return name; }
            // Every permission check returns the op flag whatever the name, unlike Bukkit, where
            // the answer depends on the permission asked for.
            public boolean hasPermission(String permission) { return op; }
            public void setOp(boolean value) { op = value; }
        };
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            CommandSender sender = System.out::println;
            if (line.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
                Bukkit.pluginManager.callEvent(event);
                if (event.isCancelled()) continue;
                sender = player;
                line = line.substring(1);
            }
            String[] words = line.split(" ");
            Map<String, String> command = commands.get(words[0]);
            if (command == null)
                System.out.println((sender == player ? name : "CONSOLE") + " issued server command: /" + line);
            else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
                sender.sendMessage(command.get("usage").replace("<command>", words[0]));
        }
        plugin.onDisable();
    }
}
