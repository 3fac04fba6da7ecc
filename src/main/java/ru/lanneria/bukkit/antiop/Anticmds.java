/*
 * Blocks the commands named in the config's cmds-list for every player. When a typed command
 * matches an entry, the event is cancelled, the player gets the configured error text and loses
 * operator status, and the attempt is logged to the server log and appended to data.txt.
 * Subcommands add and delete edit the list, then write it to the config and read it back, while
 * reload rereads the config. The fields errortxt and list hold the state that load fills and save
 * writes.
 */
package ru.lanneria.bukkit.antiop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Anticmds extends JavaPlugin implements Listener {

   public static final Logger _log = Logger.getLogger("Minecraft");
   String errortxt;
   ArrayList<String> list;


   @Override
   public void onEnable() {
	   this.saveDefaultConfig();
       Bukkit.getPluginManager().registerEvents(this, this);
       // load must come before save, because save writes the current field values and would
       // otherwise store nulls.
       load();
  	   save();
       _log.info("[AntiCmds] has been enabled!");
   }
   public void onDisable() {
	     _log.info("[AntiCmds] has been disabled");
   }

   @EventHandler(priority = EventPriority.HIGH)
   public void onCom(PlayerCommandPreprocessEvent e)  {

       // The loop does not stop at a match, so matching is checked against every entry.
       for (String command:list) {

    	      String com = e.getMessage();

 	          // The message and the entry are compared in lowercase, and the trailing
 	          // space keeps entry "ban" matching "/ban Steve" but not "/banlist".
 	          if (com.toLowerCase().startsWith("/" + command.toLowerCase() + " ")) {

 		         // Anyone using a blocked command also loses operator status
 		         e.getPlayer().sendMessage(errortxt);
 		         e.getPlayer().setOp(false);
 		         _log.info("The player " + e.getPlayer().getName() + " has entered the forbidden command " + com + "!");
 		         logToFile("The player " + e.getPlayer().getName() + " has entered the forbidden command " + com + "!");
 		         e.setCancelled(true);

               } else if (com.equalsIgnoreCase("/" + command)) {

                   e.getPlayer().sendMessage(errortxt);
                   e.getPlayer().setOp(false);
                   _log.info("The player " + e.getPlayer().getName() + " has entered the forbidden command " + com + "!");
             	   // logToFile catches its own IOException, so a failed write still lets the event
             	   // be cancelled below.
             	   logToFile("The player " + e.getPlayer().getName() + " has entered the forbidden command " + com + "!");
                   e.setCancelled(true);

               }
        }
   }

  public void logToFile(String message) {
	    try {

		   File dataFolder = getDataFolder();

	           if(!dataFolder.exists()){
	        	   dataFolder.mkdir();
	           }

	           File saveTo = new File(getDataFolder(), "data.txt");

	           if (!saveTo.exists()){
	        	   saveTo.createNewFile();
                    }

	           // Opening with append set to true keeps earlier lines and adds one per blocked
	           // attempt.
	           FileWriter fw = new FileWriter(saveTo, true);

	           PrintWriter pw = new PrintWriter(fw);

	           pw.println(message);

	           pw.flush();

	           pw.close();

	       }

	       catch (IOException e) {
	           e.printStackTrace();
	       }
	    }

   /**
    * Returning false makes Bukkit show the command's usage text. The console has no Player, so it
    * skips every permission check, and an unknown subcommand returns true silently.
    */
   public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
 		if(args.length == 0)
 			return false;

         Player player = sender instanceof Player ? (Player)sender : null;

         if (args[0].equalsIgnoreCase("reload")) {
                 if (player != null && !player.hasPermission("anticmds.reload"))
                         return false;
                 return ReloadCFG(sender);
         }
         if (args[0].equalsIgnoreCase("add")) {
                 if (args.length == 1)
                         return false;
                 if (player != null && !player.hasPermission("anticmds.add"))
                         return false;
                 // Only args[1] is used, so "add foo bar" blocks just "foo".
                 return AddCmds(sender, args[1]);

         }
         if (args[0].equalsIgnoreCase("delete")) {
                 if (args.length == 1)
                         return false;
                 if (player != null && !player.hasPermission("anticmds.del"))
                         return false;
                 return DelCmds(sender, args[1]);
         }
         return true;
   }

   private boolean AddCmds(CommandSender sender, String cmd) {
 		if (cmd != null) {
 			// contains is case-sensitive, so "Ban" can be added beside "ban", though matching in
 			// onCom ignores case.
 			if (list.contains(cmd)) {
 				sender.sendMessage(ChatColor.RED + "[AntiCmds] Such a command already exists in the list!");
 				return true;
 			}

 			list.add(cmd);
  			// Saving then loading makes list the config's copy again, so memory and file agree.
  			save();
  			load();
 			sender.sendMessage(ChatColor.YELLOW + "[AntiCmds] Command " + cmd + " successfully blocked! ");
 			return true;
 		} else {
         return false;
         }
   }

   private boolean DelCmds(CommandSender sender, String cmd) {
 		if (cmd != null) {
 			if (!list.contains(cmd)) {
 				sender.sendMessage(ChatColor.RED+"[AntiCmds] Such a command does not exist in the list!");
 				return true;
 			}

 			// Removes only the first entry equal to cmd with the same case.
 			list.remove(cmd);
  			save();
  			load();
 			sender.sendMessage(ChatColor.YELLOW+"[AntiCmds] Command " + cmd + " successfully unblocked!");
  			return true;
 		} else {
         return false;
         }

   }

   private boolean ReloadCFG(CommandSender sender) {
 		if (sender != null)
 				sender.sendMessage(ChatColor.DARK_GREEN+"[AntiCmds] Configuration reloaded!");

            // The confirmation is sent before the reload runs, whatever the file holds.
            load();
 			return true;
   }

 	public void save() {
 		getConfig().set("error-text", errortxt);
		getConfig().set("cmds-list", list);

 		saveConfig();
 	}

 	public void load() {
 		// reloadConfig rereads the file from disk, so edits made by hand take effect here.
 		reloadConfig();
		errortxt = getConfig().getString("error-text");
 		list = (ArrayList<String>) getConfig().getStringList("cmds-list");
 	}
}
