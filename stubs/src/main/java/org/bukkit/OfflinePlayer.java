// Stand-in for the Bukkit API: a player known by UUID, with a name only when the server knows one.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

	private final UUID uniqueId;
	private final String name;

	public OfflinePlayer(UUID uniqueId, String name) {
		this.uniqueId = uniqueId;
		this.name = name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}
}
