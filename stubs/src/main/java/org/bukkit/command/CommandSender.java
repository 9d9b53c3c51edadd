// Stand-in for the Bukkit API: whoever types a command; a message to it is printed by the Server.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;

public interface CommandSender {

	String getName();

	Server getServer();

	default void sendMessage(String message) {
		getServer().print("[to " + getName() + "] " + ChatColor.stripColor(message));
	}
}
