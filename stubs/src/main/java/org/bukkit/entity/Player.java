// Stand-in for the Bukkit API: an online player of the stand-in Server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

	private final Server server;

	public Player(Server server, UUID uniqueId, String name) {
		super(uniqueId, name);
		this.server = server;
	}

	@Override
	public Server getServer() {
		return server;
	}
}
